/*
 * Activity base for choosing a delivery area. setSelectedArea writes the choice into
 * GlobalDataModel, persists it in shared preferences and reports it to AppTracker. getRestaurants
 * posts the area, city and selected country to the restaurant endpoint. Its reply fills
 * GlobalDataModel.restaurants and imageBaseUrl, copies the restaurants into a list for tracking
 * and then calls onRestaurantListLoaded. getSelectedCountryAndCity builds the location label from
 * the same global selection.
 */
package library.welnobex.com.talabatlib;

import JsonModels.Request.RestaurantReq;

import android.content.SharedPreferences;
import android.os.Bundle;

import lorviro.FilterEngine;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexBaseWOMenu;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Restaurant;

import java.util.ArrayList;

import tracking.AppTracker;

public abstract class AreaSelectionModel extends WelnobexBaseWOMenu {

	RequestQueue requestQueue;
 	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = WelnobexVolley.getRequestQueue(this);
	}

	/**
	 * Updates the global selection and persists it. The id is stored as an int under "AREA".
	 */
	public void setSelectedArea(int areaId, String areaName) {
		GlobalDataModel.SelectedAreaId = areaId;
		GlobalDataModel.SelectedAreaName = areaName;
		SharedPreferences prefs = getSharedPreferences(
				GlobalConstants.PrefsConstants.getNAME(), MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt("AREA", areaId);
		ed.putString("AREA_NAME", areaName);
		// commit writes the preferences synchronously before the tracking call runs.
		ed.commit();
		AppTracker.onAreaSubmitted(this,areaName,areaId+"");
	}

    /**
     * Returns "Country, City" from the global names, for example "A, B" for country A and city B.
     * Only for country id 6 with an empty country name is a fixed Arabic or English label used
     * instead, chosen by WelnobexUtils.isArabic().
     */
    public String getSelectedCountryAndCity(){
        String selectedCountryAndCity;
        // Qatar
        if(GlobalDataModel.SelectedCountryId == 6)
        {
            if(WelnobexUtils.isNullOrEmpty(GlobalDataModel.SelectedCountryName))
            {
                if (WelnobexUtils.isArabic())
                    selectedCountryAndCity = "قطر، الدوحة";
                else
                    selectedCountryAndCity = "Qatar, Doha";
            }else
                selectedCountryAndCity = GlobalDataModel.SelectedCountryName + ", " + GlobalDataModel.SelectedCityName;
        }else
            selectedCountryAndCity = GlobalDataModel.SelectedCountryName + ", " + GlobalDataModel.SelectedCityName;

        return selectedCountryAndCity;
    }

    public void getRestaurants(int areaId, int cityId) {

		// Clears the previously selected restaurant and the filters, so the new list does not
		// start with state left over from another area.
		GlobalDataModel.SELECTED.restaurant=null;
		FilterEngine.resetFilter();
	
		RestaurantReq restaurantReq = new RestaurantReq(areaId, cityId,
				GlobalDataModel.SelectedCountryId);
		GsonRequest<RestuarntListResponse> restaurantListRequest = new GsonRequest<RestuarntListResponse>(
				Request.Method.POST, AppUrls.GETRESTANTS, RestuarntListResponse.class,
				null, restaurantReq.getJsonBody(), onResultRecieved(),
				onRequestError());
        WelnobexVolley.addToRequestQueue(restaurantListRequest);
    }

	private Response.Listener<RestuarntListResponse> onResultRecieved() {
		return new Response.Listener<RestuarntListResponse>() {
			@Override
			public void onResponse(RestuarntListResponse response) {
				GlobalDataModel.restaurants = response.result.restaurants;
				GlobalDataModel.imageBaseUrl = response.baseUrl;
				// Copies the received restaurants into a new ArrayList for the tracker call.
				// GlobalDataModel.restaurants keeps the value the response returned.
				ArrayList<Restaurant> restaurants = new ArrayList<Restaurant>();
				for(Restaurant restaurant : GlobalDataModel.restaurants)
					restaurants.add(restaurant);
				AppTracker.onRestaurantListLoaded(AreaSelectionModel.this,restaurants);
                onRestaurantListLoaded();
			}
		};
	}
	public abstract void onRestaurantListLoaded();
}
