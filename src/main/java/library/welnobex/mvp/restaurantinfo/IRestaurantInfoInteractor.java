/*
 * Contract for starting the menu load and the restaurant-detail load by restaurant, area and
 * branch ids.
 */
package library.welnobex.mvp.restaurantinfo;

import library.welnobex.mvp.IGlobalInteractor;

public interface IRestaurantInfoInteractor extends IGlobalInteractor {
    void getRestaurantMenu(int restaurantid, int areaid, int branchid);

    void getRestaurantInfo(int restaurantid, int areaid, int branchid);
}
