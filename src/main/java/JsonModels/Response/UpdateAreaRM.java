/*
 * Wrapper whose result field holds the area update response.
 */
package JsonModels.Response;

import JsonModels.UpdateAreaResponse;

public class UpdateAreaRM {
    public UpdateAreaResponse result;
}
