/*
 * View contract that receives a loaded review page split into review entries, current and total
 * page numbers, a rating section and a rating model.
 */
package library.welnobex.mvp.restaurantreview;

import JsonModels.ReviewWithRatingModel;

import com.welnobex.helpers.Welnobex;

import datamodels.RatingSection;
import datamodels.RestaurantReviewPaging;

public interface RestaurantReviewView extends Welnobex {
    void onReviewLoadingCompleted(RestaurantReviewPaging[] reviewdata, int page, int totalpage, RatingSection ratingSection, ReviewWithRatingModel ratingModel);
}
