/*
 * Receives what the splash interactor reports: load and auth failures, a detected country to
 * persist, customer addresses and init data, the guid once token migration ends, and finally the
 * screen to open along with the force and normal update state.
 */
package library.welnobex.mvp.splash;

import JsonModels.AppInitResponse;
import JsonModels.Response.CustomerAddressInfoJsonResult;

import library.welnobex.mvp.IGlobalListener;

public interface ISplashCompletionListener extends IGlobalListener {

    void onDataLoadingFailed();

    void onAuthFailure();

    void saveCountryInPrefs(int selectedCountryId, String selectedCountryName);

    void onForceUpdatePopup(String forceUpdateMessage);

    void onCustomerAddressRecieved(CustomerAddressInfoJsonResult body);
    void showNormalUpdate(String title, String message);
    /**
     * guid is null when token migration fails.
     */
    void onTokenMigrated(String guid);
    void onCustomerAddressRecivedSingleRes(AppInitResponse body);
    void onLoadingCompleted(String screenName, boolean isForceUpdate, boolean isNormalUpdate, String forceUpdateString);
}
