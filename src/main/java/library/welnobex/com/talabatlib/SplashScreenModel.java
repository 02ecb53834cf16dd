/*
 * Runs the startup splash. onCreate settles the language, restores the cart and customer, starts
 * the Volley queue and reads the saved country, city and token. It then sends up to three
 * requests: the landing request always, the areas request for a returning user and the addresses
 * request for a logged-in user. Each success sets its completion flag and calls requestCompleted,
 * which picks the next screen once every request that the user's state needs is done. A pending
 * update always takes precedence. Any error calls onLoadingFailed instead.
 */
package library.welnobex.com.talabatlib;

import JsonModels.AreaResponseModel;
import JsonModels.Landing;
import JsonModels.Response.CustomerAddressInfoJsonResult;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import lorviro.Cart;
import lorviro.Customer;
import lorviro.WelnobexFormatter;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexBaseActivity;
import com.welnobex.helpers.WelnobexParser;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Address;
import datamodels.City;
import datamodels.Country;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public abstract class SplashScreenModel extends WelnobexBaseActivity {

    Country[] country;
    public boolean isCancelable;
    /**
     * Read from preferences only for a logged-in user and otherwise stays false. It is used by
     * requestCompleted.
     */
    public boolean isInQatarLoop;
    public boolean redirectApplication;

    private boolean isLocaleIntent = false;
    private boolean isFirstTimeUser = true;
    /**
     * Set by the landing response, which carries the countries and their cities.
     */
    private boolean cityRequestCompleted = false;
    private boolean areaRequestCompleted = false;
    private boolean addressRequestCompleted = false;
    private boolean isUserLoggedIn = false;
    private boolean isForceUpdate = false;
    private boolean isNormalUpdate=false;
    private String forceUpdateString="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A true "localeIntent" extra skips the whole language resolution below.
        isLocaleIntent = getIntent().getBooleanExtra("localeIntent", false);

        if (!isLocaleIntent) {
            String deviceLanguage = WelnobexUtils.getCleanLanguage(Locale.getDefault().getLanguage());
            String appLanguge = Customer.getSavedLanguage(this);

            // A saved language of "0" makes the device language the selected one. Otherwise the
            // saved language wins.
            if (appLanguge.equals("0")) {
                GlobalDataModel.SelectedLanguage = deviceLanguage;
            } else {
                GlobalDataModel.SelectedLanguage = appLanguge;
            }

            // When the two languages differ, the locale is switched to the one getPriorityLocale
            // returns.
            if (!WelnobexUtils.isSameLocle(deviceLanguage, appLanguge)) {
                String priorityLocale = WelnobexUtils.getPriorityLocale(deviceLanguage, appLanguge);
                WelnobexUtils.changeLocale(SplashScreenModel.this, priorityLocale);
            }
        }

        //Cart Part And Customer Part

        Cart cart = Cart.getInstance();
        // The saved cart is loaded only when the current singleton reports itself invalid.
        if (cart.isCartInValid()) {
            Cart.getSavedCart(SplashScreenModel.this);
        }
        Customer customer = Customer.getInstance();
        // The queue must be initialised before any addToRequestQueue call below.
        WelnobexVolley.initializeRequestQeue(SplashScreenModel.this);
        if (customer == null) {
            Customer.createInstanceFormSharedPreference(SplashScreenModel.this);
        }

        // Must run before the requests, because it sets isFirstTimeUser, isUserLoggedIn and the
        // country and city ids used in the URLs.
        retriveSavedInfo()  ;


        initialiseMarkettingTools();

        String url = AppUrls.GETLANDINGPAGE ;
        GsonRequest<Landing> countryRequest = new GsonRequest<Landing>(url,
                Landing.class, null, onResultRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(countryRequest);

        if (!isFirstTimeUser ) {
            // With saved country 2 and city 7, the URL is GETAREAS + "2/7".
            url = AppUrls.GETAREAS + GlobalDataModel.SelectedCountryId + "/" + GlobalDataModel.SelectedCityId;
            GsonRequest<AreaResponseModel> areaResponseReq = new GsonRequest<AreaResponseModel>(url,
                    AreaResponseModel.class, null, onAreaLoaded(), onRequestError());
            WelnobexVolley.addToRequestQueue(areaResponseReq);
        }
        if (isUserLoggedIn) {
            SharedPreferences settings = getSharedPreferences(
                    GlobalConstants.PrefsConstants.getNAME(), MODE_PRIVATE);
            isInQatarLoop = settings.getBoolean("QatarShutdownLoopEntered", false);
            url = CreateApiUrl.createWithParameters(AppUrls.GETADDRESSES, new String[]{"{cityid}", GlobalDataModel.SelectedCityId + ""});
            GsonRequest<CustomerAddressInfoJsonResult> addressRequest = new GsonRequest<CustomerAddressInfoJsonResult>(url,
                    CustomerAddressInfoJsonResult.class, null, onAddressReceived(), onRequestError());
            WelnobexVolley.addToRequestQueue(addressRequest);
        }
    }

    private Response.Listener<CustomerAddressInfoJsonResult> onAddressReceived() {
        return new Response.Listener<CustomerAddressInfoJsonResult>() {
            @Override
            public void onResponse(CustomerAddressInfoJsonResult response) {
                // The address array is copied into a list before it is handed to the Customer
                // singleton.
                ArrayList<Address> customerAddresses = new ArrayList<Address>();
                customerAddresses.addAll(Arrays.asList(response.result.addresses));
                Customer customer = Customer.getInstance();
                customer.setCustomerAddress(customerAddresses);
                customer.setCustomerInfo(response.result.customer);
                addressRequestCompleted = true;
                requestCompleted();
            }
        };
    }

    /**
     * Both ids default to -1 when nothing is saved. Only a city id above 0 marks a returning user,
     * so a missing CITY key gives -1 and a first-time user. Login state depends on whether
     * Customer.retriveToken finds a token.
     */
    private void retriveSavedInfo() {
        // Read the saved country and city
        SharedPreferences settings = getSharedPreferences(
                GlobalConstants.PrefsConstants.getNAME(), MODE_PRIVATE);

        GlobalDataModel.SelectedCountryId = settings.getInt("COUNTRY", -1);
        GlobalDataModel.SelectedCityId = settings.getInt("CITY", -1);

        if (GlobalDataModel.SelectedCityId >0) {
            isFirstTimeUser = false;
        } else {
            isFirstTimeUser = true;
        }
        // get customer TOken

        if (Customer.retriveToken(this)) {
            isUserLoggedIn = true;
        }else {
            isUserLoggedIn = false;
        }

    }


    /**
     * Searches GlobalDataModel.countries linearly for the saved id, so it must run after the
     * landing response has filled that array. If no country matches, the formatter is left
     * unchanged.
     */
    public void initialiseCountryPreferences() {

        Country country = null;
        for (Country co : GlobalDataModel.countries) {
            if (co.id == GlobalDataModel.SelectedCountryId) {
                country = co;
                break;
            }
        }

        if (country!=null) {
            WelnobexFormatter.getInstance().setFormat(country.currencySymbol, country.numOfDecimalPlaces);
        }
    }
    /**
     * Copies the redirect flags into GlobalDataModel, stores the countries and marks the landing
     * request done. It then resolves the saved country and city names, sets the currency format
     * and records any update before re-checking completion.
     */
    private Response.Listener<Landing> onResultRecieved() {
        return new Response.Listener<Landing>() {
            @Override
            public void onResponse(Landing response) {


                GlobalDataModel.FOCREDIRECTION.redirectApplication = response.result.redirectApplication;
                GlobalDataModel.FOCREDIRECTION.isCancelable = response.result.isCancelable;
                GlobalDataModel.FOCREDIRECTION.isQatarDisabled=response.result.isQatarDisabled;

                GlobalDataModel.countries = response.result.countries;
                cityRequestCompleted = true;
                boolean getCity = false;
                boolean getCountry = false;


                if (GlobalDataModel.SelectedCountryId > 0) {
                    getCountry = true;
                }
                if (GlobalDataModel.SelectedCityId > 0) {
                    getCity = true;
                }
                // The outer loop breaks only inside the city branch, so with no saved city the
                // scan runs through every country.
                if (getCountry) {
                    for (Country c : GlobalDataModel.countries) {
                        if (c.id == GlobalDataModel.SelectedCountryId) {

                            GlobalDataModel.SelectedCountryName = c.name;
                            if (getCity) {
                                for (City city : c.cities) {
                                    if (city.id == GlobalDataModel.SelectedCityId) {
                                        GlobalDataModel.SelectedCityName = city.name;
                                        break;
                                    }
                                }

                                break;
                            }
                        }
                    }
                }

                initialiseCountryPreferences() ;
                // The update message is kept only when an update is flagged. Otherwise it stays
                // "".
                isForceUpdate = response.result.dversion.isForceUpdate();
                isNormalUpdate=response.result.dversion.isUpdateAvailable();
                if (isForceUpdate || isNormalUpdate) {
                    forceUpdateString = response.result.dversion.getMessage();
                }
                requestCompleted();
            }
        };
    }

    private Response.Listener<AreaResponseModel> onAreaLoaded() {
        return new Response.Listener<AreaResponseModel>() {
            @Override
            public void onResponse(AreaResponseModel response) {
                GlobalDataModel.areas = response.result.area;
                areaRequestCompleted = true;
                requestCompleted();
            }
        };
    }

    @Override
    public Response.ErrorListener onRequestError() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                stopLodingPopup();
                onLoadingFailed();
                if (error instanceof ServerError) {
                } else if (error instanceof NetworkError) {
                    Log.d("Network Error", "NetWork Error");
                } else if (error instanceof AuthFailureError) {
                    Customer.clearToken(SplashScreenModel.this);
                    GlobalDataModel.token = null;
                } else {
                    error.printStackTrace();
                }

            }
        };
    }

    // Goes on to the next screen once every request needed for the user's state has completed
    private void requestCompleted() {
        // First-time users wait for the landing response, and for the address response when they
        // are also logged in.
        if (isFirstTimeUser) {
            // Runs after each response and acts only on the call that completes the last required
            // one. First-time users never send the area request, so areaRequestCompleted plays no
            // part here.
            if (!cityRequestCompleted || (isUserLoggedIn && !addressRequestCompleted))
                return;

            // A forced update takes precedence over a normal one. The normal update also gets the
            // screen that would otherwise load.
            if (isForceUpdate) {
                onForceUpdatePopup(forceUpdateString);
            }else if(isNormalUpdate){
                showNormalUpdate(forceUpdateString, "City Selection Screen");
            } else {
                onLoadingCompleted("City Selection Screen");
            }
        } else if (isUserLoggedIn) {
            // With both the saved loop flag and the disabled flag from the landing response, the
            // user goes to city selection once all three responses are in. Update checks are skipped.
            if(isInQatarLoop && GlobalDataModel.FOCREDIRECTION.isQatarDisabled
                    && cityRequestCompleted && areaRequestCompleted && addressRequestCompleted){
                onLoadingCompleted("City Selection Screen");
                return;
            }
            // For example, if the landing response arrives first, then the areas, nothing happens
            // until the addresses also arrive and complete the set.
            if (cityRequestCompleted && areaRequestCompleted && addressRequestCompleted) {
                if (isForceUpdate) {
                    onForceUpdatePopup(forceUpdateString);
                }else if(isNormalUpdate){
                    showNormalUpdate(forceUpdateString, "Home Screen");
                } else {
                    onLoadingCompleted("Home Screen");
                }
            }
        } else {
            // Logged-out returning users need only the landing and area responses, since no
            // address request is sent.
            if (cityRequestCompleted && areaRequestCompleted) {
                if (isForceUpdate) {
                    onForceUpdatePopup(forceUpdateString);
                }else if(isNormalUpdate){
                    showNormalUpdate(forceUpdateString, "Area Selection Screen");
                } else {
                    onLoadingCompleted("Area Selection Screen");
                }
            }
        }
    }

    protected abstract void onForceUpdatePopup(String str);

    /**
     * Receives "City Selection Screen", "Home Screen" or "Area Selection Screen" from
     * requestCompleted.
     */
    protected abstract void onLoadingCompleted(String screenName);

    protected abstract void onLoadingFailed();
    protected abstract void setVersion();

    protected abstract void initialiseMarkettingTools();

    protected abstract void showNormalUpdate(String message, String screenName);
}
