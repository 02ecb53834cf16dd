/*
 * Callbacks reporting whether deleting one saved card, or all saved cards, succeeded or failed.
 */
package library.welnobex.mvp.payfortcardlist;

import com.welnobex.helpers.Welnobex;

public interface PayfortCardListListener extends Welnobex {
    public void onDeleteSavedCardSucess(String status, String cardId);

    public void onDeleteSavedCardFail(String errorMessage);
    public void onDeleteAllSavedCardSuccess();

}
