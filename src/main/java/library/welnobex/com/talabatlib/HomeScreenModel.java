/*
 * Base screen logic that turns an area choice into a restaurant list and loads the customer's
 * addresses. Choosing an area writes the area id and name into shared GlobalDataModel fields, then
 * getRestaurants posts a request whose response fills the global restaurant list and image base
 * URL. Subclasses receive results only through the abstract onRestaurantListLoaded and
 * onCustomerInfoRecieved hooks, which run from the Volley response listeners.
 */
package library.welnobex.com.talabatlib;

import JsonModels.Request.RestaurantReq;
import JsonModels.Response.CustomerAddressInfoJsonResult;

import lorviro.Customer;
import lorviro.FilterEngine;

import com.android.volley.Request;
import com.android.volley.Response;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexBaseWOMenu;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Address;
import datamodels.Restaurant;

import java.util.ArrayList;
import java.util.Arrays;

import tracking.AppTracker;

public abstract class HomeScreenModel extends WelnobexBaseWOMenu {

    ArrayList<Restaurant> restaurants;
    /**
     * Must be set before loadCustomerDetails or the three-argument setSelectedCustomerArea is
     * used, since both dereference it.
     */
    public Customer customer;

    /**
     * Records the chosen address on the customer first, then updates the global area; the city for
     * the request comes from the current global selection.
     */
    public void setSelectedCustomerArea(String addressId, int id, String name) {
        customer.setSelectedCustomerAddress(addressId, id);

        GlobalDataModel.SelectedAreaId = id;
        GlobalDataModel.SelectedAreaName = name;
        getRestaurants(id, GlobalDataModel.SelectedCityId);
    }

    /**
     * Unlike the overload above, leaves the customer untouched and reports the selection to the
     * tracker, passing the area id as text.
     */
    public void setSelectedCustomerArea( int id, String name) {

        GlobalDataModel.SelectedAreaId = id;
        GlobalDataModel.SelectedAreaName = name;
        getRestaurants(id, GlobalDataModel.SelectedCityId);

        AppTracker.onAddressSelected(this,GlobalDataModel.SelectedAreaName,""+id);
    }


    public void getRestaurants(int AreaId, int CityId){

        // Clearing the selected restaurant and the filters before the new list arrives keeps the
        // previous area's choices from applying to it.
        GlobalDataModel.SELECTED.restaurant = null;
        FilterEngine.resetFilter();


        RestaurantReq restaurantReq = new RestaurantReq(AreaId, CityId, GlobalDataModel.SelectedCountryId);
        GsonRequest<RestuarntListResponse> myReq = new GsonRequest<RestuarntListResponse>(
                Request.Method.POST,
                AppUrls.GETRESTANTS,
                RestuarntListResponse.class,
                null,
                restaurantReq.getJsonBody(),
                onResultRecieved(), onRequestError());
        // Queued asynchronously; success reaches onResultRecieved and failures go to the inherited
        // onRequestError.
        WelnobexVolley.addToRequestQueue(myReq);
    }

    public void loadCustomerDetails(){

        // The string array pairs the {cityid} placeholder with the selected city id to build the
        // address URL.
        GsonRequest<CustomerAddressInfoJsonResult> myReq = new GsonRequest<CustomerAddressInfoJsonResult>(
                CreateApiUrl.createWithParameters(AppUrls.GETADDRESSES,
                        new String[]{"{cityid}", "" + GlobalDataModel.SelectedCityId}),
                CustomerAddressInfoJsonResult.class,
                null,
                onAddressReceived(), onRequestError());

        WelnobexVolley.addToRequestQueue(myReq);
    }

    private Response.Listener<CustomerAddressInfoJsonResult> onAddressReceived(){
        return new Response.Listener<CustomerAddressInfoJsonResult>() {
            @Override
            public void onResponse(CustomerAddressInfoJsonResult response) {
                ArrayList<Address> customerAddresses = new ArrayList<>();
                // Copies the response array into a mutable list; the addresses array must be
                // non-null.
                customerAddresses.addAll(Arrays.asList(response.result.addresses));
                customer.setCustomerAddress(customerAddresses);
                customer.setCustomerInfo(response.result.customer);
                // Runs only after both addresses and customer info are stored, so the hook sees a
                // complete customer.
                onCustomerInfoRecieved();
            }
        };
    }

    private Response.Listener<RestuarntListResponse> onResultRecieved(){
        return new Response.Listener<RestuarntListResponse>() {
            @Override
            public void onResponse(RestuarntListResponse response) {

                GlobalDataModel.restaurants = response.result.restaurants;
                GlobalDataModel.imageBaseUrl = response.baseUrl;


                ArrayList<Restaurant>res=new ArrayList<>();

                // Each restaurant is copied into a new list for the tracker, leaving the global
                // collection as received.
                for (Restaurant r : GlobalDataModel.restaurants) {
                    res.add(r);
                }
                AppTracker.onRestaurantListLoaded(HomeScreenModel.this,res);
                onRestaurantListLoaded();
            }
        };
    }

    public abstract void onCustomerInfoRecieved();

    public abstract void onRestaurantListLoaded();

    /**
     * Country id 6 with a null or empty stored name gives a fixed Arabic or English label chosen
     * by WelnobexUtils.isArabic; every other case joins the names, so country A and city B give
     * "A, B".
     */
    public String getSelectedCountryAndCity(){
        String text = "";
        if (GlobalDataModel.SelectedCountryId == 6){
            if (WelnobexUtils.isNullOrEmpty(GlobalDataModel.SelectedCountryName)) {
                if (WelnobexUtils.isArabic())
                    text = "قطر، الدوحة";
                else
                    text = "Qatar, Doha";
            }else {
                text = GlobalDataModel.SelectedCountryName + ", " + GlobalDataModel.SelectedCityName;
            }
        }else {
            text = GlobalDataModel.SelectedCountryName + ", " + GlobalDataModel.SelectedCityName;

        }
        return text;
    }

}
