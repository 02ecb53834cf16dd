/*
 * Drives the home screen: it turns user actions on the country, city, area and cuisine pickers
 * into interactor requests and view updates, and it passes interactor callbacks back to the view.
 * Selections live in the static GlobalDataModel, which this class both reads and writes.
 * Restaurant lists and country-wide area lists can be fetched ahead of time. Timestamps and the
 * AreaPreload flags let a later button press reuse a pending or fresh result instead of starting a
 * new request. onDestroy clears the view and the interactor.
 */
package library.welnobex.mvp.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import lorviro.Customer;
import lorviro.ShowCaseViewLogic;
import lorviro.WelnobexFormatter;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Address;
import datamodels.Area;
import datamodels.City;
import datamodels.Country;

import tracking.AppTracker;

public class HomePresenter implements IHomePresenter,HomeScreenListener {


    private HomeView homeView;
    private IHomeInteractor iHomeInteractor;
    private Country country;
    /**
     * Set by findRestaurant and cleared once the loaded list is handed to the view. While it is
     * false, as with background preloads, a loaded list is only recorded and not shown.
     */
    private boolean isFindRestaurantsClicked       = false;
    /**
     * Set only when the area button had to start a city area load, so onAreaLoadingCompleted opens
     * the area page for that load alone.
     */
    private boolean isAreaButtonClicked            = false;
    /**
     * Time the last restaurant list arrived. isRestaurantDataAvailabe treats the list as fresh for
     * preloadingMillis after this.
     */
    private long    restaurantDataTimestamp;
    /**
     * Time a background restaurant preload was sent, reset to 0 when a list arrives. A recent
     * nonzero value means the request is still in flight.
     */
    private long    findRestaurantsRequestTimeStamp;
    /**
     * Freshness window of 30 000 ms. It is set to 0 when the app has no preload, which makes both
     * freshness checks always false.
     */
    private long    preloadingMillis = 30 * 1000;
    /**
     * Area of the last restaurant request. Both freshness checks require it to equal the area
     * selected now.
     */
    private int     areaId;


    /**
     * Created for countries that have no city in their addresses, and replaced on each change to
     * such a country.
     */
    AreaPreload     areaPreload;


    /**
     * Binds the view and builds an interactor with this presenter as its listener. It then starts
     * background work for the stored selections: a restaurant preload if an area is already chosen
     * and preloading is on, and either the chosen city's areas or the whole country's areas.
     */
    public HomePresenter(HomeView homeView){

        this.homeView        = homeView;
        this.iHomeInteractor = new HomeInteractor(this);
        this.country         = WelnobexUtils.getSelectedCountry();

        homeView.setSelectedCountry(country.id,country.isCityInAddress);

        if (GlobalDataModel.APPPROPERTY.hasPreload){
            if (GlobalDataModel.SelectedAreaId > 0) {
                isFindRestaurantsClicked = false;
                // Sent with isFindRestaurantsClicked false, so the result is recorded and not
                // shown until the user asks for it.
                iHomeInteractor.getRestaurants(GlobalDataModel.SelectedAreaId,GlobalDataModel.SelectedCityId,0);
                findRestaurantsRequestTimeStamp = System.currentTimeMillis();
                areaId = GlobalDataModel.SelectedAreaId;
            }
        }else {
            preloadingMillis = 0;
        }


        if (country.isCityInAddress){
            if(GlobalDataModel.SelectedCityId > 0){
                iHomeInteractor.loadAreas(GlobalDataModel.SelectedCityId);
            }
        }else {

            // The field has no initializer, so on a new presenter this always creates a fresh
            // tracker for the current country.
            if (areaPreload == null) {
                areaPreload = new AreaPreload();
                areaPreload.countryId = country.id;
            }

            if (!country.isCityInAddress && !areaPreload.preloadingCompleted) {
                preloadAreasForCountry();
            }
        }

    }


