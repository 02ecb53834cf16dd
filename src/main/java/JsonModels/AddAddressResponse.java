/*
 * Add-address reply: Gson reads JSON key eid into addressId, key iso into isOldAddress, and key
 * rst into the nested status.
 */
package JsonModels;

import com.google.gson.annotations.SerializedName;

public class AddAddressResponse {
	
	@SerializedName("eid")
	public String addressId;
	
	@SerializedName("iso")
	public boolean isOldAddress;
	public AddAddressResult rst;

}
