/*
 * Holds a single Address object in its result field.
 */
package JsonModels;

import datamodels.Address;

public class GeoAddressRequest {
	public Address result;
}