    /**
     * Marks the preload as started before the request goes out. An area button press during the
     * request then waits for onAreaPreloadCompleted instead of sending a second request.
     */
    private void preloadAreasForCountry(){
        areaPreload.areaPreloadingStarted = true;
        iHomeInteractor.loadAreasForCountry(country.id);
    }


    @Override
    public void onNetworkError() {
        homeView.onNetworkError();
    }

    @Override
    public void onServerError(VolleyError volleyError) {
        homeView.onServerError(volleyError);
    }

    @Override
    public void onDataError() {
        homeView.onDataError();
    }

    /**
     * Resets every city, area and cuisine choice, and the cached area and cuisine lists, because
     * they belong to the previous country. It then reapplies currency formatting and, for
     * countries without cities, starts a fresh area preload.
     */
    @Override
    public void onCountrySelected(Country country, Context context){

        this.country = country;

        GlobalDataModel.SelectedCountryId   = country.id;
        GlobalDataModel.SelectedCountryName = country.name;

        GlobalDataModel.areas          = null;
        GlobalDataModel.cuisines       = null;

        WelnobexUtils.resetAreaSelection(homeView.getContext());
        homeView.setAreaName("");
        WelnobexUtils.resetCitySeletion(homeView.getContext());
        homeView.setCityName("");
        WelnobexUtils.resetCuisineSelection();

        homeView.setSelectedCountry(GlobalDataModel.SelectedCountryId,country.isCityInAddress);

        WelnobexFormatter.getInstance().setFormat(country.currencySymbol, country.numOfDecimalPlaces);
        AppTracker.onCountrySelected(context);


        if (!country.isCityInAddress) {
            // A new tracker drops any navigate-on-complete flag left from the previous country.
            areaPreload = new AreaPreload();
            areaPreload.countryId = country.id;
            preloadAreasForCountry();
        }
    }

    @Override
    public void onCuisineButtonClicked() {

        // Cuisines are loaded once, and null means they are not yet fetched.
        // onCuisineLodingCompleted closes the popup and navigates.
        if (GlobalDataModel.cuisines == null){
            homeView.startLodingPopup();
            iHomeInteractor.loadCuisines();
        }else
            homeView.navigateToCuisinePage();


    }


    @Override
    public void onCuisineSelected(String cusineName, int cuisineId) {
        homeView.setCusineName(GlobalDataModel.filterEngine.getSelectedCuisineNames());
        AppTracker.onCuisineSelected(homeView.getContext(),cuisineId,cusineName);
    }


    /**
     * Opens the area picker and loads areas first when none are cached. City-based countries need
     * a city before areas. For other countries, if the country-wide preload is running, the popup
     * stays up and navigation waits for onAreaPreloadCompleted.
     */
    @Override
    public void onAreaButtonClicked(){

        if (country.isCityInAddress) {
            if(GlobalDataModel.SelectedCityId > 0){
                if(GlobalDataModel.areas == null){
                    isAreaButtonClicked = true;
                    homeView.startLodingPopup();
                    iHomeInteractor.loadAreas(GlobalDataModel.SelectedCityId);
                }
                else
                    homeView.navigateToAreaPage();
            }
            else
                homeView.onValidationError(HomeView.CITY_NOT_SELECTED);
        } else {

            if (GlobalDataModel.areas != null) {
                homeView.navigateToAreaPage();
            }else {
                if (areaPreload == null) {
                    homeView.startLodingPopup();
                    iHomeInteractor.loadAreasForCountry(GlobalDataModel.SelectedCountryId);
                }else {
                    // The running request's completion callback will navigate, so no second
                    // request is sent.
                    if (areaPreload.areaPreloadingStarted) {
                        homeView.startLodingPopup();
                        areaPreload.navigateToAreaPageWhenCompleted = true;
                    }else {
                        homeView.startLodingPopup();
                        iHomeInteractor.loadAreasForCountry(GlobalDataModel.SelectedCountryId);
                    }
                }
            }

        }

    }

