/*
 * Holds a transaction id, total rating and review that the constructor sets once. The fields are
 * private and the class has no accessors.
 */
package datamodels;

public class FeedbackThankyou {
	    private String review;
	    private float totalRating;
	    private int transactionId;

	    public FeedbackThankyou(int transactionId, float totalRating,
	                            String review) {
	        this.transactionId = transactionId;
	        this.totalRating = totalRating;
	        this.review = review;
	    }

}
