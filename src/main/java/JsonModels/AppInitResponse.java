/*
 * Startup payload that bundles countries, home banners, the customer with saved addresses and
 * tokenised cards, areas, and feature flags and settings in one object.
 */
package JsonModels;

import lorviro.tokenisation.TokenisationCreditCard;

import com.google.gson.annotations.SerializedName;

import datamodels.Address;
import datamodels.Area;
import datamodels.Country;
import datamodels.CustomerInfo;
import datamodels.Page;
import datamodels.VersionPopup;

public class AppInitResponse {

    public Country[] countries;
    public String countryCode;
    /**
     * Gson reads JSON key hrb into homePageBanner; every other field uses its own name as its key.
     */
    @SerializedName("hrb")
    public Page[] homePageBanner;
    public Address[] addresses;
    public CustomerInfo customer;
    public Area[] areas;
    public int countryId;
    public String baseUrl;
    public String chatId;
    public String url;
    public String shareicon;
    public String sharetext;
    public boolean isUpdateAvailable;
    public VersionPopup dversion;
    public boolean hasPreload;
    public boolean hasGps;
    /**
     * Any numeric or boolean field missing from the JSON keeps its Java default of 0 or false.
     */
    public int googleApiDelay;
    public boolean showMenuBanner;
    public boolean alwaysShowBanner;
    public boolean showBanner;
    public int appIndexingLevel;
    public TokenisationCreditCard[] tokens;
    public boolean showRateApp;
}
