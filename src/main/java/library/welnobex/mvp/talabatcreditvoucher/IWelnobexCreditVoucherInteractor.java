package library.welnobex.mvp.talabatcreditvoucher;

import library.welnobex.mvp.IGlobalInteractor;

/**
 * Network side of the credit voucher screen; results go back through WelnobexCreditVoucherListener.
 */
public interface IWelnobexCreditVoucherInteractor extends IGlobalInteractor {

    void redeemVoucher(String voucherCode,int orderId);
}
