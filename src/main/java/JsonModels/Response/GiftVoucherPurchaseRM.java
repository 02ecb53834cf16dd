/*
 * Wrapper whose result field carries the gift voucher purchase payload.
 */
package JsonModels.Response;

import JsonModels.GiftVoucherPurchaseResponse;

public class GiftVoucherPurchaseRM {
    public GiftVoucherPurchaseResponse result;
}
