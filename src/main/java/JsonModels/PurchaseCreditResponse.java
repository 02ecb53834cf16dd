/*
 * Credit purchase outcome: result code, redirect URL, transaction id, id and amount.
 */
package JsonModels;

public class PurchaseCreditResponse {
	public int result;
	public String redirectURL;
	public String transId;
	public int id;
	public float amount;
}
