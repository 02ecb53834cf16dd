/*
 * Its single int field is package-private, so only JsonModels classes read it.
 */
package JsonModels;

public class FeedbackThankyouResponse {
	int returnResult;
}
