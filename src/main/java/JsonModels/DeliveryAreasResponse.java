/*
 * Outer wrapper whose result holds the delivery timings model.
 */
package JsonModels;

public class DeliveryAreasResponse {
	public DeliveryAreasResponseModel result;
}
