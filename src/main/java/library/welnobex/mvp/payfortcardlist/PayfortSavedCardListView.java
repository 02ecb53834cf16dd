/*
 * Operations the saved-card list screen provides: it receives loaded or refreshed card lists,
 * clears the list, opens the add or edit card screens, and shows deletion failures.
 */
package library.welnobex.mvp.payfortcardlist;

import android.content.Context;

import lorviro.tokenisation.TokenisationCreditCard;

import java.util.ArrayList;

public interface PayfortSavedCardListView {
    Context getcontext();

    void savedCreditCardListLoaded(ArrayList<TokenisationCreditCard> savedCardjsonArray);
    void refreshSavedCardList(ArrayList<TokenisationCreditCard> savedCardjsonArray, String cardId);
    void redirectAddCreditCardScreen();
    void deleteAllSavedCardList();
    void redirectEditCreditCardScreen();

    void deleteCardFail(String msg);
}