    @Override
    public void onCityButtonClicked() {




    }

    /**
     * Updates the area label and keeps a logged-in customer's selected address only if it lies in
     * the chosen area. It then preloads restaurants. For example, a saved address with profile
     * Home in area Central shows as "Home (Central)".
     */
    @Override
    public void onAreaSelected(int areaId, final String areaName) {

        if (Customer.getInstance().isLoggedIn()) {

            Customer customer = Customer.getInstance();

            Address address = customer.getSelectedCustomerAddress();

            AppTracker.onAreaSelected(homeView.getContext(),areaName,areaId+"");

            // Any other area makes the saved address invalid, so it is deselected and the plain
            // area name is shown.
            if (address == null || address.areaId != areaId) {
                Customer.getInstance().deselectCustomerAddress(homeView.getContext());
                homeView.setAreaName(areaName);
            } else {
                homeView.setAreaName(address.profileName + " (" + address.areaName + ")");
                AppTracker.onAddressSelected(homeView.getContext(),areaName,areaId+"");
            }

        } else {
            homeView.setAreaName(areaName);
        }

        if (GlobalDataModel.APPPROPERTY.hasPreload){
            // The preload uses GlobalDataModel.SelectedAreaId rather than the areaId argument.
            if (GlobalDataModel.SelectedAreaId > 0) {
                isFindRestaurantsClicked = false;
                iHomeInteractor.getRestaurants(GlobalDataModel.SelectedAreaId,GlobalDataModel.SelectedCityId,0);
                findRestaurantsRequestTimeStamp = System.currentTimeMillis();
                this.areaId = GlobalDataModel.SelectedAreaId;
            }
        }else
            preloadingMillis = 0;
    }

    /**
     * Stores the new city in memory and in shared preferences, clears the area because it belonged
     * to the old city, and loads the new city's areas. The area page opens afterwards only if
     * isAreaButtonClicked was already set.
     */
    @Override
    public void onCitySelected(int cityId, String cityName) {

        GlobalDataModel.SelectedCityId   = cityId;
        GlobalDataModel.SelectedCityName = cityName;

        GlobalDataModel.SelectedAreaId   = 0;
        GlobalDataModel.SelectedAreaName = "";

        SharedPreferences settings = homeView.getContext().getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putInt("CITY",cityId);
        ed.putString("CITY_NAME",cityName);
        // apply writes to disk in the background, so this call returns without blocking.
        ed.apply();

        AppTracker.onCitySelected(homeView.getContext(),cityName,cityId+"");

        homeView.setCityName(cityName);
        homeView.setAreaName("");
        GlobalDataModel.areas = null;

        iHomeInteractor.loadAreas(GlobalDataModel.SelectedCityId);
    }

    /**
     * Checks the city, then the area, and then avoids repeating work. If a preload is still in
     * flight, only the popup is shown. A list younger than preloadingMillis for the same area is
     * shown at once. Otherwise a new request is sent.
     */
    @Override
    public void findRestaurant() {


        isFindRestaurantsClicked = true;

        if(country.isCityInAddress && GlobalDataModel.SelectedCityId <= 0)
            homeView.onValidationError(HomeView.CITY_NOT_SELECTED);
        else if(GlobalDataModel.SelectedAreaId > 0){
            AppTracker.onAreaSubmitted(homeView.getContext(),GlobalDataModel.SelectedAreaName,GlobalDataModel.SelectedAreaId +"");

            // For example, with a preload sent at t and a press at t+5 s for the same area, the
            // difference is 5 000 < 30 000, so only the popup shows and the pending reply delivers
            // the list.
            if (isFindRestaurantReqested() ) {
                homeView.startLodingPopup();
            }else{
                if (isRestaurantDataAvailabe()){
                    homeView.onRestaurantListLoaded();
                    homeView.stopLodingPopup();
                }else {
                    homeView.startLodingPopup();
                    // isFindRestaurantsClicked is already true, so onRestaurantListLoaded passes
                    // this result to the view.
                    iHomeInteractor.getRestaurants(GlobalDataModel.SelectedAreaId,GlobalDataModel.SelectedCityId,0);
                    areaId = GlobalDataModel.SelectedAreaId;
                }
            }

        }else
            homeView.onValidationError(HomeView.AREA_NOT_SELECTED);
    }

