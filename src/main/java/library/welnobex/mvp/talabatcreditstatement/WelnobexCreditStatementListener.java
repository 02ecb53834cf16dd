/*
 * Callback contract that delivers credit statement entries as an array, alongside the shared
 * listener callbacks.
 */
package library.welnobex.mvp.talabatcreditstatement;

import datamodels.WelnobexCreditStatement;

import library.welnobex.mvp.IGlobalListener;

public interface WelnobexCreditStatementListener extends IGlobalListener {

    void onCreditStatementRecieved(WelnobexCreditStatement[] statements);
}
