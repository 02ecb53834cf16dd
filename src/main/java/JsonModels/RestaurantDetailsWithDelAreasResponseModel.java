/*
 * A restaurant together with its city array and delivery area array.
 */
package JsonModels;

import datamodels.City;
import datamodels.DeliveryArea;
import datamodels.Restaurant;

public class RestaurantDetailsWithDelAreasResponseModel {

	public Restaurant restaurant;
    public City[] cities;
	public DeliveryArea[] areas;
}
