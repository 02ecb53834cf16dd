package library.welnobex.mvp.talabatcreditvoucher;

import library.welnobex.mvp.IGlobalPresenter;

/**
 * Presenter for the credit voucher screen; it reads the code from WelnobexCreditVoucherView.
 */
public interface IWelnobexCreditVoucherPreseneter extends IGlobalPresenter {

    void validateAndContinue();
    void redeemVoucher();
}
