/*
 * List of quick restaurant entries with a base URL string.
 */
package JsonModels;

import datamodels.QuickRestaurant;

import java.util.ArrayList;

public class QuickFindRestaurantsResponse {
    public ArrayList<QuickRestaurant> result;
    public String baseUrl;
}
