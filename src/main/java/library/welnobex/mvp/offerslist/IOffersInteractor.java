/*
 * Interactor contract with two id-keyed requests: offers for a country, and restaurant details.
 */
package library.welnobex.mvp.offerslist;

import library.welnobex.mvp.IGlobalInteractor;

public interface IOffersInteractor extends IGlobalInteractor {


    void loadOffersforCountry(int id);

    void getRestaurantDetails(int id);


}
