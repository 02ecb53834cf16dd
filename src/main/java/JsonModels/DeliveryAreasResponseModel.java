/*
 * Holds the delivery timing array nested in DeliveryAreasResponse's result.
 */
package JsonModels;

import datamodels.DeliveryTiming;

public class DeliveryAreasResponseModel {
	public DeliveryTiming[] deliveryTimings;
}
