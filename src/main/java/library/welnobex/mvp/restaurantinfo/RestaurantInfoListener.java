/*
 * Callbacks the interactor fires after it stores menu or restaurant data.
 */
package library.welnobex.mvp.restaurantinfo;

import library.welnobex.mvp.IGlobalListener;

interface RestaurantInfoListener extends IGlobalListener {
    void onMenuLoadingCompleted();

    void onRestaurantLoadingCompleted();
}
