/*
 * Shows the customer's saved addresses as inflated rows, each with an edit and a delete button.
 * The base class fetches the list, and onAddressesReceived replaces the local copy, stores it on
 * the Customer singleton and redraws. Edit starts AddAddressScreen for a result, and a RESULT_OK
 * return refetches the whole list. Delete asks for confirmation and calls the base class's
 * DeleteAddress, which answers through onAddressesDelete (drop locally and redraw) or
 * onAddressDeleteFailed. Every lifecycle hook also feeds one BackgroundRedirection instance.
 */
package com.fenvivel;

import JsonModels.Response.CustomerAddressInfoJsonResult;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorviro.Customer;

import com.android.volley.VolleyError;

import datamodels.Address;

import java.util.ArrayList;
import java.util.Arrays;

import library.welnobex.com.talabatlib.AddressListModel;

import tracking.ScreenNames;

/**
 * The customer's saved addresses of the selected city, each with edit (AddAddressScreen) and
 * delete; opened from the side menu.
 */
public class AddressListScreen extends AddressListModel {

    /**
     * Request code that onActivityResult checks to tell an edit's return apart from other results.
     */
    private static final int EDIT_ADDRESS = 40;
    /**
     * Local copy the rows are drawn from. It is rebuilt on each fetch and trimmed on each
     * successful delete.
     */
    private ArrayList<Address> addresses = new ArrayList<Address>();
    private LinearLayout addressLayout;
    private final BackgroundRedirection backgroundRedirection = new BackgroundRedirection();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class requests the addresses here; the answer arrives after the views exist.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.address_list_screen);
            setFocToolBar(R.drawable.logo_separate, getString(R.string.my_addresses), "");
            includeSlideMenu(R.layout.activity_welnobex_menu, R.id.menu_frame, new FocMenuFragment());
            // BackgroundRedirection.onPause clears isFromOrderFLow and its onResume only redirects
            // while it is false. Setting it when a screen opens marks in-app navigation.
            OrderFlowTab.isFromOrderFLow = true;
            AddAddressScreen.isFromAddressList = true;

            addressLayout = (LinearLayout) findViewById(R.id.address_list_layout);
            // Stopped in onAddressesReceived once the list arrives.
            startLodingPopup();
        } catch (Exception e) {
            // Any failure while building the screen closes it rather than leaving it half set up.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onAddressesReceived(CustomerAddressInfoJsonResult result) {
        stopLodingPopup();
        // Clearing first makes a refetch after an edit replace the rows instead of appending
        // duplicates.
        addresses.clear();
        addresses.addAll(Arrays.asList(result.result.addresses));
        // AddAddressScreen finds the address to edit in the customer's list.
        Customer.getInstance().setCustomerAddress(result.result.addresses);
        drawAddressList();
    }

    private void drawAddressList() {
        // Old rows are removed first so this can run after every fetch and every delete.
        addressLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (final Address address : addresses) {
            // Inflated with attachToRoot false so the row gets the container's layout params but
            // is only added by addView below.
            View row = inflater.inflate(R.layout.address_list_screen_row, addressLayout, false);
            ((TextView) row.findViewById(R.id.address_row_name)).setText(address.getName());
            ((TextView) row.findViewById(R.id.address_row_area)).setText(address.areaName);
            ((TextView) row.findViewById(R.id.address_row_description)).setText(address.getAddressDescription());
            ((TextView) row.findViewById(R.id.address_row_phone)).setText(address.mobileNumber);
            Button edit = (Button) row.findViewById(R.id.address_row_edit);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent editAddress = new Intent(AddressListScreen.this, AddAddressScreen.class);
                    // Only the id travels to the editor, which finds the address in the customer's
                    // list stored by onAddressesReceived.
                    editAddress.putExtra("AddressID", address.id);
                    startActivityForResult(editAddress, EDIT_ADDRESS);
                }
            });
            Button delete = (Button) row.findViewById(R.id.address_row_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(address);
                }
            });
            addressLayout.addView(row);
        }
    }

    private void confirmDelete(final Address address) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The ## placeholder in the resource text is replaced by the address name; for a name
        // Home, "Delete ##?" would read "Delete Home?".
        alert.setMessage(getString(R.string.delete_address_confirm).replace("##", address.getName()));
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startLodingPopup();
                // The popup is stopped by whichever callback answers, onAddressesDelete or
                // onAddressDeleteFailed.
                DeleteAddress(address.id);
            }
        });
        // A null listener makes the negative button just dismiss the dialog.
        alert.setNegativeButton(R.string.no, null);
        alert.show();
    }

    @Override
    public void onAddressesDelete(String addressId) {
        stopLodingPopup();
        // Removes only the first entry whose id matches. An id not in the list leaves it unchanged
        // but still stores and redraws it.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).id.equals(addressId)) {
                addresses.remove(i);
                break;
            }
        }
        // A new ArrayList is handed over, so later changes to this screen's list do not alter the
        // one passed to Customer.
        Customer.getInstance().setCustomerAddress(this, new ArrayList<Address>(addresses));
        drawAddressList();
    }

    @Override
    public void onAddressDeleteFailed(int errorCode, String message) {
        stopLodingPopup();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The server's message is shown as is, and the local list keeps the address.
        alert.setMessage(message);
        alert.setPositiveButton(R.string.ok, null);
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the request-code check, so any returning screen, edited or cancelled,
        // suppresses the background redirect on the next onResume.
        backgroundRedirection.onActivityResult();
        // A cancelled edit keeps the current rows; only RESULT_OK triggers a refetch.
        if (requestCode == EDIT_ADDRESS && resultCode == RESULT_OK) {
            startLodingPopup();
            getCustomerSavedAddresses();
        }
    }

    @Override
    protected String getScreenName() {
        return ScreenNames.ADDRESS_LIST;
    }

    @Override
    public void onServerError(VolleyError error) {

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
