/*
 * Seeds the base class's selection from GlobalDataModel.filterEngine and shows
 * GlobalDataModel.cuisines in a custom adapter. When that global is null, it fetches the cuisines
 * with a GsonRequest and caches them there. Row taps toggle the selection through the base class's
 * add and delete methods and update the checkbox. Done copies the selection into the filter engine
 * (creating it if absent), reports each chosen cuisine to AppTracker and returns RESULT_OK.
 * Lifecycle hooks feed a BackgroundRedirection instance.
 */
package com.fenvivel;

import JsonModels.Response.CuisinesResult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import lorviro.FilterEngine;

import com.android.volley.Response;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexBaseWOMenu;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Cuisine;

import java.util.ArrayList;

import library.welnobex.com.talabatlib.CusineSelectionScreenModel;

import tracking.AppTracker;

/**
 * Multi-choice list of GlobalDataModel.cuisines (loaded here when missing). Done stores the choice in the shared
 * GlobalDataModel.filterEngine and returns RESULT_OK (RestaurantListScreen request 2 then
 * re-filters); close returns RESULT_CANCELED.
 */
public class CuisineSelectionScreen extends CusineSelectionScreenModel {

    /**
     * Starts as an empty array so the adapter counts zero rows until cuisines arrive.
     */
    private Cuisine[] cuisineList;
    private CuisineAdapter adapter;
    private final BackgroundRedirection backgroundRedirection = new BackgroundRedirection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.cuisine_selection_screen);
            setFocToolBar(R.drawable.logo_separate, getString(R.string.cuisines), "", WelnobexBaseWOMenu.WO_LOGIN_LOCALE);
            OrderFlowTab.isFromOrderFLow = true;
            AreaSelectionScreen.isFromAreaList = false;

            cuisineList = new Cuisine[0];
            // Starts from the choice already held by the filter.
            if (GlobalDataModel.filterEngine != null) {
                for (Cuisine cuisine : GlobalDataModel.filterEngine.getSelectedCuisines()) {
                    addToSelectedCusine(cuisine);
                }
            }

            ListView list = (ListView) findViewById(R.id.cuisine_list);
            adapter = new CuisineAdapter();
            list.setAdapter(adapter);
            // The cuisines are loaded once per country; the restaurant list may open this screen
            // before anything else has loaded them.
            if (GlobalDataModel.cuisines != null) {
                showCuisines(GlobalDataModel.cuisines);
            } else {
                startLodingPopup();
                // The URL is GETCUISINES with the selected country id appended; for country 2 that
                // is GETCUISINES + "2".
                GsonRequest<CuisinesResult> request = new GsonRequest<CuisinesResult>(AppUrls.GETCUISINES + GlobalDataModel.SelectedCountryId,
                        CuisinesResult.class, null, onCuisinesReceived(), onRequestError());
                WelnobexVolley.addToRequestQueue(request);
            }

            Button close = (Button) findViewById(R.id.cuisine_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            Button done = (Button) findViewById(R.id.cuisine_done);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applySelection();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure closes the screen; no setResult has run, so the caller gets the
            // activity's default RESULT_CANCELED.
            finish();
        }
    }

    private Response.Listener<CuisinesResult> onCuisinesReceived() {
        return new Response.Listener<CuisinesResult>() {
            @Override
            public void onResponse(CuisinesResult response) {
                stopLodingPopup();
                // Cached for later openings. switchLanguage nulls it, so a new language triggers a
                // fresh fetch.
                GlobalDataModel.cuisines = response.result;
                showCuisines(response.result);
            }
        };
    }

    private void showCuisines(Cuisine[] cuisines) {
        cuisineList = cuisines;
        // The adapter reads cuisineList directly, so swapping the array and notifying is the whole
        // refresh.
        adapter.notifyDataSetChanged();
    }

    private void applySelection() {
        // Created lazily so a first choice can be stored before any filter exists.
        if (GlobalDataModel.filterEngine == null) {
            GlobalDataModel.filterEngine = new FilterEngine();
        }
        ArrayList<Cuisine> selected = new ArrayList<Cuisine>();
        // A null base-class selection becomes an empty list, which is stored as the engine's
        // cuisine choice.
        if (getSelectedCuisines() != null)
            selected.addAll(getSelectedCuisines());
        // A new list is passed, so later changes to the base class's selection do not reach the
        // engine's copy.
        GlobalDataModel.filterEngine.setSelectedCuisines(selected);
        for (Cuisine cuisine : selected) {
            AppTracker.onCuisineSelected(this, cuisine.id, cuisine.name);
        }
        // setResult precedes finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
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

    private class CuisineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cuisineList.length;
        }

        @Override
        public Object getItem(int position) {
            return cuisineList[position];
        }

        @Override
        public long getItemId(int position) {
            // The cuisine id serves as the row id.
            return cuisineList[position].id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; their checkbox state and click listener are rebound below
            // for the new position.
            if (convertView == null) {
                convertView = LayoutInflater.from(CuisineSelectionScreen.this).inflate(R.layout.cuisine_selection_row, parent, false);
            }
            final Cuisine cuisine = cuisineList[position];
            final CheckBox check = (CheckBox) convertView.findViewById(R.id.cuisine_check);
            ((TextView) convertView.findViewById(R.id.cuisine_name)).setText(cuisine.name);
            // Rebinding from the selection keeps a recycled row from showing another cuisine's
            // checked state.
            check.setChecked(isCusineSelected(cuisine));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is matched by id, so the stored object is removed through it.
                    if (isCusineSelected(cuisine)) {
                        // Iterates over a copy so deleting from the selection does not disturb the
                        // loop. Every stored entry with the same id is removed.
                        for (Cuisine c : new ArrayList<Cuisine>(getSelectedCuisines())) {
                            if (c.id == cuisine.id)
                                deletedSelectedCusine(c);
                        }
                        check.setChecked(false);
                    } else {
                        addToSelectedCusine(cuisine);
                        check.setChecked(true);
                    }
                }
            });
            return convertView;
        }
    }
}
