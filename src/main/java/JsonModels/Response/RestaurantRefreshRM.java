/*
 * Refresh wrapper whose result is one Restaurant object.
 */
package JsonModels.Response;

import datamodels.Restaurant;

public class RestaurantRefreshRM {

    public Restaurant result;
}
