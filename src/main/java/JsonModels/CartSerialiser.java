/*
 * Holds a cart's items, restaurant, city and area. The constructor sets them once and getters read
 * them back. Gson writes the items under key itms and the restaurant under key rest.
 */
package JsonModels;

import com.google.gson.annotations.SerializedName;

import datamodels.CartMenuItem;
import datamodels.Restaurant;

import java.util.ArrayList;

public class CartSerialiser {

    @SerializedName("itms")
    private ArrayList<CartMenuItem> cartMenuItems;
    @SerializedName("rest")
    private Restaurant restaurant;

    private int cityId;
    private int areaId;
    private String areaName;
    private String cityName;

    /**
     * Arguments come as city id, city name, area id, area name, so new CartSerialiser(items, r, 3,
     * "A", 7, "B") gives getCityId 3 and getAreaName "B". The raw list is stored as given, without
     * an element type check.
     */
    public CartSerialiser(ArrayList cartMenuItems, Restaurant restaurant, int cityId,String cityName, int areaId, String areaName)
    {
        this.cartMenuItems = cartMenuItems;
        this.restaurant = restaurant;
        this.cityId = cityId;
        this.areaId = areaId;
        this.areaName = areaName;
        this.cityName = cityName;
    }

	public ArrayList<CartMenuItem> getCartMenuItems() {
		return cartMenuItems;
	}

	public Restaurant getRestaurant() {
		return restaurant;
	}

	public int getCityId() {
		return cityId;
	}

	public int getAreaId() {
		return areaId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAreaName() {
		return areaName;
	}
}
