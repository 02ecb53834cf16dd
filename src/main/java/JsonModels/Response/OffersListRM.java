/*
 * Offers list wrapper: the result payload plus a separate baseUrl string.
 */
package JsonModels.Response;

import JsonModels.OffersListResponse;

public class OffersListRM {
    public OffersListResponse result;
    public String baseUrl;
}
