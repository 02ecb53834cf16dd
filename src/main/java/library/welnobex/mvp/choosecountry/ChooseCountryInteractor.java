/*
 * Loads data for the selected country over Volley, stores it in static GlobalDataModel fields and
 * the Customer singleton, and tells a ChooseCountryListener when done. loadCountrySpecificData
 * queues up to two independent requests, addresses when logged in and app info when App is 1. Two
 * flags let requestCompleted notify only after each queued request has succeeded, and a branch
 * that queues nothing marks its flag done at once. loadAppinitCountrySpecficData queues one
 * combined request whose handler fills countries, names, app settings and customer data, then sets
 * both flags. Failures go through onRequestError, and unregister detaches the listener.
 */
package library.welnobex.mvp.choosecountry;

import JsonModels.Response.AppInitRM;
import JsonModels.Response.CustomerAddressInfoJsonResult;
import JsonModels.Response.UserInfoResult;

import lorviro.Customer;
import lorviro.WelnobexFormatter;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Address;
import datamodels.City;
import datamodels.Country;

import java.util.ArrayList;
import java.util.Arrays;

import library.welnobex.com.talabatlib.CreateApiUrl;
import library.welnobex.mvp.IGlobalListener;

public class ChooseCountryInteractor implements IChooseCountryInteractor {

    private ChooseCountryListener listener;
    /**
     * Each flag is true once its request has succeeded or was not needed; requestCompleted waits
     * for both, and loadCountrySpecificData resets them.
     */
    private boolean userInfoRequestCompleted;
    private boolean addressRequestCompleted;

    public ChooseCountryInteractor(ChooseCountryListener chooseCountryListener){
        listener = chooseCountryListener;
    }

    @Override
    public void loadCountrySpecificData(Country country) {
        // Clear both before queuing so that flags left true by an earlier load do not count for
        // this one.
        userInfoRequestCompleted = addressRequestCompleted = false;

        if (Customer.getInstance().isLoggedIn()) {
            // The {cityid} placeholder normally gets the selected city, but when App is 1 the
            // selected country id is used instead; for example App 1 and SelectedCountryId 3 put
            // "3" in the URL.
            int cityId = GlobalDataModel.SelectedCityId;
            if(GlobalDataModel.App == 1) {
                cityId = GlobalDataModel.SelectedCountryId;
            }
            GsonRequest<CustomerAddressInfoJsonResult> customerInfoReq = new GsonRequest<>(
                    CreateApiUrl.createWithParameters(
                            AppUrls.GETADDRESSES,
                            new String[]{"{cityid}", String.valueOf(cityId)}
                    ),
                    CustomerAddressInfoJsonResult.class, null, onAddressReceived(), onRequestError());
            // Volley answers later through onAddressReceived or onRequestError; a failure leaves
            // addressRequestCompleted false, so requestCompleted stays silent.
            WelnobexVolley.addToRequestQueue(customerInfoReq);
        } else {
            // A guest gets no address request, so only the app-info request is awaited.
            addressRequestCompleted = true;
        }

        // This request runs independently of the address request. Each success calls
        // requestCompleted, which tells the listener once both have answered, in either order.
        if(GlobalDataModel.App == 1) {
            // The country id is appended directly to GETAPPINFO, with no placeholder.
            GsonRequest<UserInfoResult> userInfoRequest = new GsonRequest<>(AppUrls.GETAPPINFO + GlobalDataModel.SelectedCountryId, UserInfoResult.class, null, onUserInfoRecived(), onRequestError());
            WelnobexVolley.addToRequestQueue(userInfoRequest);
        } else {
            // Outside App 1 there is no app-info request, so only the address request is awaited.
            userInfoRequestCompleted = true;
        }


    }

    /**
     * The URL takes the country from GlobalDataModel.SelectedCountryId, so that must be set first,
     * as countrySelected does.
     */
    public void loadAppinitCountrySpecficData(Country country){

        GsonRequest<AppInitRM> appInitilizeRequest = new GsonRequest<>(
                AppUrls.GETAPPINFOV2+GlobalDataModel.SelectedCountryId,
                AppInitRM.class, null, onAppinitCountrySpecifiedDataReceived(), onRequestError()
        );

        WelnobexVolley.addToRequestQueue(appInitilizeRequest);
    }
    private Response.Listener<AppInitRM> onAppinitCountrySpecifiedDataReceived() {
        return new Response.Listener<AppInitRM>() {
            @Override
            public void onResponse(AppInitRM response) {
                // Replaces the cached country list, then, when the stored ids are positive,
                // refreshes the selected country's name and, within that country's cities, the
                // city name. An id of 0 or less skips the lookup and leaves the name as it was;
                // for example SelectedCountryId 2 with SelectedCityId 0 updates only the country
                // name.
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


                // Runs on the new country list but before COUNTRY_ID is updated below, so its App
                // 1 fallback sees the COUNTRY_ID held before this response.
                initialiseCountryPreferences();
                GlobalDataModel.USERINFO.COUNTRY_ID = response.result.countryId;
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
                // Copies the address array into a list for Customer, as onAddressReceived does.
                final ArrayList<Address> customerAddresses = new ArrayList<>();
                customerAddresses.addAll(Arrays.asList(response.result.addresses));

                final Customer customer = Customer.getInstance();
                customer.setCustomerAddress(customerAddresses);
                customer.setCustomerInfo(response.result.customer);
                customer.setSavedCreditCards(response.result.tokens);
                // This one response holds both the app info and the addresses. Runs last so the
                // listener sees the updated globals and customer data.
                userInfoRequestCompleted = addressRequestCompleted = true;
                requestCompleted();
            }
        };
    }

