/*
 * Gift voucher request: an integer id plus the recipient's name, email and message.
 */
package JsonModels.Request;

public class GiftVoucherReq {
    public int id;
    public String RecipientName;
    public String RecipientEmail;
    public String GiftMessage;
}
