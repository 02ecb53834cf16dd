/*
 * Credit transaction record; amount and balance are floats, id and trackId are ints, and the rest,
 * dates included, are strings.
 */
package JsonModels.Response;

public class WelnobexCreditResponse {
    public int id;
    public String ref;
    public String transValue;
    public String transactionId;
    public String auth;
    public String result;
    public float amount;
    public String postDate;
    public String paymentId;
    public float balance;
    public String paymentDateTime;
    public int trackId;
}