    /**
     * Switches between two locale tags: ar-KW becomes en-US and any other value becomes ar-KW.
     * Countries are then fetched again, and onCountriesLoaded reloads the view.
     */
    @Override
    public void changeLanguage(Context context) {

        String lang;
        if(GlobalDataModel.SelectedLanguage.equals("ar-KW")){
            lang = "en-US";
        }else{
            lang = "ar-KW";
        }
        WelnobexUtils.changeLocale(context, lang);
        iHomeInteractor.getCountries();
    }



    /**
     * The reverse lookup result comes back through gpsToAddressResult.
     */
    @Override
    public void locationRecieved(Location location) {
        iHomeInteractor.gpsToAddress(location.getLatitude(),location.getLongitude());
    }

    /**
     * Refreshes the parts that depend on login each time the screen returns. Logged-in users see
     * previous orders and their first name, or an empty name when none is known. Others see the
     * login control.
     */
    @Override
    public void onResume() {

        Customer customer= Customer.getInstance();

        if(customer.isLoggedIn()){

            homeView.setLoginVisibility(false);


            homeView.setPreviousOrderVisibility(true);


            if (customer != null) {
                if (customer.getCustomerInfo() != null) {
                    if (customer.getCustomerInfo().firstName != null)
                        homeView.setCustomerName(customer.getCustomerInfo().firstName);
                    else
                        homeView.setCustomerName("");
                } else
                    homeView.setCustomerName("");
            } else
                homeView.setCustomerName("");


        }else {

            homeView.setLoginVisibility(true);

            homeView.setPreviousOrderVisibility(false);
        }

        // Skipped when no filter engine exists, which leaves the cuisine label unchanged.
        if(GlobalDataModel.filterEngine != null)
        {
            if(GlobalDataModel.filterEngine.getSelectedCuisineNames()!= null) {
                homeView.setCusineName(GlobalDataModel.filterEngine.getSelectedCuisineNames());
            } else {
                homeView.setCusineName("");
            }
        }
    }

    /**
     * Restores the labels from the global selections, using a logged-in customer's selected
     * address for the area label when one exists. It then shows showcase page 0 if that page has
     * not been seen.
     */
    @Override
    public void setUpViews() {


        if(GlobalDataModel.SelectedCityId > 0){
            homeView.setCityName(GlobalDataModel.SelectedCityName);
        }

        if(GlobalDataModel.SelectedAreaId > 0){
            if(Customer.getInstance().isLoggedIn() && Customer.getInstance() != null && Customer.getInstance().getSelectedCustomerAddress() != null) {
                Address address = Customer.getInstance().getSelectedCustomerAddress();
                homeView.setAreaName(address.profileName+" ("+address.areaName+")");
            }
            else {
                homeView.setAreaName(GlobalDataModel.SelectedAreaName);
            }

        }

        if(GlobalDataModel.filterEngine != null) {

            if(GlobalDataModel.filterEngine.getSelectedCuisineNames()!= null) {
                homeView.setCusineName(GlobalDataModel.filterEngine.getSelectedCuisineNames());
            } else {
                homeView.setCusineName("");
            }
        }

        // Created before the getInstance calls below and in showCaseViewDismissed.
        ShowCaseViewLogic.createInstance(homeView.getContext());

        if (ShowCaseViewLogic.getInstance().showHomeScreenShowCase()){
            homeView.showShowCaseView(0);
        }
    }


