/*
 * Lets a logged-in user choose where to order from, either one of the saved addresses or any area
 * in the global area list. onCreate wires both lists, shows the loading popup and asks for the
 * customer details. onCustomerInfoRecieved then fills the address list and closes the popup. A tap
 * on either list reopens the popup and hands the choice to the inherited setSelectedCustomerArea.
 * onRestaurantListLoaded closes the popup and opens the restaurant list. The lifecycle overrides
 * pass pause, resume and focus events to a BackgroundRedirection.
 */
package com.fenvivel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import lorviro.Customer;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;

import datamodels.Address;
import datamodels.Area;

import java.util.ArrayList;

import library.welnobex.com.talabatlib.HomeScreenModel;

import tracking.ScreenNames;

/**
 * Home of a logged-in user: pick one of the saved addresses or any area of the city; its
 * restaurants load and the restaurant list opens.
 */
public class FocHome extends HomeScreenModel {

    /**
     * This is the same list object the address adapter wraps, so clearing and refilling it and
     * then calling notifyDataSetChanged updates the rows in place. It must never be replaced by a
     * new list.
     */
    private final ArrayList<Address> addresses = new ArrayList<Address>();
    private final ArrayList<Area> areas = new ArrayList<Area>();
    private ArrayAdapter<Address> addressAdapter;
    private final BackgroundRedirection backgroundRedirection = new BackgroundRedirection();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foc_home);
        setFocToolBar(R.drawable.logo_with_name, getString(R.string.select_address), getSelectedCountryAndCity(), HOMEPAGE);
        OrderFlowTab.isFromOrderFLow = true;
        AreaSelectionScreen.isFromAreaList = false;
        // The inherited customer field is set here and read again when the customer details
        // arrive.
        customer = Customer.getInstance();

        ListView addressList = (ListView) findViewById(R.id.address_list);
        // An ArrayAdapter with simple_list_item_1 shows each Address by its toString() text.
        addressAdapter = new ArrayAdapter<Address>(this, android.R.layout.simple_list_item_1, addresses);
        addressList.setAdapter(addressAdapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address address = addresses.get(position);
                startLodingPopup();
                // Addresses pass their own id together with their area. Areas below use the
                // two-argument form with the area only.
                setSelectedCustomerArea(address.id, address.areaId, address.areaName);
            }
        });

        // The areas are copied into this screen's own list, so later changes to
        // GlobalDataModel.areas do not alter the rows shown.
        for (Area area : GlobalDataModel.areas) {
            areas.add(area);
        }
        ListView areaList = (ListView) findViewById(R.id.area_list);
        areaList.setAdapter(new ArrayAdapter<Area>(this, android.R.layout.simple_list_item_1, areas));
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Area area = areas.get(position);
                startLodingPopup();
                setSelectedCustomerArea(area.id, area.areaName);
            }
        });

        // The popup is shown before the request starts and is closed in onCustomerInfoRecieved.
        startLodingPopup();
        loadCustomerDetails();
    }

    @Override
    public void onCustomerInfoRecieved() {
        stopLodingPopup();
        addresses.clear();
        // Clear before addAll so that a second callback replaces the addresses instead of adding
        // duplicates.
        addresses.addAll(customer.getCustomerAddress());
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRestaurantListLoaded() {
        stopLodingPopup();
        AreaSelectionScreen.openRestaurantList(this);
    }

    @Override
    public void navBarLocaleButtonClicked() {
        CitySelectionScreen.switchLanguage(this);
    }

    @Override
    public void onServerError(VolleyError error) {

    }

    @Override
    protected String getScreenName() {
        return ScreenNames.HOME;
    }

    @Override
    public void onPause() {
        // The redirection helper is told about each lifecycle step before the superclass handles
        // it, here and in onResume and onWindowFocusChanged.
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
