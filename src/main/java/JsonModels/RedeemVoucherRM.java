/*
 * Wraps the Response package's RedeemVoucherResponse in result.
 */
package JsonModels;

import JsonModels.Response.RedeemVoucherResponse;

public class RedeemVoucherRM {

	public RedeemVoucherResponse result;
}
