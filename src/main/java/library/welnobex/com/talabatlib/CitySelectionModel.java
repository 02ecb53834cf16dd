/*
 * Stores the user's country and city choice in GlobalDataModel and in shared preferences, then
 * loads the city's areas and, for a signed-in user, the saved addresses. The two requests run side
 * by side. Each listener sets its own flag and calls requestCompleted, which calls the subclass's
 * onAreaLoadingCompleted once both flags are true. setSelectedCountry needs to run before
 * setSelectedCity, because the area URL is built from the stored country id.
 */
package library.welnobex.com.talabatlib;

import JsonModels.AreaResponseModel;
import JsonModels.Response.CustomerAddressInfoJsonResult;

import android.content.SharedPreferences;

import lorviro.Customer;
import lorviro.WelnobexFormatter;

import com.android.volley.Response;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexBaseWOMenu;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Address;
import datamodels.Country;

import java.util.ArrayList;
import java.util.Arrays;

import tracking.AppTracker;

public abstract class CitySelectionModel extends WelnobexBaseWOMenu {

    /**
     * Each flag is set true when its response arrives and cleared when a city is selected again.
     */
    private boolean addressRequestCompleted = false,areaRequestCompleted = false;

    public void setSelectedCity(int cityId, String cityName) {
        GlobalDataModel.SelectedCityId = cityId;
        GlobalDataModel.SelectedCityName = cityName;
        addressRequestCompleted = areaRequestCompleted = false;

        SharedPreferences prefs = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        // Ids are stored as ints, as the library's presenters (library.welnobex.mvp) store and read them.
        ed.putInt("CITY", cityId);
        ed.putString("CITY_NAME", cityName);
        // commit writes the preferences synchronously, before any request is queued.
        ed.commit();

        // The area URL is GETAREAS followed by the country id, a slash and the city id; country 2
        // and city 7 give GETAREAS plus "2/7".
        GsonRequest<AreaResponseModel> areaRequest = new GsonRequest<AreaResponseModel>(AppUrls.GETAREAS +GlobalDataModel.SelectedCountryId+ "/" + cityId, AreaResponseModel.class, null, onAreaRecieved(), onRequestError()
        );
        WelnobexVolley.addToRequestQueue(areaRequest);

        AppTracker.onCitySelected(this, cityName, cityId+"");

        // Without a token no addresses are fetched, so the address side counts as done at once and
        // the area reply alone triggers onAreaLoadingCompleted.
        if(GlobalDataModel.token !=null) {
            GsonRequest<CustomerAddressInfoJsonResult> customerInfoReq = new GsonRequest<CustomerAddressInfoJsonResult>(CreateApiUrl.createWithParameters(AppUrls.GETADDRESSES, new String[]{"{cityid}", GlobalDataModel.SelectedCityId + ""}), CustomerAddressInfoJsonResult.class, null, onAddressReceived(), onRequestError()
            );
            WelnobexVolley.addToRequestQueue(customerInfoReq);
        }else{
            addressRequestCompleted=true;
        }
    }

    private Response.Listener<CustomerAddressInfoJsonResult> onAddressReceived() {
        return new Response.Listener<CustomerAddressInfoJsonResult>() {
            @Override
            public void onResponse(CustomerAddressInfoJsonResult response) {
                ArrayList<Address> customerAddresses = new ArrayList<Address>();
                // The address array is copied into a list that replaces the customer's stored
                // addresses; the customer info from the same reply is stored too.
                customerAddresses.addAll(Arrays.asList(response.result.addresses));
                Customer customer = Customer.getInstance();
                customer.setCustomerAddress(customerAddresses);
                customer.setCustomerInfo(response.result.customer);
               addressRequestCompleted = true;
                requestCompleted();
            }
        };
    }

    public void setSelectedCountry(Country country) {
        GlobalDataModel.SelectedCountryName = country.name;
        GlobalDataModel.SelectedCountryId = country.id;
        // Cuisines are the country's own; CuisineSelectionScreen loads them again.
        GlobalDataModel.cuisines = null;

        SharedPreferences prefs = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("COUNTRY", country.id);
        ed.putString("COUNTRY_NAME", country.name);
        ed.commit();

        // Sets the currency symbol and the number of decimal places that WelnobexFormatter uses
        // for later price text.
        WelnobexFormatter.getInstance().setFormat(country.currencySymbol, country.numOfDecimalPlaces);
        AppTracker.onCountrySelected(this);

    }


    public abstract void onAreaLoadingCompleted();


    private Response.Listener<AreaResponseModel> onAreaRecieved() {
        return new Response.Listener<AreaResponseModel>() {
            @Override
            public void onResponse(AreaResponseModel response) {
                GlobalDataModel.areas = response.result.area;
                areaRequestCompleted =true;
                requestCompleted();
            }
        };
    }

    /**
     * Does nothing until both flags are set, and it fires again on any later call while both stay
     * true.
     */
    public void requestCompleted() {
        if(areaRequestCompleted && addressRequestCompleted) {
            onAreaLoadingCompleted();
        }
    }
}
