/*
 * Payment confirmation fields. Unlike GiftVoucherPurchaseResponse, where result is an int, result
 * here is a String.
 */
package JsonModels;

public class GiftVoucherThankyouResponse {

	public String result;
	public String paymentDateTime;
	public String paymentId;
	public String ref;
	public int trackId;
	public float amount;
	public int id;
	public String transactionId;
}
