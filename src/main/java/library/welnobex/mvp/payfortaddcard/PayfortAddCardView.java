package library.welnobex.mvp.payfortaddcard;

import com.welnobex.helpers.Welnobex;

/**
 * usability we providing two diffrent error type
 * 1-If field of card is passed empty
 * 2-or other error like Wrong cc number
 */

public interface PayfortAddCardView extends Welnobex {
    /**
     * REQ_ERROR_TYPE means the field was empty; OTHER_ERROR_TYPE means it was filled but failed
     * validation.
     */
    int REQ_ERROR_TYPE = 0;
    int OTHER_ERROR_TYPE = 1;

    /**
     * May contain spaces; the presenter strips them.
     */
    public String getCardNumber();
    public void inValidCardNumberError(int errorType);

    public String getCardExpMonth();
    public void invalidExpMonthError(int errorType);

    public String getCardExpYear();
    public void invalidExpYearError(int errorType);

    public String getCardCvv();
    public void invalidCvvError(int errorType);

    public String getCardHolderName();
    public void invalidcardHolderName(int errorType);

    public void creditCardSaved();
}
