/*
 * Interactor contract that requests credit statement entries by page number, on top of the shared
 * interactor contract.
 */
package library.welnobex.mvp.talabatcreditstatement;

import library.welnobex.mvp.IGlobalInteractor;

public interface IWelnobexCreditStatementInteractor extends IGlobalInteractor {

        void getWelnobexCreditStatement(int page);
}
