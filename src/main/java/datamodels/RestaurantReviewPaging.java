package datamodels;

/**
 * A restaurant review as the paged review list returns it.
 */
public class RestaurantReviewPaging extends RestaurantReview {
}
