/*
 * Requests the restaurant-list presenter sends to its interactor: a paged restaurant refresh for
 * an area and city, a menu load, and details.
 */
package library.welnobex.mvp.restaurantlist;

import datamodels.Restaurant;

import library.welnobex.mvp.IGlobalInteractor;

public interface IRestaurantListInteractor extends IGlobalInteractor {

    void getRefreshRestaurants(int areaId, int cityId, int page);

    void getRestaurantMenu(Restaurant restaurant);

    void getRestaurantDetails(Restaurant restaurant);
}
