/*
 * Actions the restaurant menu screen triggers: initial view setup, adding an item, replacing the
 * cart's restaurant before adding, and refreshing the cart preview on resume.
 */
package library.welnobex.mvp.restaurantmenu;

import android.content.Context;

import datamodels.CartMenuItem;
import datamodels.Restaurant;

import library.welnobex.mvp.IGlobalPresenter;

public interface IRestaurantMenuPresenter extends IGlobalPresenter {

    void setUpViews();

    void addItem(Restaurant restaurant, CartMenuItem cartMenuItem);

    void changeRestaurantAndAddItem(Context context, Restaurant restaurant, CartMenuItem cartMenuItem);

    void onResume();
}
