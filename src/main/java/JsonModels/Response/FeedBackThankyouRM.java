/*
 * Wrapper for feedback thank-you data, held in a package-private result field.
 */
package JsonModels.Response;

import JsonModels.FeedbackThankyouResponse;

public class FeedBackThankyouRM {
    FeedbackThankyouResponse result;
}
