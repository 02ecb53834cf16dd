package library.welnobex.mvp.restaurantlist;

import JsonModels.MenuItemsResponseModel;

import library.welnobex.mvp.IGlobalListener;

/**
 * Events coming from the interactor to presenter
 */
public interface RestaurantListListener extends IGlobalListener {

    void onRefreshRestaurantListLoaded();

    /**
     * Fires after getRestaurantMenu; the presenter passes the model to the view unchanged.
     */
    void onMenuLoadingCompleted(MenuItemsResponseModel menuItemsResponseModel);
}
