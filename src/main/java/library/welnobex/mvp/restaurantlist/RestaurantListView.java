/*
 * Callbacks the restaurant-list presenter drives on its screen. showAlert takes RESTAURANT_CLOSED
 * or RESTAURANT_BUSY with the restaurant's name, and showShowCaseView takes page 0 for the list or
 * 1 for shake.
 */
package library.welnobex.mvp.restaurantlist;

import JsonModels.MenuItemsResponseModel;

import android.content.Context;

import com.welnobex.helpers.Welnobex;

public interface RestaurantListView extends Welnobex {

    int RESTAURANT_CLOSED = 800;
    int RESTAURANT_BUSY = 801;

    void refreshRestaurantList();

    void onMenuLoadingCompleted(MenuItemsResponseModel menuItemsResponseModel);

    void swipeShowRefreshRestaurantListLoaded();

    void noRestaurantsFound();

    void showRestaurantList();

    Context getContext();

    void showAlert(int alert, String restaurantName);

    void startLoadingPopup();

    void showShowCaseView(int page);

}
