package datamodels;

/**
 * Restaurant review of RestaurantReviewResponse; no field is read yet.
 */
public class RestaurantReview {
}
