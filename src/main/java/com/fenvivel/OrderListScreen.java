/*
 * Shows the customer's past orders as a page of an activity that must implement IOrderFlowTab.
 * Orders load when the page becomes visible or resumes while visible. A logged-in user gets the
 * inherited getOrderList, whose result arrives in onOrdersListRecieved. A logged-out user gets an
 * empty list and a login button. The reorder button calls the inherited reoder. If the cart holds
 * another restaurant, showCartClearAlert asks first. onCartLoaded then refreshes the cart count
 * and has the activity switch to the cart.
 */
package com.fenvivel;

import JsonModels.Response.OrderListRM;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import lorviro.Cart;
import lorviro.Customer;

import datamodels.OrderInfo;

import library.welnobex.com.talabatlib.OrderListScreenModel;

import tracking.AppTracker;
import tracking.ScreenNames;
import tracking.WelnobexTagManager;

/**
 * Tab 2 of OrderFlowTab: the customer's past orders; reorder puts an order's items into the
 * basket and switches to the basket tab.
 */
public class OrderListScreen extends OrderListScreenModel {

    private IOrderFlowTab iOrderFlowTab;
    /**
     * Starts as an empty array, not null, so the adapter can report zero rows before the first
     * load.
     */
    private OrderInfo[] orderList = new OrderInfo[0];
    private OrderAdapter adapter;
    private Button login;
    private TextView noOrders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_list_screen, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement IOrderFlowTab makes this cast throw.
        iOrderFlowTab = (IOrderFlowTab) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up here, and loadOrders needs them, so loading must not run before
        // this method.
        View view = getView();
        ListView list = (ListView) view.findViewById(R.id.order_list);
        adapter = new OrderAdapter();
        list.setAdapter(adapter);
        noOrders = (TextView) view.findViewById(R.id.order_list_empty);
        login = (Button) view.findViewById(R.id.order_list_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLoginScreen();
            }
        });
    }

    /**
     * The list is reloaded each time the tab is shown or the screen comes back (e.g. from the
     * login), so a new order appears without restarting.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed keeps this from running before the views exist, because the pager can set the
        // hint early. The first load then happens in onResume.
        if (isVisibleToUser && isResumed()) {
            AppTracker.onPageOpen(getActivity(), ScreenNames.ORDERS_LIST);
            loadOrders();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible page loads, so a page kept alive off screen does not request orders.
        if (getUserVisibleHint()) {
            loadOrders();
        }
    }

    private void loadOrders() {
        // OrderFlowTab reports this name when it resumes.
        iOrderFlowTab.onScreenChanged(ScreenNames.ORDERS_LIST);
        if (Customer.getInstance().isLoggedIn()) {
            login.setVisibility(View.GONE);
            getOrderList();
        } else {
            // Clears any orders from a previous login so they do not stay on screen after logout.
            orderList = new OrderInfo[0];
            adapter.notifyDataSetChanged();
            noOrders.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOrdersListRecieved(OrderListRM orderListRM) {
        // The array is replaced with the server's list. An empty array shows the "no orders" text
        // instead of rows.
        orderList = orderListRM.result.appOrders;
        adapter.notifyDataSetChanged();
        if (orderList.length == 0) {
            showNoOrdersFound();
        } else {
            noOrders.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCartLoaded() {
        // The count is refreshed before switching tabs, so the cart page opens with the new items
        // counted.
        iOrderFlowTab.refreshCartCount();
        iOrderFlowTab.navigateToCartFromReorder();
    }

    @Override
    public void showCartClearAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        // "##" in the message is replaced with the branch name of the restaurant already in the
        // cart. Choosing No leaves the cart as it is.
        alert.setMessage(getString(R.string.already_has_items_in_cart).replace("##", Cart.getInstance().getRestaurant().branchName));
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadCartForAnotherRestarant();
            }
        });
        alert.setNegativeButton(R.string.no, null);
        alert.show();
    }

    @Override
    public void showNoOrdersFound() {
        noOrders.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOrderLoadingError(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(message);
        alert.setPositiveButton(R.string.ok, null);
        alert.show();
    }

    /**
     * "self" makes LoginScreen come back here; onResume then loads the orders.
     */
    @Override
    public void goToLoginScreen() {
        Intent loginScreen = new Intent(getActivity(), LoginScreen.class);
        loginScreen.putExtra("redirect", "self");
        startActivity(loginScreen);
    }

    private class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderList.length;
        }

        @Override
        public Object getItem(int position) {
            return orderList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.order_list_row, parent, false);
            }
            // Declared final so the click listener keeps this row's order. The listener is set
            // again on each getView, so a reused row reorders the order it now shows.
            final OrderInfo order = orderList[position];
            ((TextView) convertView.findViewById(R.id.order_row_restaurant)).setText(order.restaurantName);
            ((TextView) convertView.findViewById(R.id.order_row_date)).setText(order.orderDate);
            ((TextView) convertView.findViewById(R.id.order_row_total)).setText(order.total);
            Button reorder = (Button) convertView.findViewById(R.id.order_row_reorder);
            reorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is tracked with the restaurant id before the reorder starts.
                    WelnobexTagManager.reorderClicked(getActivity(), order.restaurantId);
                    reoder(order);
                }
            });
            return convertView;
        }
    }
}
