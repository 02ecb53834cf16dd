/*
 * Lookup outcome: a multiple-address flag, the matched area and address, and a message.
 */
package JsonModels;

import datamodels.Address;
import datamodels.Area;

public class GoogleAreaResponse {
	public boolean hasMultipleAddress;
	public Area area;
	public Address address;
	public String msg;
}