    /**
     * Chooses the country to format money with: the one matching SelectedCountryId when that is
     * positive, otherwise, for App 1 with a positive COUNTRY_ID, the one matching that id, which
     * also becomes the selection and is saved via the listener. For example SelectedCountryId 0,
     * App 1 and COUNTRY_ID 5 select country 5 and call saveCountryInPrefs(5, its name). If nothing
     * matches, the formatter keeps its current format.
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
        } else if (GlobalDataModel.App == 1) {
            if (GlobalDataModel.USERINFO.COUNTRY_ID > 0) {
                for (Country co : GlobalDataModel.countries) {
                    if (co.id == GlobalDataModel.USERINFO.COUNTRY_ID) {
                        country = co;

                        GlobalDataModel.SelectedCountryId = co.id;
                        GlobalDataModel.SelectedCountryName = co.name;
                        if(listener != null) {
                            listener.saveCountryInPrefs(GlobalDataModel.SelectedCountryId, GlobalDataModel.SelectedCountryName);
                        }

                        break;
                    }
                }
            }
        }
        if(country != null) {
            WelnobexFormatter.getInstance().setFormat(country.currencySymbol, country.numOfDecimalPlaces);
        }
    }



    private Response.Listener<UserInfoResult> onUserInfoRecived() {
        return new Response.Listener<UserInfoResult>() {
            @Override
            public void onResponse(UserInfoResult response) {
                // Set before the requestCompleted call at the end so that call sees this request
                // as done.
                userInfoRequestCompleted = true;

                GlobalDataModel.APPPROPERTY.showAd = response.result.showBanner;
                GlobalDataModel.APPPROPERTY.showRatingPopup = response.result.showRateApp;
                GlobalDataModel.APPPROPERTY.chatId = response.result.chatId;
                GlobalDataModel.APPPROPERTY.hasPreload = response.result.hasPreload;
                GlobalDataModel.APPPROPERTY.showMenuBanner = response.result.showMenuBanner;
                GlobalDataModel.APPPROPERTY.showBannerOnMinimise = response.result.alwaysShowBanner;
                GlobalDataModel.APPPROPERTY.url = response.result.url;
                GlobalDataModel.APPPROPERTY.appIndexingLevel = response.result.appIndexingLevel;
                GlobalDataModel.APPPROPERTY.googleApiDelay = response.result.googleApiDelay;
                GlobalDataModel.JSON.sideMenuSectionLinks = response.result.linkmenusection;

                GlobalDataModel.imageBaseUrl = response.baseUrl;
                requestCompleted();

            }
        };
    }

    private Response.Listener<CustomerAddressInfoJsonResult> onAddressReceived() {
        return new Response.Listener<CustomerAddressInfoJsonResult>() {
            @Override
            public void onResponse(CustomerAddressInfoJsonResult response) {
                // Replaces the customer's addresses, profile and saved cards with this response
                // before marking the address request done.
                final ArrayList<Address> customerAddresses = new ArrayList<>();
                customerAddresses.addAll(Arrays.asList(response.result.addresses));
                final Customer customer=Customer.getInstance();
                customer.setCustomerAddress(customerAddresses);
                customer.setCustomerInfo(response.result.customer);
                customer.setSavedCreditCards(response.result.tokens);
                addressRequestCompleted = true;
                if(response.result.tokens != null && response.result.tokens.length>0){
                    Customer.getInstance().setSavedCreditCards(response.result.tokens);
                }
                requestCompleted();
            }
        };
    }

    /**
     * Called by each success handler, so whichever of the two requests answers last triggers the
     * notification; with no listener attached the event is dropped, not queued.
     */
    private void requestCompleted() {
        if(listener != null && userInfoRequestCompleted && addressRequestCompleted) {
            listener.onCountrySpecificDataLoaded();
        }
    }

    /**
     * Maps Volley errors to listener callbacks, as IGlobalListener.passError does; an auth failure
     * also clears the token, even when no listener is attached.
     */
    public Response.ErrorListener onRequestError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                IGlobalListener.passError(listener, error);
                if (error instanceof AuthFailureError)
                    GlobalDataModel.token = null;
            }
        };
    }

    @Override
    public void unregister() {
        // After this, responses still update GlobalDataModel and Customer, but requestCompleted
        // and initialiseCountryPreferences skip their listener calls.
        listener = null;
    }
}
