/*
 * Array of delivery areas held in result.
 */
package JsonModels;

import datamodels.DeliveryArea;

public class ReorderAreasResponse {
	public DeliveryArea[] result;
}
