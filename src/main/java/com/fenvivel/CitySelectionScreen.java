/*
 * Builds a two-level expandable list from GlobalDataModel.countries, with a parallel list of the
 * shown countries. Group positions map back to Country objects, and child positions index that
 * country's cities array. A tap stores the country and city through the base class, whose area
 * loading ends in onAreaLoadingCompleted. There, whether GlobalDataModel.token is null picks the
 * next screen. The static switchLanguage is shared with AreaSelectionScreen, and lifecycle hooks
 * feed a BackgroundRedirection instance.
 */
package com.fenvivel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.City;
import datamodels.Country;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.welnobex.com.talabatlib.CitySelectionModel;

import tracking.ScreenNames;
import tracking.WelnobexTagManager;

/**
 * Lists the landing's countries with their cities; a picked city is saved and its areas loaded,
 * then a logged-in user goes home and anyone else to area selection.
 */
public class CitySelectionScreen extends CitySelectionModel {

    /**
     * The one key used for both group and child maps, bound to text1 in both row layouts.
     */
    private static final String NAME = "name";
    /**
     * Only the countries actually shown, so groupPosition indexes this list, not
     * GlobalDataModel.countries; once a country is skipped the two no longer line up.
     */
    private final ArrayList<Country> countries = new ArrayList<Country>();
    private final BackgroundRedirection backgroundRedirection = new BackgroundRedirection();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_selection_screen);
        setFocToolBar(R.drawable.logo_with_name, getString(R.string.select_city), "", CITY_SELECTION);
        OrderFlowTab.isFromOrderFLow = true;

        List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
        List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
        for (Country country : GlobalDataModel.countries) {
            // A disabled Qatar (country 6) is not offered, so a shut-down order cannot loop back to it.
            if (country.id == 6 && GlobalDataModel.FOCREDIRECTION.isQatarDisabled) {
                continue;
            }
            // countries, groups and children grow together so their indices stay aligned.
            countries.add(country);
            groups.add(nameMap(country.name));
            List<Map<String, String>> cities = new ArrayList<Map<String, String>>();
            for (City city : country.cities) {
                // Cities are added in array order, which lets childPosition index country.cities
                // directly in the click handler.
                cities.add(nameMap(city.name));
            }
            children.add(cities);
        }

        ExpandableListView cityList = (ExpandableListView) findViewById(R.id.city_list);
        cityList.setAdapter(new SimpleExpandableListAdapter(this,
                groups, android.R.layout.simple_expandable_list_item_1, new String[]{NAME}, new int[]{android.R.id.text1},
                children, android.R.layout.simple_list_item_1, new String[]{NAME}, new int[]{android.R.id.text1}));
        cityList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Country country = countries.get(groupPosition);
                City city = country.cities[childPosition];
                // The popup is stopped in onAreaLoadingCompleted.
                startLodingPopup();
                setSelectedCountry(country);
                setSelectedCity(city.id, city.name);
                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    private Map<String, String> nameMap(String name) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(NAME, name);
        return map;
    }

    @Override
    public void onAreaLoadingCompleted() {
        stopLodingPopup();
        // Only the token's nullness decides the target screen.
        startActivity(new Intent(this, GlobalDataModel.token != null ? FocHome.class : AreaSelectionScreen.class));
    }

    @Override
    public void navBarLocaleButtonClicked() {
        switchLanguage(this);
    }

    /**
     * Toggles English/Arabic, saves it, and restarts the splash (with "localeIntent") so the data
     * reloads in the new language.
     */
    static void switchLanguage(Activity activity) {
        // Anything other than ar-KW, not only en-US, switches to ar-KW; ar-KW switches to en-US.
        String lang = GlobalDataModel.SelectedLanguage.equals("ar-KW") ? "en-US" : "ar-KW";
        WelnobexUtils.changeLocale(activity, lang);
        // Cuisine names are in the language they were loaded in.
        GlobalDataModel.cuisines = null;
        WelnobexTagManager.changeLanguage(activity);

        Intent splash = new Intent(activity, SplashScreen.class);
        splash.putExtra("localeIntent", true);
        // NEW_TASK with CLEAR_TASK finishes every open screen, so none is left showing text in the
        // old language.
        splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(splash);
    }

    @Override
    public void onServerError(VolleyError error) {

    }

    @Override
    protected String getScreenName() {
        return ScreenNames.CITYSELECTIONSCREEN;
    }

    @Override
    public void onPause() {
        backgroundRedirection.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        backgroundRedirection.onResume(this);
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        backgroundRedirection.onWindowFocusChanged();
        super.onWindowFocusChanged(hasFocus);
    }
}
