/*
 * Builds the side menu and handles its clicks for any activity that includes it. onCreateView
 * inflates the layout and registers the fragment as the click listener of seven entries. onResume
 * shows or hides entries by whether GlobalDataModel.token is set. onClick logs the choice through
 * WelnobexTagManager and then opens the matching screen. The orders entry works with OrderFlowTab
 * in two ways. Inside OrderFlowTab it switches the view pager to page 2. Elsewhere it starts
 * OrderFlowTab with a "tab" extra of 2, which onActivityCreated reads so the new activity opens on
 * that page.
 */
package com.fenvivel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorviro.Customer;

import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBaseActivity;

import tracking.ScreenNames;
import tracking.WelnobexTagManager;

/**
 * The side menu of the menu screens: home, orders, saved addresses, feedback, about, login/logout.
 * Orders and addresses need a logged-in user.
 */
public class FocMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * This value is both the view-pager page index and the "tab" extra value, so both uses must
     * keep the same number.
     */
    private static final int ORDERS_TAB = 2;
    /**
     * These entries are kept because their visibility changes in onResume. The other entries are
     * always visible.
     */
    private View orders, addresses, login, logout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.foc_menu, container, false);
        orders = layout.findViewById(R.id.menu_orders);
        addresses = layout.findViewById(R.id.menu_addresses);
        login = layout.findViewById(R.id.menu_login);
        logout = layout.findViewById(R.id.menu_logout);
        // Every id here must exist in foc_menu. Otherwise findViewById returns null and setting
        // the listener throws.
        int[] entries = {R.id.menu_home, R.id.menu_orders, R.id.menu_addresses, R.id.menu_feedback,
                R.id.menu_about, R.id.menu_login, R.id.menu_logout};
        for (int entry : entries) {
            layout.findViewById(entry).setOnClickListener(this);
        }
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An order flow opened from the "orders" entry starts on the orders tab.
        if (getActivity() instanceof OrderFlowTab && getActivity().getIntent().getIntExtra("tab", 0) == ORDERS_TAB) {
            ((ViewPager) getActivity().findViewById(R.id.view_pager)).setCurrentItem(ORDERS_TAB, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs in onResume, not at creation, so the menu updates when the user comes
        // back from logging in or out. A null token counts as logged out.
        boolean loggedIn = GlobalDataModel.token != null;
        orders.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        addresses.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        logout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        login.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_home) {
            WelnobexTagManager.sidemenuSelected(getActivity(), ScreenNames.HOME);
            // Logged-in users go to FocHome and others go to AreaSelectionScreen. CLEAR_TOP with
            // SINGLE_TOP reuses a running instance and drops the activities above it.
            Intent home = new Intent(getActivity(), GlobalDataModel.token != null ? FocHome.class : AreaSelectionScreen.class);
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(home);
        } else if (id == R.id.menu_orders) {
            WelnobexTagManager.sidemenuSelected(getActivity(), ScreenNames.ORDERS_LIST);
            // Already in OrderFlowTab, the menu jumps to the page without animation and closes
            // itself instead of starting a second copy of the activity.
            if (getActivity() instanceof OrderFlowTab) {
                ((ViewPager) getActivity().findViewById(R.id.view_pager)).setCurrentItem(ORDERS_TAB, false);
                ((WelnobexBaseActivity) getActivity()).closeSlideMenu();
            } else {
                Intent orderFlow = new Intent(getActivity(), OrderFlowTab.class);
                orderFlow.putExtra("tab", ORDERS_TAB);
                startActivity(orderFlow);
            }
        } else if (id == R.id.menu_addresses) {
            WelnobexTagManager.sidemenuSelected(getActivity(), ScreenNames.ADDRESS_LIST);
            startActivity(new Intent(getActivity(), AddressListScreen.class));
        } else if (id == R.id.menu_feedback) {
            WelnobexTagManager.sidemenuSelected(getActivity(), ScreenNames.FEEDBACK_SCREEN);
            startActivity(new Intent(getActivity(), FeedbackScreen.class));
        } else if (id == R.id.menu_about) {
            WelnobexTagManager.sidemenuSelected(getActivity(), ScreenNames.ABOUT_SCREEN);
            startActivity(new Intent(getActivity(), AboutUsScreen.class));
        } else if (id == R.id.menu_login) {
            WelnobexTagManager.sidemenuSelected(getActivity(), ScreenNames.LOGIN_SCREEN);
            startActivity(new Intent(getActivity(), LoginScreen.class));
        } else if (id == R.id.menu_logout) {
            // Logout clears the stored token and the in-memory token. The area screen then starts
            // with NEW_TASK and CLEAR_TASK, which empties the back stack so Back cannot return to
            // logged-in screens.
            WelnobexTagManager.sidemenuSelected(getActivity(), ScreenNames.LOGOUT);
            WelnobexTagManager.logout(getActivity());
            Customer.clearToken(getActivity());
            GlobalDataModel.token = null;
            Intent areas = new Intent(getActivity(), AreaSelectionScreen.class);
            areas.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(areas);
        }
    }
}
