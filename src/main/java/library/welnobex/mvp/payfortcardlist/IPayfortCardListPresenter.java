package library.welnobex.mvp.payfortcardlist;

import lorviro.tokenisation.TokenisationCreditCard;

import library.welnobex.mvp.IGlobalPresenter;

/**
 * Interface to do rout all the payfort payment related things from ui
 *
 */

public interface IPayfortCardListPresenter extends IGlobalPresenter {
    public void setUpViews();

    public void loadSavedCreditCardList();

    public void deleteAllSavedCardButtonClicked(String requestRefrence);

    public void addCreditCardButtonClicked();
    /**
     * Deletes one card by passing the whole card object, unlike the delete-all path, which takes
     * only a reference string.
     */
    public void deleteSavedCardButtonClicked(TokenisationCreditCard tokenisationCreditCard);
}
