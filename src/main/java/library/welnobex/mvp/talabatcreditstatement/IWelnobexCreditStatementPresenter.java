/*
 * Presenter contract for the credit statement screen, adding a view setup step.
 */
package library.welnobex.mvp.talabatcreditstatement;

import library.welnobex.mvp.IGlobalPresenter;

public interface IWelnobexCreditStatementPresenter extends IGlobalPresenter {

        void setUpViews();
}
