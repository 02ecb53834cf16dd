/*
 * Loads the data the splash screen needs before it moves on, and exchanges a guid and email for a
 * token. startLoadingData queues up to four requests and turns a completion flag true as each
 * answers. After every response, requestCompleted checks the flags, and once the current route has
 * what it needs it calls onLoadingCompleted with a screen name and the update state.
 * startLoadingSingleInitData gets the same data from one request and routes in
 * appInitRequestCompleted. Responses write into the static GlobalDataModel, and
 * initialiseCountryPreferences reads the country list from there, so it runs only after that list
 * is stored. A single listener field receives every callback; each entry method sets it, and
 * unregister clears it.
 */
package library.welnobex.mvp.splash;

import JsonModels.AreaResponseModel;
import JsonModels.Landing;
import JsonModels.Response.AppInitRM;
import JsonModels.Response.CustomerAddressInfoJsonResult;
import JsonModels.Response.UserInfoResult;

import android.content.Context;
import android.util.Log;

import lorviro.Customer;
import lorviro.WelnobexFormatter;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexTokenRequest;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.City;
import datamodels.Country;
import datamodels.LoginRM;
import datamodels.Token;

import library.welnobex.com.talabatlib.CreateApiUrl;
import library.welnobex.mvp.IGlobalListener;

public class SplashInteractor implements ISplashInteractor {

    /**
     * Each flag turns true when its request answers, or at once when that request is not sent in
     * this run. The flags are never reset, so one instance tracks one loading run.
     */
    private boolean cityRequestCompleted = false;
    private boolean areaRequestCompleted = false;
    private boolean addressRequestCompleted = false;

    /**
     * Update state read from the landing or init response and passed with every
     * onLoadingCompleted. forceUpdateString keeps its earlier value, empty at first, when neither
     * update is flagged.
     */
    private boolean isForceUpdate = false;
    private boolean isNormalUpdate = false;
    private String forceUpdateString = "";
    private boolean isUserLoggedIn = false;
    private boolean isFirstTimeUser = false;
    private boolean userInfoRequestCompleted = false;
    /**
     * Set by initialiseCountryPreferences when App is 1 and neither the selected nor the
     * server-detected country id is above zero. It sends first-time users to the country selection
     * screen.
     */
    private boolean countryNotDetected = false;
    /**
     * Limits initialiseCountryPreferences to one call from requestCompleted, which runs once per
     * response.
     */
    private boolean countryInitialised = false;
    /**
     * Guid handed back through onTokenMigrated when the token request succeeds.
     */
    private String guid = "";
    /**
     * Shared by token migration and both loading paths. Each entry method replaces it and
     * unregister clears it, so every callback checks it for null.
     */
    private ISplashCompletionListener iSplashCompletionListener;

    @Override
    public void migrateToken(ISplashCompletionListener iSplashCompletionListener, String guid, String email) {
        // Builds a password-grant login with the email as user name and the guid as password. The
        // guid and the listener are stored in fields before the request is queued, because the
        // response callbacks read them from there.
        LoginRM loginRM = new LoginRM();
        loginRM.GrantType = "password";
        loginRM.UserName = email;
        loginRM.Password = guid;
        this.guid = guid;
        this.iSplashCompletionListener = iSplashCompletionListener;
        RequestQueue requestQueue = WelnobexVolley.getRequestQueue();
        WelnobexTokenRequest tokenRequest = new WelnobexTokenRequest(loginRM, true,
                onTokenResultRecieved(),
                onTokenError());
        requestQueue.add(tokenRequest);

    }

    private Response.Listener<Token> onTokenResultRecieved() {
        return new Response.Listener<Token>() {
            @Override
            public void onResponse(Token response) {
                // The new token becomes the global token before the listener receives the stored
                // guid.
                GlobalDataModel.token = response;
                if (iSplashCompletionListener !=null){
                    iSplashCompletionListener.onTokenMigrated(guid);
                }
            }
        };
    }

