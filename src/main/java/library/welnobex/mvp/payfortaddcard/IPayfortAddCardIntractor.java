package library.welnobex.mvp.payfortaddcard;

import library.welnobex.mvp.IGlobalInteractor;

/**
 * Interface to rout all payfort payment calls and use for listener callbacks
 *
 */

interface IPayfortAddCardIntractor extends IGlobalInteractor {

    /**
     * Called by the presenter only after every card field has passed validation.
     */
    public void saveCreditCard();

}
