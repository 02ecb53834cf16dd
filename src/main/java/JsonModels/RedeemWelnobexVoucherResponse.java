/*
 * Redemption reply with result text, message and status code; STATUS_OK holds 0.
 */
package JsonModels;

public class RedeemWelnobexVoucherResponse {
    public String returnResult;
    public String msg;
    public int statusCode;

    public static int STATUS_OK = 0;
}
