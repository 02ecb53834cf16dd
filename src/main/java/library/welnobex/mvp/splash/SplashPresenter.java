/*
 * Runs the splash screen's startup. The constructor copies the saved country, city, area and
 * language from shared preferences into GlobalDataModel, applies a saved language that differs
 * from the device's, and records whether the user is new and whether a token exists.
 * startSplashScreen then either migrates stored credentials first or starts the init data load
 * directly through the interactor. The interactor reports back through the listener callbacks,
 * which forward update prompts, errors and completion to the view or hand completion to a
 * deep-link presenter. onDestroy drops the view and unregisters the interactor.
 */
package library.welnobex.mvp.splash;

import JsonModels.AppInitResponse;
import JsonModels.Response.CustomerAddressInfoJsonResult;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import lorviro.Cart;
import lorviro.Customer;

import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Address;
import datamodels.LoginRM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import tracking.AppTracker;
import tracking.deeplink.IDeepLinkPresenter;

public class SplashPresenter implements ISplashPresenter, ISplashCompletionListener {

    private static final String TAG = "Splash Screen";
    private SplashView splashView;
    private ISplashInteractor iSplashInteractor;
    /**
     * When true, a finished load is handed to deepLinkPresenter instead of the view's
     * onLoadingCompleted.
     */
    private boolean deeplinkRedirection = false;
    private IDeepLinkPresenter deepLinkPresenter;
    /**
     * Set in retriveSavedInfo and set again in startSplashScreen, then passed to every init data
     * load.
     */
    private boolean isFirstTimeUser;
    private boolean isUserLoggedIn;


    public SplashPresenter(SplashView splashView) {
        this.splashView = splashView;
        GlobalDataModel.App = 1;
        // splashView must be assigned before this call, because retriveSavedInfo may call
        // changeLocale with splashView.getContext().
        retriveSavedInfo(splashView.getContext());
        iSplashInteractor = new SplashInteractor();
    }

    @Override
    public void startSplashScreen() {
        // Only an id of exactly 0 counts as first-time here, while retriveSavedInfo treats any id
        // not above 0 as first-time; this later value is the one passed on.
        isFirstTimeUser = GlobalDataModel.SelectedCountryId == 0;
        LoginRM loginRM= Customer.isMigratableGUIDPresent(splashView.getContext());
        // With migratable credentials, the init load is deferred until onTokenMigrated reports
        // back.
        if(loginRM!=null){
            iSplashInteractor.migrateToken(this, loginRM.Password, loginRM.UserName);
        }else{
            iSplashInteractor.startLoadingSingleInitData(this, splashView.getContext(), false, false, isUserLoggedIn, isFirstTimeUser);
        }

        // Runs right after the load is started, without waiting for it to finish.
        FacebookSdk.sdkInitialize(splashView.getContext());
    }

    @Override
    public void deeplinkRedirection(IDeepLinkPresenter deepLinkPresenter) {
        // Only takes effect if it is called before onLoadingCompleted.
        deeplinkRedirection = true;
        this.deepLinkPresenter = deepLinkPresenter;
    }


    @Override
    public void onForceUpdatePopup(String updateString) {
        splashView.onForceUpdatePopup(updateString);

    }

    @Override
    public void showNormalUpdate(String updateString, String screenName) {
        splashView.showNormalUpdate(updateString, screenName);
    }

    @Override
    public void onLoadingCompleted(String screenName, boolean isForceUpdate, boolean isUpdateAvailable, String message) {
        // A forced update shows only the popup: data-init completion and navigation are both
        // skipped.
        if (isForceUpdate) {
            splashView.onForceUpdatePopup(message);
        } else {
            splashView.onNormalUpdatePopup(isUpdateAvailable, message);
            splashView.onDataInitialisationCompleted();
            if (!deeplinkRedirection) {
                splashView.onLoadingCompleted(screenName);
            } else {
                // deepLinkPresenter is stored together with the flag, so it is set whenever this
                // branch runs.
                deepLinkPresenter.redirectToDeepLink();
            }

        }
    }

    @Override
    public void onDataLoadingFailed() {

    }

    @Override
    public void onAuthFailure() {

    }

    @Override
    public void saveCountryInPrefs(int countryId, String countryName) {
        // Uses the same preferences file and keys that retriveSavedInfo reads, so the next launch
        // restores this country; apply writes in the background.
        SharedPreferences settings = splashView.getContext().getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putInt("COUNTRY", countryId);
        ed.putString("COUNTRY_NAME", countryName);
        ed.apply();
        AppTracker.onCountrySelected(splashView.getContext());
    }

    @Override
    public void onTokenMigrated(String guid) {
        // A null or empty guid leaves isUserLoggedIn as read from the saved token, and loading
        // still starts either way.
        if(!WelnobexUtils.isNullOrEmpty(guid)) {
            Customer.saveTokenWithGuid(splashView.getContext(), guid);
            isUserLoggedIn = true;
        }
        iSplashInteractor.startLoadingSingleInitData(this, splashView.getContext(), false, false, isUserLoggedIn, isFirstTimeUser);
    }

