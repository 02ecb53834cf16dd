/*
 * Operations a screen calls on its presenter: start menu or detail loads, fill the info views from
 * a restaurant, and set whether an area is chosen.
 */
package library.welnobex.mvp.restaurantinfo;

import datamodels.Restaurant;

import library.welnobex.mvp.IGlobalPresenter;

public interface IRestaurantInfoPresenter extends IGlobalPresenter{
    void setRestaurantInfoViews(Restaurant selectedRestaurant);

    void loadRestaurantMenu(int restaurantId, int areaId, int branchId);

    void setAreaChoosen(boolean areaChoosen);

    void loadRestaurantInfo(int restaurantId, int areaId, int branchId);
}
