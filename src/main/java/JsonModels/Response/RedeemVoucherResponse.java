/*
 * Redeem reply: a status code, a message, a float amount and a returnResult string.
 */
package JsonModels.Response;

public class RedeemVoucherResponse {
    public int statusCode;
    public String msg;
    public float amount;
    public String returnResult;
}