    /**
     * Every response calls requestCompleted. In every branch it waits for both the landing and the
     * user-info responses, and the user-info request is only sent when App is 1. A request that is
     * not sent counts as answered.
     */
    @Override
    public void startLoadingData(ISplashCompletionListener iSplashCompletionListener, final Context context, boolean forceGetCountryIdFromServer, final boolean loadArea, boolean isUserLoggedIn, final boolean isFirstTimeUser) {

        this.iSplashCompletionListener = iSplashCompletionListener;

        this.isUserLoggedIn = isUserLoggedIn;
        this.isFirstTimeUser = isFirstTimeUser;
        // The landing request is always sent; its response fills the country list and the update
        // state.
        GsonRequest<Landing> countryRequest = new GsonRequest<>(AppUrls.GETLANDINGPAGE,
                Landing.class,
                null,
                onResultRecieved(),
                onRequestError());
        WelnobexVolley.addToRequestQueue(countryRequest);

        // Areas are fetched only for returning users when App is not 1, with the selected country
        // and city ids in the path. Otherwise the area flag is set here, so requestCompleted does
        // not wait for it.
        if (GlobalDataModel.App != 1 && !isFirstTimeUser) {
            GsonRequest<AreaResponseModel> areaResponseReq = new GsonRequest<>(AppUrls.GETAREAS + GlobalDataModel.SelectedCountryId + "/" + GlobalDataModel.SelectedCityId,
                    AreaResponseModel.class,
                    null,
                    onAreaLoaded(),
                    onRequestError());
            WelnobexVolley.addToRequestQueue(areaResponseReq);
        } else {
            areaRequestCompleted = true;
        }


        // Addresses are requested only for logged-in users. When none is sent,
        // addressRequestCompleted stays false, and only the returning logged-in route checks it.
        if (isUserLoggedIn) {
            // The {cityid} placeholder takes the selected city id, or the selected country id when
            // App is 1. Example: with App 1, country 3 and city 12, the addresses are queried with
            // 3.
            int cityId = GlobalDataModel.SelectedCityId;
            if (GlobalDataModel.App == 1){
                cityId = GlobalDataModel.SelectedCountryId;
            }
            GsonRequest<CustomerAddressInfoJsonResult> customerInfoReq = new GsonRequest<>(CreateApiUrl.createWithParameters(AppUrls.GETADDRESSES,new String[]{"{cityid}",cityId+""}),
                    CustomerAddressInfoJsonResult.class,
                    null,
                    onAddressReceived(),
                    onRequestError());
            WelnobexVolley.addToRequestQueue(customerInfoReq);
        }

        // User info carries the server-detected country id and the app properties. It is fetched
        // only when App is 1; otherwise its flag is set here.
        if (GlobalDataModel.App == 1) {
            GsonRequest<UserInfoResult> userInfoRequest = new GsonRequest<>(AppUrls.GETAPPINFO + GlobalDataModel.SelectedCountryId,
                    UserInfoResult.class,
                    null,
                    onUserInfoRecived(),
                    onRequestError());
            WelnobexVolley.addToRequestQueue(userInfoRequest);
        } else {
            userInfoRequestCompleted = true;
        }
    }

    @Override
    public void startLoadingSingleInitData(final ISplashCompletionListener iSplashCompletionListener, final Context context, boolean forceGetCountryIdFromServer, final boolean loadArea, boolean isUserLoggedIn, final boolean isFirstTimeUser) {
        this.iSplashCompletionListener = iSplashCompletionListener;
        this.isUserLoggedIn = isUserLoggedIn;
        this.isFirstTimeUser = isFirstTimeUser;
        // This one request replaces the four separate ones, and its response both fills the global
        // data and picks the screen.
        GsonRequest<AppInitRM> appInitilizeRequest = new GsonRequest<>(AppUrls.GETAPPINFOV2 + GlobalDataModel.SelectedCountryId,
                AppInitRM.class,
                null,
                onAppInitSingleResultReceived(),
                onRequestError());

        WelnobexVolley.addToRequestQueue(appInitilizeRequest);
    }

