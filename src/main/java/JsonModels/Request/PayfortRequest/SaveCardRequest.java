/*
 * Card-save data held as flat public string fields whose snake_case names are themselves the keys,
 * with no annotations; every value, amount and status included, is a string.
 */
package JsonModels.Request.PayfortRequest;

public class SaveCardRequest {
    public String command;
    public String amount;
    public String currency;
    public String eci;
    public String card_number;
    public String customer_email;
    public String response_message;
    public String token_name;
    public String expiry_date;
    public String sdk_token;
    public String customer_ip;
    public String remember_me;
    public String status;
    public String payment_option;
    public String fort_id;
    public String authorization_code;
    public String merchant_reference;
    public String response_code;
}
