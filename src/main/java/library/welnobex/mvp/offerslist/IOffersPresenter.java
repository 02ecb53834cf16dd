/*
 * Presenter contract for loading the offers list and then marking one offer as selected by its
 * index.
 */
package library.welnobex.mvp.offerslist;

import library.welnobex.mvp.IGlobalPresenter;

public interface  IOffersPresenter extends IGlobalPresenter {

    void loadOffersList();

    void setOffersSelected(int index);
}
