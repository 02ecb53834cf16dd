/*
 * Builds an area list from GlobalDataModel.areas, optionally narrowed to areas the cart's
 * restaurant delivers to. A tap either returns the area id and name as RESULT_OK (the "selectArea"
 * mode) or stores the area, requests its restaurants and opens the order flow's restaurant list in
 * onRestaurantListLoaded. The background-redirect check is kept inline in isAppWentToBg, shown and
 * the static isFromAreaList. onPause, onResume and onWindowFocusChanged drive it instead of a
 * BackgroundRedirection instance.
 */
package com.fenvivel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import lorviro.Cart;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;

import datamodels.Area;
import datamodels.DeliveryArea;

import java.util.ArrayList;

import library.welnobex.com.talabatlib.AreaSelectionModel;

import tracking.ScreenNames;
import tracking.WelnobexTagManager;

/**
 * Lists the city's areas. A pick saves the area, loads its restaurants and opens the restaurant
 * list; started with "selectArea" it only returns the pick ("filterAreas": only areas the cart's
 * restaurant delivers to).
 */
public class AreaSelectionScreen extends AreaSelectionModel {

    /**
     * Set when this screen goes to the background; screens reset it when they open.
     */
    public static boolean isFromAreaList = false;
    /**
     * Filled in display order, so a tapped list position maps straight back to its Area.
     */
    private final ArrayList<Area> areas = new ArrayList<Area>();
    private boolean selectArea;
    public boolean isAppWentToBg = false;
    public boolean isWindowFocused = false;
    private boolean shown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_selection_screen);
        // Defaults to false, so a plain start takes the store-and-load path.
        selectArea = getIntent().getBooleanExtra("selectArea", false);
        setFocToolBar(R.drawable.logo_with_name, getString(R.string.select_area), getSelectedCountryAndCity(),
                selectArea ? WO_LOGIN_LOCALE : NORMAL);
        OrderFlowTab.isFromOrderFLow = true;
        // Cleared on open so a flag left by an earlier pause cannot trigger the redirect check of
        // this new screen.
        isFromAreaList = false;

        boolean filterAreas = getIntent().getBooleanExtra("filterAreas", false);
        for (Area area : GlobalDataModel.areas) {
            // With filtering off every area passes. With it on, an area stays only if its id is in
            // the restaurant's delAreas; for delAreas ids {3, 7}, only areas 3 and 7 are listed.
            if (!filterAreas || isDeliveryArea(area.id)) {
                areas.add(area);
            }
        }

        ListView areaList = (ListView) findViewById(R.id.area_list);
        // ArrayAdapter shows each Area's toString() text in the row's text1 view.
        areaList.setAdapter(new ArrayAdapter<Area>(this, android.R.layout.simple_list_item_1, areas));
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Area area = areas.get(position);
                if (selectArea) {
                    Intent result = new Intent();
                    result.putExtra("selectedAreaId", area.id);
                    result.putExtra("selectedAreaName", area.areaName);
                    // In picker mode nothing is stored globally; the caller reads selectedAreaId
                    // and selectedAreaName from the result.
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    setSelectedArea(area.id, area.areaName);
                    startLodingPopup();
                    // Pairs the tapped area with the globally selected city; the popup is stopped
                    // in onRestaurantListLoaded.
                    getRestaurants(area.id, GlobalDataModel.SelectedCityId);
                }
            }
        });
    }

    private boolean isDeliveryArea(int areaId) {
        // Reads the cart's restaurant on every call, so filtering needs a restaurant in the cart.
        // An empty delAreas yields false for every area.
        for (DeliveryArea deliveryArea : Cart.getInstance().getRestaurant().delAreas) {
            if (deliveryArea.id == areaId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRestaurantListLoaded() {
        stopLodingPopup();
        openRestaurantList(this);
    }

    /**
     * Opens tab 0 of the order flow (reusing an open one) and lets its list reload the new restaurants.
     */
    static void openRestaurantList(Activity activity) {
        GlobalDataModel.REFRESHFLAGS.isRestaurantListRefreshed = true;
        Intent restaurantList = new Intent(activity, OrderFlowTab.class);
        restaurantList.putExtra("redirect", "Restaurant List Screen");
        // CLEAR_TOP with SINGLE_TOP brings an existing OrderFlowTab forward, finishes everything
        // above it, and hands it this intent rather than creating a new instance.
        restaurantList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(restaurantList);
    }

    @Override
    public void navBarLoginButtonClicked() {
        startActivity(new Intent(this, LoginScreen.class));
    }

    @Override
    public void navBarLocaleButtonClicked() {
        // Reuses the city screen's language toggle, which restarts the app from the splash.
        CitySelectionScreen.switchLanguage(this);
    }

    @Override
    public void onServerError(VolleyError error) {

    }

    @Override
    protected String getScreenName() {
        return ScreenNames.AREASELECTIONSCREEN;
    }

    @Override
    public void onPause() {
        appplicationInBackground();
        super.onPause();
    }

    @Override
    public void onResume() {
        applicationWillEnterForeground();
        super.onResume();
    }

    private void applicationWillEnterForeground() {
        // Continues only when a pause or focus change marked the app as backgrounded, the redirect
        // has not been shown since, this screen's pause set isFromAreaList, and no screen has set
        // isFromOrderFLow again.
        if (isAppWentToBg) {
            isAppWentToBg = false;
            if (!shown && isFromAreaList) {
                isFromAreaList = false;
                if (!OrderFlowTab.isFromOrderFLow) {
                    OrderFlowTab.isFromOrderFLow = true;
                    // Marked shown before starting the redirect, so the redirect screen's own
                    // pause and resume do not fire it a second time.
                    shown = true;
                    if (GlobalDataModel.SelectedCountryId == 6 && GlobalDataModel.FOCREDIRECTION.redirectApplication) {
                        Intent redirection = new Intent(this, RedirectionActivity.class);
                        startActivity(redirection);
                    }
                }
            }
        }
    }

    public void appplicationInBackground() {
        // Skipped once the redirect has been shown, so pausing for the redirect screen does not
        // re-arm the check.
        if (!shown) {
            WelnobexTagManager.dispatchTagManager();
            OrderFlowTab.isFromOrderFLow = false;
            isFromAreaList = true;
            isAppWentToBg = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isWindowFocused = hasFocus;
        // Every focus change re-arms the check: shown is cleared and isAppWentToBg set, so a
        // following onResume can redirect when isFromAreaList is also set.
        shown = false;
        isAppWentToBg = true;
        if (!hasFocus) {
            isWindowFocused = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
