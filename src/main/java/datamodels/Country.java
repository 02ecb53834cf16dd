/*
 * Country record read by Gson from short keys, holding currency symbol, decimal places and flags.
 * The cities array has no @SerializedName, so Gson uses the key "cities".
 */
package datamodels;

import com.google.gson.annotations.SerializedName;

public class Country {
	@SerializedName("id")
	public int id;
	@SerializedName("na")
	public String name;
	@SerializedName("curs")
	public String currencySymbol;
	@SerializedName("dno")
	public int numOfDecimalPlaces;
	@SerializedName("issel")
	public boolean isDefault;
	@SerializedName("ht")
	public boolean isPayfortEnabledCountry;
	@SerializedName("isNAcity")
	public boolean isCityInAddress;
	public City[] cities;
	
}
