/*
 * Screen contract for the credit statement, which toggles a progress indicator and receives the
 * statement entries to display.
 */
package library.welnobex.mvp.talabatcreditstatement;

import com.welnobex.helpers.Welnobex;

import datamodels.WelnobexCreditStatement;

public interface WelnobexCreditStatementView extends Welnobex{

    void showProgress(boolean show);

    void setWelnobexCreditStatements(WelnobexCreditStatement[] statements);
}
