package JsonModels;

import datamodels.Restaurant;

/**
 * The array is null, not empty, when "result" is missing from the JSON.
 */
public class RestaurantFranchiseRespone {

	public Restaurant[] result;
	/* @Dyn RestaurantFranchiseRespone
	 * Array of Restaurant
	 * @end */
}
