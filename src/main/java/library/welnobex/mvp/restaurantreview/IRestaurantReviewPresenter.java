/*
 * Presenter entry point that requests a given page of reviews for one restaurant.
 */
package library.welnobex.mvp.restaurantreview;

import library.welnobex.mvp.IGlobalPresenter;

public interface IRestaurantReviewPresenter extends IGlobalPresenter {
    void loadRestaurantReview(int restaurantId, int page);
}
