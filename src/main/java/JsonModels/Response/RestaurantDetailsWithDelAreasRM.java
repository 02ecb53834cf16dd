/*
 * Wrapper whose result holds a RestaurantDetailsWithDelAreasResponseModel object.
 */
package JsonModels.Response;

import JsonModels.RestaurantDetailsWithDelAreasResponseModel;

public class RestaurantDetailsWithDelAreasRM {
    public RestaurantDetailsWithDelAreasResponseModel result;
}
