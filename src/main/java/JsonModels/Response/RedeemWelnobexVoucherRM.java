/*
 * Wrapper whose result field holds a RedeemWelnobexVoucherResponse object.
 */
package JsonModels.Response;

import JsonModels.RedeemWelnobexVoucherResponse;

public class RedeemWelnobexVoucherRM {
    public RedeemWelnobexVoucherResponse result;
}
