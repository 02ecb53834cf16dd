/*
 * Recurring charge request where every value, amount included, is a string, and annotated fields
 * take snake_case JSON keys through Gson.
 */
package JsonModels.Request.PayfortRequest;

import com.google.gson.annotations.SerializedName;

public class RecurringTransactionRequest {

    @SerializedName("service_command")
    public String command;
    @SerializedName("merchant_identifier")
    public String merchantId;
    @SerializedName("access_code")
    public String accessCode;
    @SerializedName("merchant_reference")
    public String orderId;
    /**
     * A string here, unlike the float in the purchase request, so callers must format it
     * themselves.
     */
    public String amount;
    public String currency;
    @SerializedName("customer_email")
    public String email;
    public String eci;
    @SerializedName("token_name")
    public String token;
    public String language;
    @SerializedName("customer_name")
    public String customerName;
    @SerializedName("order_description")
    public String orderDescription;
    /**
     * Arrives already computed; this class only stores it.
     */
    public String signature;
}
