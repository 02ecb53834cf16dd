/*
 * Callback through which the credit voucher interactor returns the server's redeem-voucher
 * response.
 */
package library.welnobex.mvp.talabatcreditvoucher;

import JsonModels.Response.RedeemVoucherResponse;

import library.welnobex.mvp.IGlobalListener;

public interface WelnobexCreditVoucherListener extends IGlobalListener {

    void onVoucherResponse(RedeemVoucherResponse redeemVoucherResponse);
}
