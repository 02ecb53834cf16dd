/*
 * Screen contract for the credit voucher flow: it supplies the entered code and receives
 * validation results and the applied-voucher message.
 */
package library.welnobex.mvp.talabatcreditvoucher;

import com.welnobex.helpers.Welnobex;

public interface WelnobexCreditVoucherView extends Welnobex{

    static final int VAL_ENTER_VOUCHER_CODE=70;

    String getVoucherCode();

    void onValidationSuccess();
    void onLocalValidationFailed(int errorCode);

    void onServerValidataionFailded(String err);

    void onVoucherApplied(String msg);
}