    @Override
    public void onCustomerAddressRecieved(CustomerAddressInfoJsonResult response) {
        ArrayList<Address> customerAddresses = new ArrayList<>();
        // A null addresses array makes Arrays.asList throw; the copy gives the customer store a
        // list it can modify.
        customerAddresses.addAll(Arrays.asList(response.result.addresses));
        Customer customer = Customer.getInstance();
        customer.setCustomerAddress(splashView.getContext(), customerAddresses);
        customer.setCustomerInfo(response.result.customer);
    }

    @Override
    public void onDestroy() {
        // The view is null after this, so no later callback may reach it.
        splashView = null;
        if (iSplashInteractor != null) {
            iSplashInteractor.unregister();
        }
        iSplashInteractor = null;
    }

    private void retriveSavedInfo(Context context) {
        SharedPreferences settings = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        GlobalDataModel.SelectedCountryId = settings.getInt("COUNTRY", 0);
        GlobalDataModel.SelectedCountryName = settings.getString("COUNTRY_NAME", "");
        GlobalDataModel.SelectedCityId = settings.getInt("CITY", 0);
        GlobalDataModel.SelectedAreaId = settings.getInt("AREA", 0);
        GlobalDataModel.SelectedCityName = settings.getString("CITY_NAME", "");
        GlobalDataModel.SelectedAreaName = settings.getString("AREA_NAME", "");
        Log.d(TAG, "retriveSavedInfo: Country Name" + GlobalDataModel.SelectedCountryName);
        Log.d(TAG, "retriveSavedInfo: Country Id" + GlobalDataModel.SelectedCountryId);
        Log.d(TAG, "retriveSavedInfo: City Id" + GlobalDataModel.SelectedCityId);
        Log.d(TAG, "retriveSavedInfo: City Name" + GlobalDataModel.SelectedCityName);
        Log.d(TAG, "retriveSavedInfo: Area Id" + GlobalDataModel.SelectedAreaId);
        Log.d(TAG, "retriveSavedInfo: Area Name " + GlobalDataModel.SelectedAreaName);
        // "o" marks that no language has been saved yet.
        GlobalDataModel.SelectedLanguage = settings.getString("LOCALE", "o");

        // On first use, the device language is stored, so later launches compare against it.
        if (GlobalDataModel.SelectedLanguage.equals("o")) {
            GlobalDataModel.SelectedLanguage = WelnobexUtils.getCleanLanguage(Locale.getDefault().getLanguage());
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("LOCALE", GlobalDataModel.SelectedLanguage);
            editor.apply();
        } else if (!GlobalDataModel.SelectedLanguage.equals(WelnobexUtils.getCleanLanguage(Locale.getDefault().getLanguage()))) {
            changeLocale(splashView.getContext(), GlobalDataModel.SelectedLanguage);
        }
        //A saved country id means the app has been used already

        if (GlobalDataModel.SelectedCountryId > 0) {
            isFirstTimeUser = false;
        } else {
            isFirstTimeUser = true;
        }

        //Check if Token is present
        if (Customer.retriveToken(context)) {
            isUserLoggedIn = true;
        } else {
            isUserLoggedIn = false;
        }

        Cart.getSavedCart(context);
    }

    /**
     * Only "ar-KW" selects Arabic (Kuwait). Any other code gets the en-US locale while
     * SelectedLanguage keeps the given string, for example "fr" gives an en_US locale with
     * SelectedLanguage "fr".
     */
    public static void changeLocale(Context context, String lang) {

        final Resources res = context.getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        final Configuration conf = res.getConfiguration();

        final Locale locale;
        if (lang.equals("ar-KW")) {
            locale = new Locale("ar", "KW");
            GlobalDataModel.SelectedLanguage = "ar-KW";
        } else {
            locale = new Locale("en", "US");
            GlobalDataModel.SelectedLanguage = lang;
        }
        conf.locale = locale;
        // Layout direction is set only on API 17 and later, so the right-to-left layout for ar-KW
        // applies only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLayoutDirection(locale);
        }
        res.updateConfiguration(conf, dm);

        // Stores the raw lang argument rather than the locale that was applied.
        Customer.setSavedLanguage(context, lang);
    }

    @Override
    public void onNetworkError() {
        splashView.onNetworkError();
    }

    @Override
    public void onServerError(VolleyError volleyError) {
        splashView.onServerError(volleyError);
    }

    @Override
    public void onDataError() {
        splashView.onDataError();
    }

    /**
     * Same as onCustomerAddressRecieved but reads the single init response, and also stores the
     * saved credit card tokens.
     */
    @Override
    public void onCustomerAddressRecivedSingleRes(AppInitResponse appInitResponse) {
        ArrayList<Address> customerAddresses = new ArrayList<>();
        customerAddresses.addAll(Arrays.asList(appInitResponse.addresses));
        Customer customer= Customer.getInstance();
        customer.setCustomerAddress(splashView.getContext(), customerAddresses);
        customer.setCustomerInfo(appInitResponse.customer);
        customer.setSavedCreditCards(appInitResponse.tokens);
    }

}
