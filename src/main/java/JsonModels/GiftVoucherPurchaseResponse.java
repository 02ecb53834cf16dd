/*
 * Purchase outcome: integer result code, redirect URL, transaction id, record id and amount.
 */
package JsonModels;

public class GiftVoucherPurchaseResponse {
	public int result;
	public String redirectURL;
	public String transId;
	public int id;
	public float amount;
}
