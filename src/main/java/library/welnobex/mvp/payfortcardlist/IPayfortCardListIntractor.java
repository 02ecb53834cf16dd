package library.welnobex.mvp.payfortcardlist;

import lorviro.tokenisation.TokenisationCreditCard;

import library.welnobex.mvp.IGlobalInteractor;

/**
 * Interface to rout all payfort payment calls and use for listener callbacks
 *
 */

interface IPayfortCardListIntractor extends IGlobalInteractor {
    public void deleteSavedCard(TokenisationCreditCard tokenisationCreditCard);
    /**
     * Removes all saved cards at once, keyed by a reference string, not a card.
     */
    public void deleteAllSavedCard(String refrence);
}
