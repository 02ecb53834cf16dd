/*
 * Voucher validation wrapper whose result is typed VoucherResponse.
 */
package JsonModels.Response;

import JsonModels.VoucherResponse;

public class ValidateVoucherRM {
    public VoucherResponse result;
}
