/*
 * Purchase request whose Gson @SerializedName annotations map Java field names to snake_case JSON
 * keys, and those annotated keys hold even if a naming policy is configured.
 */
package JsonModels.Request.PayfortRequest;

import com.google.gson.annotations.SerializedName;

public class PurchaseRequest {
    @SerializedName("merchant_reference")
    public String orderID;
    @SerializedName("customer_name")
    public String customerName;
    @SerializedName("sdk_token")
    public String token;
    @SerializedName("payment_option")
    public String paymentCard;
    @SerializedName("eci")
    public String eComIndicator;
    @SerializedName("order_description")
    public String orderDescription;
    /**
     * The only float here; unannotated, so under Gson's default naming it keeps amount as its key
     * and is written as a JSON number.
     */
    public float amount;
    public String currency;
    @SerializedName("customer_email")
    public String email;
    public String command;
    public String language;
    @SerializedName("customer_ip")
    public String customerIp;
    /**
     * Serialized under return_url rather than its Java name.
     */
    @SerializedName("return_url")
    public String redirectToWebUrl;
}
