/*
 * Review pages plus a rating section in one object.
 */
package JsonModels;

import datamodels.RatingSection;
import datamodels.RestaurantReviewPaging;

import java.util.ArrayList;

public class ReviewWithRatingModel {
	
	public ArrayList<RestaurantReviewPaging> rev=new ArrayList<>();
	
	public RatingSection ratingSection;
	public ReviewWithRatingModel(ArrayList<RestaurantReviewPaging> reviews,RatingSection rating) {
	
		// addAll copies the entries into rev, so later edits to reviews don't affect it. A null
		// reviews list throws NullPointerException.
		this.rev.addAll(reviews);
		this.ratingSection=rating;
	}
}
