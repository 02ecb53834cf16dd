/*
 * Wrapper whose result field carries the gift voucher thank-you data.
 */
package JsonModels.Response;

import JsonModels.GiftVoucherThankyouResponse;

public class GiftVoucherThankyouRM {
    public GiftVoucherThankyouResponse result;
}
