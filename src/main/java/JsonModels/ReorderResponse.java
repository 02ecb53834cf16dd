/*
 * Reorder data: Gson reads the restaurant from key rest and the items from key itms, and err holds
 * a string.
 */
package JsonModels;

import com.google.gson.annotations.SerializedName;

import datamodels.ReorderItem;
import datamodels.Restaurant;

public class ReorderResponse {

	@SerializedName("rest")
	public Restaurant restaurant;
	@SerializedName("itms")
	public ReorderItem[] items;
	public String err;
}
