/*
 * Issues the home screen's Volley requests: cuisines, restaurants, areas by city or by country,
 * countries, app info and a GPS-to-area lookup. The app-info handler only fills GlobalDataModel
 * and never calls back, while the GPS handler stores nothing but matches the found area to a city
 * before calling back. Several URLs read GlobalDataModel.SelectedCountryId at the time of the
 * call, so it must be set first. Errors from every request go through IGlobalListener.passError.
 */
package library.welnobex.mvp.home;

import JsonModels.AreaPreoloadResponse;
import JsonModels.AreaResponseModel;
import JsonModels.Landing;
import JsonModels.Request.RestaurantReq;
import JsonModels.Response.CuisinesResult;
import JsonModels.Response.GoogleAreaRM;
import JsonModels.Response.UserInfoResult;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.City;
import datamodels.Country;

import library.welnobex.com.talabatlib.CreateApiUrl;
import library.welnobex.mvp.IGlobalListener;
import library.welnobex.com.talabatlib.RestuarntListResponse;

/**
 * Home screen loads; each response is stored in GlobalDataModel before the listener is told.
 */
public class HomeInteractor implements IHomeInteractor {

    /**
     * Null after unregister; success handlers check it, while onRequestError passes it on as it
     * is.
     */
    private HomeScreenListener homeScreenListener;

    public HomeInteractor(HomeScreenListener homeScreenListener) {
        this.homeScreenListener = homeScreenListener;
    }

