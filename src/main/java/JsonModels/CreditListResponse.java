/*
 * Pairs a PurchaseCredit result with a base URL string.
 */
package JsonModels;

import datamodels.PurchaseCredit;

public class CreditListResponse {

	public PurchaseCredit result;
	public String baseUrl;
}
