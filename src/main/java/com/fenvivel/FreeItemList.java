/*
 * Lists a promotion's free items from the "freeItems" JSON extra and returns the one picked. An
 * item without choices is returned at once as JSON in "selectedFreeItem". An item with choices
 * opens FreeItemDetails for a result under request code 22. onActivityResult forwards a successful
 * result unchanged and finishes. On a cancel the list stays open. Close always returns
 * RESULT_CANCELED.
 */
package com.fenvivel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welnobex.helpers.WelnobexBaseWOMenu;

import datamodels.BenefitItem;

import tracking.ScreenNames;

/**
 * Lets the user pick a promotion's free item from the "freeItems" extra (JSON BenefitItem[]);
 * returns it as JSON in "selectedFreeItem", through FreeItemDetails when it has choices.
 */
public class FreeItemList extends WelnobexBaseWOMenu {

    /**
     * The request code for FreeItemDetails. onActivityResult forwards only results that come back
     * under this code.
     */
    private static final int FREE_ITEM_CHOICES = 22;
    private BenefitItem[] freeItems;
    private final BackgroundRedirection backgroundRedirection = new BackgroundRedirection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.free_item_list);
            setFocToolBar(R.drawable.logo_separate, getString(R.string.select_free_item), "", WO_LOGIN_LOCALE);
            OrderFlowTab.isFromOrderFLow = true;
            freeItems = new Gson().fromJson(getIntent().getStringExtra("freeItems"), BenefitItem[].class);

            ListView list = (ListView) findViewById(R.id.free_item_list);
            list.setAdapter(new FreeItemAdapter());
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list position indexes freeItems directly, which matches the adapter's
                    // order.
                    selectFreeItem(freeItems[position]);
                }
            });
            Button close = (Button) findViewById(R.id.free_item_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void selectFreeItem(BenefitItem item) {
        Gson gson = new Gson();
        // The containsChoices flag decides whether the item needs the choices screen before it can
        // be returned.
        if (item.containsChoices) {
            Intent details = new Intent(this, FreeItemDetails.class);
            details.putExtra("BenefitItem", gson.toJson(item));
            startActivityForResult(details, FREE_ITEM_CHOICES);
        } else {
            Intent data = new Intent();
            data.putExtra("selectedFreeItem", gson.toJson(item));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * An item whose choices were picked goes straight back to the cart; a cancelled one leaves
     * the list open for another pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The redirection helper is told about every result before this screen checks it.
        backgroundRedirection.onActivityResult();
        if (requestCode == FREE_ITEM_CHOICES && resultCode == RESULT_OK) {
            // The data from FreeItemDetails already holds "selectedFreeItem", so it is passed to
            // the caller as it is.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected String getScreenName() {
        return ScreenNames.FREE_ITEM_LIST;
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

    /**
     * Builds the rows straight from the freeItems array. A row view may be reused for another
     * item, so every field is set again on each getView.
     */
    private class FreeItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return freeItems.length;
        }

        @Override
        public Object getItem(int position) {
            return freeItems[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, since the items have no other key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(FreeItemList.this).inflate(R.layout.free_item_row, parent, false);
            }
            BenefitItem item = freeItems[position];
            ((TextView) convertView.findViewById(R.id.free_item_name)).setText(item.name);
            TextView price = (TextView) convertView.findViewById(R.id.free_item_price);
            // A price of "0" is not shown, as in the cart's promotion row.
            String displayPrice = item.getDisplayTotalPrice();
            price.setText(displayPrice);
            price.setVisibility(displayPrice.equals("0") ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
