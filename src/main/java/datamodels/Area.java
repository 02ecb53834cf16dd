/*
 * Area record read by Gson from short keys and linked to its city through cityId. getName and
 * toString both return the area name.
 */
package datamodels;

import com.google.gson.annotations.SerializedName;

public class Area {
	
	@SerializedName("id")
	public int id;

	@SerializedName("cid")
	public int cityId;
	
	@SerializedName("an")
	public String areaName;

	public int getId() {
		return id;
	}

	public int getCityId() {
		return cityId;
	}
	public String getName() {
		return this.areaName;
	}
	public String toString() {
		return this.areaName;
	}
}
