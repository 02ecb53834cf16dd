/*
 * Contract for fetching one page of a restaurant's reviews by id.
 */
package library.welnobex.mvp.restaurantreview;

import library.welnobex.mvp.IGlobalInteractor;

public interface IRestaurantReviewInteractor extends IGlobalInteractor {
    void loadRestaurantReview(int restaurantId, int page);
}