    /**
     * Only page 0 is marked as seen, but preferences are saved for any page.
     */
    @Override
    public void showCaseViewDismissed(int pagenumber){

        if (pagenumber == 0){
            ShowCaseViewLogic.getInstance().setHomeScreenShowCaseShown();
        }

        ShowCaseViewLogic.getInstance().saveToPrefs(homeView.getContext());
    }

    /**
     * Unregisters the interactor before dropping it. The null check makes a second call harmless.
     */
    @Override
    public void onDestroy() {
        this.homeView   = null;
        if(iHomeInteractor != null){
            this.iHomeInteractor.unregister();
        }
        this.iHomeInteractor = null;
    }

    /**
     * Records the arrival time and clears the in-flight timestamp. isFindRestaurantReqested then
     * turns false, because now minus 0 far exceeds the window, and isRestaurantDataAvailabe turns
     * true for the next preloadingMillis. The view is told only when findRestaurant asked for the
     * list.
     */
    @Override
    public void onRestaurantListLoaded() {

        restaurantDataTimestamp = System.currentTimeMillis();
        findRestaurantsRequestTimeStamp = 0;

        if(isFindRestaurantsClicked) {
            homeView.onRestaurantListLoaded();
            isFindRestaurantsClicked = false;
        }
    }

    /**
     * Every completion closes the popup and notifies the view. Navigation follows only when the
     * area button started the load.
     */
    @Override
    public void onAreaLoadingCompleted() {
        homeView.stopLodingPopup();
        homeView.onAreaLoadingCompleted();
        if (isAreaButtonClicked) {
            homeView.navigateToAreaPage();
            isAreaButtonClicked = false;
        }
    }

    @Override
    public void onCuisineLodingCompleted() {
        homeView.stopLodingPopup();
        homeView.navigateToCuisinePage();
    }

    @Override
    public void onCountriesLoaded() {
        homeView.reloadViewForLocaleChange();
    }

    @Override
    public void gpsToAddressResult(String countryName, Address address, Area area, City city) {
        homeView.gpsToAddressResultRecieved(countryName,address,area,city);
    }

    /**
     * Marks the country-wide preload as finished and opens the area page if the area button was
     * pressed while it ran. It does nothing when no tracker exists.
     */
    @Override
    public void onAreaPreloadCompleted() {

        if (areaPreload != null) {
            areaPreload.preloadingCompleted = true;

            if(areaPreload.navigateToAreaPageWhenCompleted) {
                homeView.stopLodingPopup();
                homeView.navigateToAreaPage();
            }
        }
    }



    // Tracks the state of loading a country's areas in the background
    private class AreaPreload{
        /**
         * Country whose areas are being preloaded.
         */
        public int  countryId = 0;
        /**
         * Set just before the request goes out.
         */
        public boolean areaPreloadingStarted;
        /**
         * Set by onAreaPreloadCompleted and checked by the constructor before it starts a preload.
         */
        public boolean preloadingCompleted;
        /**
         * Set when the area button is pressed during a preload, so completion navigates.
         */
        public boolean navigateToAreaPageWhenCompleted;
    }


    /**
     * True only for a list that arrived less than preloadingMillis ago for the area still
     * selected. For example, with arrival at t and a check at t+40 s, 40 000 ≥ 30 000, so this
     * returns false and a new request follows.
     */
    private boolean isRestaurantDataAvailabe(){

        long difference = System.currentTimeMillis() - restaurantDataTimestamp;

        return difference > 0 && difference < preloadingMillis && areaId == GlobalDataModel.SelectedAreaId;

    }

    /**
     * True while a preload sent less than preloadingMillis ago for the selected area has not yet
     * answered. An arriving list resets the timestamp to 0, which ends this state.
     */
    private boolean isFindRestaurantReqested() {
        long difference = System.currentTimeMillis() - findRestaurantsRequestTimeStamp;

        return difference > 0 && difference < preloadingMillis && areaId == GlobalDataModel.SelectedAreaId;
    }

}
