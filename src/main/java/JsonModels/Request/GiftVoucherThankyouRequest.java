/*
 * Request carrying a single string, transId, and nothing else.
 */
package JsonModels.Request;

public class GiftVoucherThankyouRequest {
    public String transId;
}
