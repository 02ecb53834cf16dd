/*
 * Reloads shared app data after a locale change by firing up to four Volley requests at once:
 * countries, customer addresses, app info and areas. Each request has a completion flag. A request
 * that the current state makes unnecessary has its flag set at once, and each success handler
 * stores its result in GlobalDataModel or Customer, sets its flag and calls requestCompleted. Only
 * when all four flags are true does requestCompleted apply the selected country's settings,
 * resolve the selected city and area names, and notify the listener. unregister drops the listener
 * so a late finish reaches no one.
 */
package library.welnobex.mvp.settings;

import JsonModels.AreaPreoloadResponse;
import JsonModels.AreaResponseModel;
import JsonModels.Landing;
import JsonModels.Response.CustomerAddressInfoJsonResult;
import JsonModels.Response.UserInfoResult;

import lorviro.Customer;
import lorviro.WelnobexFormatter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Address;
import datamodels.Country;

import java.util.ArrayList;
import java.util.Arrays;

import library.welnobex.com.talabatlib.CreateApiUrl;
import library.welnobex.mvp.IGlobalListener;

public class SettingsInteractor implements ISettingInteractor {

    /**
     * Receives onDataLoadingCompleted and errors; null after unregister.
     */
    private SettingsListener settingsListener;
    /**
     * The four flags gate requestCompleted, and each one is set either by a skip branch in
     * getDataforLocaleChange or by its own success handler.
     */
    private boolean userInfoRequestCompleted = false;
    private boolean cityRequestCompleted = false;
    private boolean addressRequestCompleted = false;
    private boolean areaRequestCompleted = false;
    /**
     * Read once at construction, so the choice between city-based and country-wide area loading
     * follows the country that was selected when this object was built.
     */
    private Country country;
    private boolean isUserLoggedIn = false;

    public SettingsInteractor(SettingsListener listener) {
        this.settingsListener = listener;
        isUserLoggedIn = Customer.getInstance().isLoggedIn();
        country=WelnobexUtils.getSelectedCountry();

    }

