/*
 * Callback that receives the raw review response once a page of reviews has finished loading.
 */
package library.welnobex.mvp.restaurantreview;

import JsonModels.RestaurantReviewResponse;

import library.welnobex.mvp.IGlobalListener;

public interface RestaurantReivewListener extends IGlobalListener {
    void onReviewLoadingCompleted(RestaurantReviewResponse response);
}
