/*
 * Connects the country-selection screen to ChooseCountryInteractor. countrySelected looks the
 * chosen id up in GlobalDataModel.countries, stores it as the selection in globals and
 * SharedPreferences, and starts the combined app-init load. When the interactor reports success,
 * the view is told and the number formatter gets that country's currency settings. Network, server
 * and data errors pass straight to the view, and onDestroy detaches both sides.
 */
package library.welnobex.mvp.choosecountry;

import android.content.Context;
import android.content.SharedPreferences;

import lorviro.WelnobexFormatter;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

import datamodels.Country;

public class ChooseCountryPresenter implements IChooseCountryPresenter, ChooseCountryListener {

    private ChooseCountryView view;
    private IChooseCountryInteractor interactor;
    /**
     * Set only by countrySelected; onCountrySpecificDataLoaded reads it.
     */
    private Country selectedCountry;

    public ChooseCountryPresenter(ChooseCountryView view){
        this.view = view;
        interactor = new ChooseCountryInteractor(this);
    }

    public void setupViews(){
        if (GlobalDataModel.SelectedCountryId > 0) {
            view.setSelectedCountry(GlobalDataModel.SelectedCountryId);
        }
    }

    /**
     * Tells the view the id, then applies the currency symbol and decimal places of the country
     * picked in countrySelected.
     */
    @Override
    public void onCountrySpecificDataLoaded() {
        view.onCountryDataLoaded(selectedCountry.id);
        WelnobexFormatter.getInstance().setFormat(selectedCountry.currencySymbol, selectedCountry.numOfDecimalPlaces);
    }

    @Override
    public void countrySelected(int countryCode) {

        view.onCountySelectionCompleted();
        // If no country has this id, selectedCountry keeps its earlier value and nothing is saved,
        // yet the load below still starts.
        for (Country country : GlobalDataModel.countries) {
            if (country.id == countryCode) {
                selectedCountry = country;

                GlobalDataModel.SelectedCountryId = selectedCountry.id;
                GlobalDataModel.SelectedCountryName = selectedCountry.name;
                saveSelectedCountry(view.getContext(), country.id, country.name);
                break;
            }
        }
        // The interactor builds its URL from SelectedCountryId, which the loop has just set.
        interactor.loadAppinitCountrySpecficData(selectedCountry);
    }



    /**
     * Resets area and city to 0 and "" and drops cached areas, cuisines and filterEngine, which
     * belong to the previous country. apply writes asynchronously.
     */
    private void saveSelectedCountry(Context context, int country, String name) {
        GlobalDataModel.SelectedAreaId = 0;
        GlobalDataModel.SelectedAreaName = "";
        GlobalDataModel.SelectedCityId = 0;
        GlobalDataModel.SelectedCityName = "";
        GlobalDataModel.SelectedCountryId = country;
        GlobalDataModel.SelectedCountryName = name;
        GlobalDataModel.areas = null;
        GlobalDataModel.cuisines = null;
        GlobalDataModel.filterEngine = null;
        SharedPreferences pref = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt("COUNTRY", country);
        ed.putString("COUNTRY_NAME", name);
        // City and area are stored as "" and 0, matching the globals reset above.
        ed.putString("CITY_NAME", "");
        ed.putString("AREA_NAME", GlobalDataModel.SelectedAreaName);
        ed.putInt("CITY", GlobalDataModel.SelectedCityId);
        ed.putInt("AREA", GlobalDataModel.SelectedAreaId);

        ed.apply();
    }

    /**
     * Same resets and preference writes as saveSelectedCountry, with the Context taken from the
     * view; the interactor calls this when it adopts the country from USERINFO.COUNTRY_ID.
     */
    @Override
    public void saveCountryInPrefs(int countryId, String countryName) {
        GlobalDataModel.SelectedAreaId = 0;
        GlobalDataModel.SelectedAreaName = "";
        GlobalDataModel.SelectedCityId = 0;
        GlobalDataModel.SelectedCityName = "";
        GlobalDataModel.SelectedCountryId = countryId;
        GlobalDataModel.SelectedCountryName = countryName;
        GlobalDataModel.areas = null;
        GlobalDataModel.cuisines = null;
        GlobalDataModel.filterEngine = null;
        SharedPreferences pref = view.getContext().getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt("COUNTRY", countryId);
        ed.putString("COUNTRY_NAME", countryName);
        ed.putString("CITY_NAME", "");
        ed.putString("AREA_NAME", GlobalDataModel.SelectedAreaName);
        ed.putInt("CITY", GlobalDataModel.SelectedCityId);
        ed.putInt("AREA", GlobalDataModel.SelectedAreaId);

        ed.apply();
    }

    @Override
    public void onDestroy() {
        // Nulls the view and makes the interactor drop this presenter as listener, so
        // requestCompleted no longer calls back into this presenter.
        view = null;
        if(interactor != null){
            interactor.unregister();
        }
        interactor = null;
    }

    /**
     * Error callbacks, invoked through IGlobalListener.passError in the interactor, are forwarded
     * unchanged to the view.
     */
    @Override
    public void onNetworkError() {
        view.onNetworkError();
    }

    @Override
    public void onServerError(VolleyError volleyError) {
        view.onServerError(volleyError);
    }

    @Override
    public void onDataError() {
        view.onDataError();
    }
}