    /**
     * Errors are passed to the listener by type. No error sets a completion flag.
     */
    public Response.ErrorListener onRequestError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                IGlobalListener.passError(settingsListener, error);
            }
        };
    }

    @Override
    public void getDataforLocaleChange() {
        // The landing request has no skip branch, so it is sent on every call and
        // cityRequestCompleted is only ever set by its response.
        GsonRequest<Landing> countryRequest = new GsonRequest<Landing>(
                AppUrls.GETLANDINGPAGE, Landing.class, null,
                onResultRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(countryRequest);
        if (isUserLoggedIn) {
            // When App is 1 the address lookup is keyed by country instead of city; for example,
            // SelectedCountryId 2 fills the "{cityid}" slot with 2.
            int cityId = GlobalDataModel.SelectedCityId;
            if (GlobalDataModel.App == 1)
                cityId = GlobalDataModel.SelectedCountryId;
            GsonRequest<CustomerAddressInfoJsonResult> customerInfoReq = new GsonRequest<CustomerAddressInfoJsonResult>(
                    CreateApiUrl.createWithParameters(AppUrls.GETADDRESSES,
                            new String[]{"{cityid}", "" + cityId}),
                    CustomerAddressInfoJsonResult.class, null,
                    onAddressReceived(), onRequestError());
            WelnobexVolley.addToRequestQueue(customerInfoReq);
        } else
            addressRequestCompleted = true;
        // App info is fetched only when App is 1; in any other case its flag is set immediately so
        // it cannot block completion.
        if (GlobalDataModel.App == 1) {
            GsonRequest<UserInfoResult> userInfoRequest = new GsonRequest<UserInfoResult>(
                    AppUrls.GETAPPINFO +
                            GlobalDataModel.SelectedCountryId, UserInfoResult.class, null,
                    onUserInfoRecived(), onRequestError());
            WelnobexVolley.addToRequestQueue(userInfoRequest);
        } else
            userInfoRequestCompleted = true;
        // Countries that keep the city in addresses load areas per city, and only once a city is
        // chosen (id above 0); otherwise there is nothing to load and the flag is set. For country
        // 3 and city 7 the URL ends in "3/7".
        if (country.isCityInAddress) {
            if (GlobalDataModel.SelectedCityId > 0) {
                GsonRequest<AreaResponseModel> areaRequest = new GsonRequest<AreaResponseModel>(
                        AppUrls.GETAREAS
                                + GlobalDataModel.SelectedCountryId + "/"
                                + GlobalDataModel.SelectedCityId,
                        AreaResponseModel.class, null, onAreaRecieved(),
                        onRequestError());
                WelnobexVolley.addToRequestQueue(areaRequest);
            } else
                areaRequestCompleted = true;
        } else {
            // Countries without a city in the address preload every area of the country in one
            // request.
            GsonRequest<AreaPreoloadResponse> areaRequest = new GsonRequest<AreaPreoloadResponse>(
                    AppUrls.GETCOUNTRYAREAS
                            + GlobalDataModel.SelectedCountryId,
                    AreaPreoloadResponse.class, null,
                    onPreloadAreaRecieved(), onRequestError());
            WelnobexVolley.addToRequestQueue(areaRequest);

        }
        // Cleared synchronously, before any response arrives.
        GlobalDataModel.filterEngine = null;
        GlobalDataModel.cuisines = null;
    }

    private Response.Listener<UserInfoResult> onUserInfoRecived() {
        return new Response.Listener<UserInfoResult>() {
            @Override
            public void onResponse(UserInfoResult response) {
                userInfoRequestCompleted = true;
                // Every field is copied from response.result except imageBaseUrl, which comes from
                // the top-level baseUrl of the response.
                GlobalDataModel.USERINFO.COUNTRY_ID = response.result.countryId;
                GlobalDataModel.APPPROPERTY.showAd = response.result.showBanner;
                GlobalDataModel.APPPROPERTY.showRatingPopup = response.result.showRateApp;
                GlobalDataModel.APPPROPERTY.chatId = response.result.chatId;
                GlobalDataModel.APPPROPERTY.hasPreload = response.result.hasPreload;
                GlobalDataModel.APPPROPERTY.showMenuBanner = response.result.showMenuBanner;
                GlobalDataModel.APPPROPERTY.showBannerOnMinimise = response.result.alwaysShowBanner;
                GlobalDataModel.APPPROPERTY.appIndexingLevel = response.result.appIndexingLevel;
                GlobalDataModel.APPPROPERTY.googleApiDelay = response.result.googleApiDelay;
                GlobalDataModel.APPPROPERTY.url = response.result.url;
                GlobalDataModel.imageBaseUrl = response.baseUrl;
                requestCompleted();
            }
        };
    }

    private Response.Listener<Landing> onResultRecieved() {
        return new Response.Listener<Landing>() {
            @Override
            public void onResponse(Landing response) {
                GlobalDataModel.countries = response.result.countries;
                cityRequestCompleted = true;
                requestCompleted();
            }
        };
    }

    private Response.Listener<AreaPreoloadResponse> onPreloadAreaRecieved() {
        return new Response.Listener<AreaPreoloadResponse>() {
            @Override
            public void onResponse(AreaPreoloadResponse response) {
                GlobalDataModel.areas = response.result;
                areaRequestCompleted = true;
                requestCompleted();
            }
        };
    }

    /**
     * Re-reads the selected country instead of using the field, then stores its id and name and
     * sets the currency symbol and decimal places used for number formatting.
     */
    public void initialiseCountryPreferences() {
        Country country = WelnobexUtils.getSelectedCountry();
        GlobalDataModel.SelectedCountryId = country.id;
        GlobalDataModel.SelectedCountryName = country.name;
        WelnobexFormatter.getInstance().setFormat(country.currencySymbol, country.numOfDecimalPlaces);
    }

    private Response.Listener<CustomerAddressInfoJsonResult> onAddressReceived() {
        return new Response.Listener<CustomerAddressInfoJsonResult>() {
            @Override
            public void onResponse(CustomerAddressInfoJsonResult response) {
                // The address array is copied into a new ArrayList before it is handed to
                // Customer, together with the customer info and saved card tokens from the same
                // response.
                ArrayList<Address> customerAddresses = new ArrayList<Address>();
                customerAddresses.addAll(Arrays.asList(response.result.addresses));

                Customer customer = Customer.getInstance();
                customer.setCustomerAddress(customerAddresses);
                customer.setCustomerInfo(response.result.customer);
                customer.setSavedCreditCards(response.result.tokens);
                addressRequestCompleted = true;
                requestCompleted();
            }
        };
    }

    /**
     * Called by every success handler; it does nothing until the last of the four flags has been
     * set, so this body runs only for the final response to arrive.
     */
    private void requestCompleted() {

        if (cityRequestCompleted && addressRequestCompleted && userInfoRequestCompleted && areaRequestCompleted) {
            // Country preferences are applied only after all data is stored, so the country id,
            // name and currency format are set along with the newly loaded lists.
            initialiseCountryPreferences();
            if (areaRequestCompleted) {
                // An id of 0 or below means no selection, and in that case the stored name is left
                // unchanged.
                boolean cityExists = GlobalDataModel.SelectedCityId > 0;
                if (cityExists)
                    GlobalDataModel.SelectedCityName = WelnobexUtils.getCityName(GlobalDataModel.SelectedCityId);

                boolean areaExists = GlobalDataModel.SelectedAreaId > 0;
                if (areaExists)
                    GlobalDataModel.SelectedAreaName = WelnobexUtils.getAreaName(GlobalDataModel.SelectedAreaId);

            }
            // Guards against a response that arrives after unregister cleared the listener.
            if (settingsListener != null)
                settingsListener.onDataLoadingCompleted();
        }
    }

    private Response.Listener<AreaResponseModel> onAreaRecieved() {
        return new Response.Listener<AreaResponseModel>() {
            @Override
            public void onResponse(AreaResponseModel response) {
                // City-based loading takes result.area, whereas the preload handler stores result
                // directly; both write to the same GlobalDataModel.areas.
                GlobalDataModel.areas = response.result.area;
                areaRequestCompleted = true;
                requestCompleted();
            }
        };
    }

    @Override
    public void unregister() {
        // Requests already in flight still run and still update the shared state; only the final
        // notification is suppressed.
        settingsListener = null;
    }
}
