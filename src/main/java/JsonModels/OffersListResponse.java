/*
 * Holds the offers array, read from the promotions key.
 */
package JsonModels;

import datamodels.Offers;

public class OffersListResponse {
	public Offers[]  promotions;
}
