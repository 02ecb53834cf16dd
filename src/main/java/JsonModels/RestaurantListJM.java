/*
 * Holds an array of restaurants under the restaurants key.
 */
package JsonModels;

import datamodels.Restaurant;

public class RestaurantListJM {
	public Restaurant[] restaurants;
}
