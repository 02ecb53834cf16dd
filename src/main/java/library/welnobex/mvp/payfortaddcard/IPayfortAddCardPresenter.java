package library.welnobex.mvp.payfortaddcard;

import library.welnobex.mvp.IGlobalPresenter;

/**
 * Interface to do rout all the payfort payment related things from ui
 *
 */

public interface IPayfortAddCardPresenter extends IGlobalPresenter {
    public void setUpViews();

    public void validateAndSaveCard();

    /**
     * Button handler that goes through validateAndSaveCard, so saving always runs validation
     * first.
     */
    public void saveCreditCardButtonClick();
}
