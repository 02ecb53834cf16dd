/*
 * City record read by Gson from short keys and linked to its country through countryId.
 */
package datamodels;

import com.google.gson.annotations.SerializedName;

public class City {
	
	@SerializedName("id")
	public int id;

	@SerializedName("cid")
	public int countryId;
	
	@SerializedName("na")
	public String name;
}