    @Override
    public void loadCuisines() {
        // GET with the country id appended directly to GETCUISINES; for example, id 3 gives
        // GETCUISINES followed by "3".
        GsonRequest<CuisinesResult> cuisineReq = new GsonRequest<CuisinesResult>(AppUrls.GETCUISINES + GlobalDataModel.SelectedCountryId,
                CuisinesResult.class, null, onCuisinesRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(cuisineReq);
    }

    private Response.Listener<CuisinesResult> onCuisinesRecieved() {
        return new Response.Listener<CuisinesResult>() {
            @Override
            public void onResponse(CuisinesResult response) {
                // Stored before the listener check, so the cuisines update even after unregister.
                GlobalDataModel.cuisines = response.result;
                if (homeScreenListener != null)
                    homeScreenListener.onCuisineLodingCompleted();
            }
        };
    }

    @Override
    public void getRestaurants(int areaId, int cityId, int time) {
        // Same POST as CheckoutInteractor.getRestaurants, with the area, the city and the selected
        // country in the body.
        RestaurantReq restaurantReq = new RestaurantReq(areaId, cityId, GlobalDataModel.SelectedCountryId);
        GsonRequest<RestuarntListResponse> restaurantListRequest = new GsonRequest<RestuarntListResponse>(
                Request.Method.POST, AppUrls.GETRESTANTS, RestuarntListResponse.class,
                null, restaurantReq.getJsonBody(), onRestaurantsRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(restaurantListRequest);
    }

    private Response.Listener<RestuarntListResponse> onRestaurantsRecieved() {
        return new Response.Listener<RestuarntListResponse>() {
            @Override
            public void onResponse(RestuarntListResponse response) {
                // Overwrites the restaurant list and imageBaseUrl; the app-info response also
                // writes imageBaseUrl, so whichever response arrives later wins.
                GlobalDataModel.restaurants = response.result.restaurants;
                GlobalDataModel.imageBaseUrl = response.baseUrl;
                if (homeScreenListener != null)
                    homeScreenListener.onRestaurantListLoaded();
            }
        };
    }

    /**
     * Example: country 2 and city 5 give GETAREAS followed by "2/5".
     */
    @Override
    public void loadAreas(int cityId) {
        // GETAREAS + countryId + "/" + cityId, as the other area loads build it.
        GsonRequest<AreaResponseModel> areaRequest = new GsonRequest<AreaResponseModel>(
                AppUrls.GETAREAS + GlobalDataModel.SelectedCountryId + "/" + cityId,
                AreaResponseModel.class, null, onAreaRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(areaRequest);
    }

    private Response.Listener<AreaResponseModel> onAreaRecieved() {
        return new Response.Listener<AreaResponseModel>() {
            @Override
            public void onResponse(AreaResponseModel response) {
                // Replaces GlobalDataModel.areas with this city's area list; loadAreasForCountry
                // writes the same field, so whichever response arrives last is kept.
                GlobalDataModel.areas = response.result.area;
                if (homeScreenListener != null)
                    homeScreenListener.onAreaLoadingCompleted();
            }
        };
    }

    @Override
    public void getCountries() {
        GsonRequest<Landing> countryRequest = new GsonRequest<Landing>(AppUrls.GETLANDINGPAGE,
                Landing.class, null, onCountriesRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(countryRequest);
    }

    private Response.Listener<Landing> onCountriesRecieved() {
        return new Response.Listener<Landing>() {
            @Override
            public void onResponse(Landing response) {
                // Only the countries of the landing response are kept.
                GlobalDataModel.countries = response.result.countries;
                if (homeScreenListener != null)
                    homeScreenListener.onCountriesLoaded();
            }
        };
    }

    @Override
    public void getUserInfo() {
        // GET with the selected country id appended to GETAPPINFO.
        GsonRequest<UserInfoResult> userInfoRequest = new GsonRequest<UserInfoResult>(
                AppUrls.GETAPPINFO + GlobalDataModel.SelectedCountryId, UserInfoResult.class, null,
                onUserInfoRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(userInfoRequest);
    }

    private Response.Listener<UserInfoResult> onUserInfoRecieved() {
        return new Response.Listener<UserInfoResult>() {
            @Override
            public void onResponse(UserInfoResult response) {
                // Copies the server settings into GlobalDataModel, renaming some: showBanner
                // becomes showAd, showRateApp becomes showRatingPopup and alwaysShowBanner becomes
                // showBannerOnMinimise. No listener is called, so callers cannot tell when this
                // finishes.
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
            }
        };
    }

    @Override
    public void gpsToAddress(double latitude, double longitude) {
        // Latitude and longitude become text through Java's double-to-string conversion, so 25.5
        // gives "25.5" but 0.0001 gives "1.0E-4".
        GsonRequest<GoogleAreaRM> gpsRequest = new GsonRequest<GoogleAreaRM>(CreateApiUrl.createWithParameters(AppUrls.GETAREABYLOCATION,
                new String[]{"{countryId}", "" + GlobalDataModel.SelectedCountryId, "{latitude}", "" + latitude, "{longitude}", "" + longitude}),
                GoogleAreaRM.class, null, onGpsAreaRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(gpsRequest);
    }

    private Response.Listener<GoogleAreaRM> onGpsAreaRecieved() {
        return new Response.Listener<GoogleAreaRM>() {
            @Override
            public void onResponse(GoogleAreaRM response) {
                // The city is looked up in the selected country by the found area's city id.
                Country country = WelnobexUtils.getSelectedCountry();
                City city = null;
                // city stays null when the response has no area, the selected country has no city
                // list, or no city id matches; the listener is called either way.
                if (response.result.area != null && country.cities != null) {
                    for (City c : country.cities) {
                        // Linear scan; the first city whose id equals the area's cityId is used.
                        if (c.id == response.result.area.cityId) {
                            city = c;
                            break;
                        }
                    }
                }
                // The country name comes from the locally selected country, not from the response.
                if (homeScreenListener != null)
                    homeScreenListener.gpsToAddressResult(country.name, response.result.address, response.result.area, city);
            }
        };
    }

    @Override
    public void loadAreasForCountry(int countryId) {
        // countryId comes from the argument, not from SelectedCountryId.
        GsonRequest<AreaPreoloadResponse> areaRequest = new GsonRequest<AreaPreoloadResponse>(
                AppUrls.GETCOUNTRYAREAS + countryId, AreaPreoloadResponse.class, null,
                onPreloadAreaRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(areaRequest);
    }

    private Response.Listener<AreaPreoloadResponse> onPreloadAreaRecieved() {
        return new Response.Listener<AreaPreoloadResponse>() {
            @Override
            public void onResponse(AreaPreoloadResponse response) {
                // Here the whole result is the area list, unlike loadAreas, which reads
                // result.area.
                GlobalDataModel.areas = response.result;
                if (homeScreenListener != null)
                    homeScreenListener.onAreaPreloadCompleted();
            }
        };
    }

    /**
     * Maps Volley errors to listener callbacks, as IGlobalListener.passError does.
     */
    public Response.ErrorListener onRequestError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // homeScreenListener is read when the error arrives, so null is passed after
                // unregister.
                IGlobalListener.passError(homeScreenListener, error);
            }
        };
    }

    @Override
    public void unregister() {
        // Requests already queued still complete and still update GlobalDataModel.
        homeScreenListener = null;
    }
}
