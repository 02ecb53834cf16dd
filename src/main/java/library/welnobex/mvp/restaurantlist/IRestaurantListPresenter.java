/*
 * Actions the restaurant-list screen triggers on its presenter: refreshing, showing the list,
 * picking a restaurant, confirming to continue, and dismissing a showcase page.
 */
package library.welnobex.mvp.restaurantlist;

import android.content.Context;

import datamodels.Restaurant;

import library.welnobex.mvp.IGlobalPresenter;

public interface IRestaurantListPresenter extends IGlobalPresenter {

    void findRefreshRestaurant();

    void showResturantList();

    void setSelectedRestaurant(Context context, Restaurant restaurant);

    void userContinuing();

    void setShowCaseViewDismissed(int pagenumber);
}
