package datamodels;

/**
 * Rating summary beside the reviews of ReviewWithRatingModel; no field is read yet.
 */
public class RatingSection {
}