    private Response.Listener<Landing> onResultRecieved() {
        return new Response.Listener<Landing>() {
            @Override
            public void onResponse(Landing response) {

                // Stores the country list, then looks up the names for the selected ids. The
                // country loop stops early only when a city is selected, and a name stays
                // unchanged when its id is not found. Example: country 2 with city 0 sets only the
                // country name.
                GlobalDataModel.countries = response.result.countries;
                cityRequestCompleted = true;
                boolean assignCountryName = GlobalDataModel.SelectedCountryId > 0;
                boolean assignCityName = GlobalDataModel.SelectedCityId > 0;
                if (assignCountryName) {
                    for (Country c : GlobalDataModel.countries) {
                        if (c.id == GlobalDataModel.SelectedCountryId) {
                            GlobalDataModel.SelectedCountryName = c.name;

                            if (assignCityName) {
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

                isForceUpdate = response.result.dversion.isForceUpdate();
                isNormalUpdate = response.result.dversion.isUpdateAvailable();

                if (isForceUpdate || isNormalUpdate) {
                    forceUpdateString = response.result.dversion.getMessage();
                }

                requestCompleted();
            }
        };
    }

    private Response.Listener<AppInitRM> onAppInitSingleResultReceived() {

        return new Response.Listener<AppInitRM>() {
            @Override
            public void onResponse(AppInitRM response) {
                // A country id above zero means the server detected a country: the globals are
                // filled and appInitRequestCompleted picks the screen. Otherwise the user goes
                // straight to country selection.
                if (response.result.countryId > 0) {

                    GlobalDataModel.countries = response.result.countries;
                    boolean assignCountryName = GlobalDataModel.SelectedCountryId > 0;
                    boolean assignCityName = GlobalDataModel.SelectedCityId > 0;
                    if (assignCountryName) {
                        for (Country c : GlobalDataModel.countries) {
                            if (c.id == GlobalDataModel.SelectedCountryId) {
                                GlobalDataModel.SelectedCountryName = c.name;

                                if (assignCityName) {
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
                    // These must be set before appInitRequestCompleted, because its
                    // initialiseCountryPreferences reads the country list and USERINFO.COUNTRY_ID.
                    GlobalDataModel.USERINFO.COUNTRY_ID = response.result.countryId;
                    GlobalDataModel.APPPROPERTY.appIndexingLevel = response.result.appIndexingLevel;
                    GlobalDataModel.APPPROPERTY.googleApiDelay = response.result.googleApiDelay;
                    GlobalDataModel.APPPROPERTY.showAd = response.result.showBanner;
                    GlobalDataModel.APPPROPERTY.showRatingPopup = response.result.showRateApp;
                    GlobalDataModel.APPPROPERTY.chatId = response.result.chatId;
                    GlobalDataModel.APPPROPERTY.hasPreload = response.result.hasPreload;
                    GlobalDataModel.APPPROPERTY.showMenuBanner = response.result.showMenuBanner;
                    GlobalDataModel.APPPROPERTY.showBannerOnMinimise = response.result.alwaysShowBanner;
                    GlobalDataModel.APPPROPERTY.url = response.result.url;
                    GlobalDataModel.imageBaseUrl = response.baseUrl;
                    GlobalDataModel.hasGps = response.result.hasGps;
                    GlobalDataModel.shareText = response.result.sharetext;
                    GlobalDataModel.areas = response.result.areas;
                    GlobalDataModel.homePageBanners = response.result.homePageBanner;

                    if (iSplashCompletionListener !=null) {
                        iSplashCompletionListener.onCustomerAddressRecivedSingleRes(response.result);
                    }
                    readApplicationUpdate(response);
                    // COUNTRY_ID was just set above zero, so initialiseCountryPreferences does not
                    // set countryNotDetected in this path.
                    appInitRequestCompleted();
                }else{
                    // With no detected country, only the country list, the names and the update
                    // state are stored, and only while a listener is registered. None of the app
                    // properties above are set.
                    if (iSplashCompletionListener!=null) {
                        GlobalDataModel.countries = response.result.countries;
                        boolean assignCountryName = GlobalDataModel.SelectedCountryId > 0;
                        boolean assignCityName = GlobalDataModel.SelectedCityId > 0;
                        if (assignCountryName) {
                            for (Country c : GlobalDataModel.countries) {
                                if (c.id == GlobalDataModel.SelectedCountryId) {
                                    GlobalDataModel.SelectedCountryName = c.name;

                                    if (assignCityName) {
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
                        readApplicationUpdate(response);
                        // This route skips appInitRequestCompleted, so no country is adopted and
                        // no currency format is set.
                        iSplashCompletionListener.onLoadingCompleted("Country Selection Screen",isForceUpdate,isNormalUpdate,forceUpdateString);

                    }
                }
            }
        };
    }

    /**
     * Routes after a single init response. First-time users go to country selection when no
     * country was detected, and home otherwise. Everyone else goes to the ad screen when showAd is
     * set, and home otherwise; the logged-in and guest branches choose the same way.
     */
    private void appInitRequestCompleted() {
        initialiseCountryPreferences();
        if (isFirstTimeUser){
            if (countryNotDetected) {
                if (iSplashCompletionListener != null) {
                    iSplashCompletionListener.onLoadingCompleted("Country Selection Screen", isForceUpdate, isNormalUpdate, forceUpdateString);
                }
            } else {
                if (iSplashCompletionListener != null) {
                    iSplashCompletionListener.onLoadingCompleted("Home Screen", isForceUpdate, isNormalUpdate, forceUpdateString);

                }
            }
        }else if (isUserLoggedIn){
            if (GlobalDataModel.APPPROPERTY.showAd) {
                if (iSplashCompletionListener != null) {
                    iSplashCompletionListener.onLoadingCompleted("Ad Screen",isForceUpdate,isNormalUpdate,forceUpdateString);
                }
            } else {

                if (iSplashCompletionListener != null) {
                    iSplashCompletionListener.onLoadingCompleted("Home Screen",isForceUpdate,isNormalUpdate,forceUpdateString);
                }
            }
        }else{

            if (GlobalDataModel.APPPROPERTY.showAd) {
                if (iSplashCompletionListener != null) {
                    iSplashCompletionListener.onLoadingCompleted("Ad Screen",isForceUpdate,isNormalUpdate,forceUpdateString);
                }
            } else {

                if (iSplashCompletionListener != null) {
                    iSplashCompletionListener.onLoadingCompleted("Home Screen",isForceUpdate,isNormalUpdate,forceUpdateString);
                }
            }
        }

    }

    /**
     * Shared by both init branches; it has the same rule as the landing response.
     */
    private void readApplicationUpdate(AppInitRM response) {
        isForceUpdate = response.result.dversion.isForceUpdate();
        isNormalUpdate = response.result.dversion.isUpdateAvailable();

        if (isForceUpdate || isNormalUpdate) {
            forceUpdateString = response.result.dversion.getMessage();
        }
    }

    private Response.Listener<AreaResponseModel> onAreaLoaded() {
        return new Response.Listener<AreaResponseModel>() {
            @Override
            public void onResponse(AreaResponseModel response) {
                // Replaces the global area list, then runs the completion check.
                GlobalDataModel.areas = response.result.area;
                areaRequestCompleted = true;
                requestCompleted();
            }
        };
    }

    private Response.Listener<CustomerAddressInfoJsonResult> onAddressReceived() {
        return new Response.Listener<CustomerAddressInfoJsonResult>() {
            @Override
            public void onResponse(CustomerAddressInfoJsonResult response) {

                // The addresses and the saved card tokens are passed on only while a listener is
                // registered. The flag is set either way, so loading can still complete.
                if (iSplashCompletionListener !=null){
                    iSplashCompletionListener.onCustomerAddressRecieved(response);
                    Customer.getInstance().setSavedCreditCards(response.result.tokens);
                }
                addressRequestCompleted = true;
                requestCompleted();
            }
        };
    }

    private Response.Listener<UserInfoResult> onUserInfoRecived() {
        return new Response.Listener<UserInfoResult>() {
            @Override
            public void onResponse(UserInfoResult response) {
                // The flag is set before the globals are copied, and requestCompleted runs last,
                // after the detected country id it needs has been stored.
                userInfoRequestCompleted = true;

                GlobalDataModel.JSON.sideMenuSectionLinks = response.result.linkmenusection;

                GlobalDataModel.USERINFO.COUNTRY_ID = response.result.countryId;
                Log.d("CountryIdUI", "from userInfo: " + response.result.countryId);

                GlobalDataModel.APPPROPERTY.appIndexingLevel = response.result.appIndexingLevel;
                GlobalDataModel.APPPROPERTY.googleApiDelay = response.result.googleApiDelay;
                GlobalDataModel.APPPROPERTY.showAd = response.result.showBanner;
                GlobalDataModel.APPPROPERTY.showRatingPopup = response.result.showRateApp;
                GlobalDataModel.APPPROPERTY.chatId = response.result.chatId;
                GlobalDataModel.APPPROPERTY.hasPreload = response.result.hasPreload;
                GlobalDataModel.APPPROPERTY.showMenuBanner = response.result.showMenuBanner;
                GlobalDataModel.APPPROPERTY.showBannerOnMinimise = response.result.alwaysShowBanner;
                GlobalDataModel.APPPROPERTY.url = response.result.url;
                GlobalDataModel.imageBaseUrl = response.baseUrl;
                requestCompleted();
            }
        };
    }

    /**
     * Shared by every data request, so each failing request reports onDataLoadingFailed first, and
     * one run can report it several times. A type-specific callback follows, as
     * IGlobalListener.passError maps it; an auth failure first calls onAuthFailure, and clears the
     * token after the callbacks.
     */
    public Response.ErrorListener onRequestError() {

        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A failure sets no completion flag, so when the current route waits for the
                // failed request, requestCompleted never picks a screen in this run.
                if (iSplashCompletionListener !=null){
                    iSplashCompletionListener.onDataLoadingFailed();
                }

                if (error instanceof AuthFailureError && iSplashCompletionListener != null) {
                    iSplashCompletionListener.onAuthFailure();
                }
                IGlobalListener.passError(iSplashCompletionListener, error);
                if (error instanceof AuthFailureError) {
                    //token expired
                    GlobalDataModel.token = null;
                }
            }
        };
    }

    /**
     * Every failure reports onTokenMigrated(null).
     */
    public Response.ErrorListener onTokenError() {

        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (iSplashCompletionListener !=null){
                    iSplashCompletionListener.onTokenMigrated(null);
                }
                // Auth failures clear the token. Server and network errors pass silently, and any
                // other error prints its stack trace.
                if (error instanceof AuthFailureError) {
                    //token expired
                    GlobalDataModel.token = null;
                } else if (!(error instanceof ServerError) && !(error instanceof NetworkError)) {
                    error.printStackTrace();
                }
            }
        };
    }

    /**
     * Called after each response. The first-time and guest routes need the landing and user-info
     * responses; returning users also need the areas, and logged-in users the addresses.
     * First-time users never wait for addresses.
     */
    private void requestCompleted() {
        // Runs once both the landing and user-info responses are in, because it needs the country
        // list and the detected country id. It runs before the routing below reads
        // countryNotDetected. Example: for a returning guest with App 2, the user-info flag is set
        // at start; the landing response initialises the country but waits, and the area response
        // then routes.
        if (cityRequestCompleted && userInfoRequestCompleted && !countryInitialised) {
            initialiseCountryPreferences();
            countryInitialised = true;
        }
        if (!isFirstTimeUser) {

            if (isUserLoggedIn) {
                if (cityRequestCompleted && addressRequestCompleted && userInfoRequestCompleted && areaRequestCompleted) {
                    if (GlobalDataModel.APPPROPERTY.showAd) {
                        if (iSplashCompletionListener != null) {
                            iSplashCompletionListener.onLoadingCompleted("Ad Screen",isForceUpdate,isNormalUpdate,forceUpdateString);

                        }
                    } else {
                        if (iSplashCompletionListener != null) {
                            iSplashCompletionListener.onLoadingCompleted("Home Screen",isForceUpdate,isNormalUpdate,forceUpdateString);

                        }
                    }
                }
            } else {
                if (cityRequestCompleted && userInfoRequestCompleted && areaRequestCompleted) {
                    if (GlobalDataModel.APPPROPERTY.showAd) {
                        if (iSplashCompletionListener != null) {
                            iSplashCompletionListener.onLoadingCompleted("Ad Screen",isForceUpdate,isNormalUpdate,forceUpdateString);

                        }
                    } else {
                        if (iSplashCompletionListener!= null) {
                            iSplashCompletionListener.onLoadingCompleted("Home Screen",isForceUpdate,isNormalUpdate,forceUpdateString);

                        }
                    }
                }
            }
        } else {
            // First-time users ignore areas and addresses. countryNotDetected, set by the
            // initialisation just above, chooses country selection over home.
            if (cityRequestCompleted && userInfoRequestCompleted) {
                if (countryNotDetected) {
                    if (iSplashCompletionListener != null) {
                        iSplashCompletionListener.onLoadingCompleted("Country Selection Screen",isForceUpdate,isNormalUpdate,forceUpdateString);

                    }
                } else {
                    if (iSplashCompletionListener!= null) {
                        iSplashCompletionListener.onLoadingCompleted("Home Screen",isForceUpdate,isNormalUpdate,forceUpdateString);


                    }
                }
            }
        }
    }

    /**
     * Finds the selected country in the global list. With no selection and App 1, it adopts the
     * server-detected country, makes it the selection and asks the listener to persist it.
     * Example: selected 0 and detected 4 with country 4 listed makes 4 the selection; if 4 is not
     * listed, the selection stays 0 and countryNotDetected stays false.
     */
    public void initialiseCountryPreferences() {
        Country country = null;
        if (GlobalDataModel.SelectedCountryId > 0) {
            for (Country co : GlobalDataModel.countries) {
                if (co.id == GlobalDataModel.SelectedCountryId) {
                    country = co;
                    break;
                }
            }
        } else {
            // With no selection and App not 1, no country is chosen and countryNotDetected stays
            // false.
            if (GlobalDataModel.App == 1) {
                if (GlobalDataModel.USERINFO.COUNTRY_ID > 0) {
                    for (Country co : GlobalDataModel.countries) {
                        if (co.id == GlobalDataModel.USERINFO.COUNTRY_ID) {
                            country = co;
                            GlobalDataModel.SelectedCountryId = co.id;
                            GlobalDataModel.SelectedCountryName = co.name;
                            if (iSplashCompletionListener !=null){
                                iSplashCompletionListener.saveCountryInPrefs(GlobalDataModel.SelectedCountryId, GlobalDataModel.SelectedCountryName);
                            }
                            break;
                        }
                    }
                } else {
                    countryNotDetected = true;
                }
            }
        }
        // A found country sets the currency symbol and decimal places of the shared formatter;
        // when none is found, the formatter keeps its current settings.
        if (country != null) {
            WelnobexFormatter.getInstance().setFormat(country.currencySymbol, country.numOfDecimalPlaces);
        }
    }

    @Override
    public void unregister() {
        // Stops callbacks from responses that arrive later. The landing, area, user-info,
        // detected-country init and token responses still write GlobalDataModel, because those
        // writes sit outside the null checks.
        this.iSplashCompletionListener = null;

    }
}
