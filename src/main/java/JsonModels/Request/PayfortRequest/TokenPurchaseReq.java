/*
 * Token purchase request; its three private fields are assigned only by the constructor, in
 * argument order.
 */
package JsonModels.Request.PayfortRequest;

public class TokenPurchaseReq {

    private String etransactionId;
    private String token;
    private String local;

    public TokenPurchaseReq(String etransactionId, String token, String local) {
        this.etransactionId = etransactionId;
        this.token = token;
        this.local = local;
    }
}
