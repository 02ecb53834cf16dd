/*
 * Wraps a single RestaurantReview object held in result.
 */
package JsonModels;

import datamodels.RestaurantReview;

public class RestaurantReviewResponse {

    public RestaurantReview result;
}
