/*
 * Runs the checkout jobs end to end under Robolectric. Each test first logs in through
 * AccountScreensTest.loggedIn and keeps the returned OrderFlowTab in the tab field. The checkout
 * helper then goes from that tab's restaurant list through a menu and the basket to a
 * CheckOutScreen. From there the tests click views and follow each started screen with
 * Journey.next and Journey.open. Where a screen was started for a result, the test passes that
 * result back by hand with receiveResult. StandIn.await waits for a condition and returns whether
 * it came true, and every such call is asserted, so a load that never finishes fails the test.
 */
package com.fenvivel;

import static com.fenvivel.AccountScreensTest.dialogSaying;
import static com.fenvivel.AccountScreensTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import lorviro.Cart;
import tracking.AppTracker;
import testsupport.Journey;
import testsupport.StandIn;

/** Jobs 14 to 17: checkout, a new address, the thank-you screen and reordering, for Sara logged in at her Sharq office. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /**
     * Shared between the tests and the checkout helper. Every test assigns it from loggedIn before
     * calling checkout, because checkout reads the restaurant list and the tab bar from it.
     */
    private OrderFlowTab tab;

    /**
     * Sets up per test the state that outlives one test: StandIn is started and given a callback
     * that changes nothing, Journey is reset, and the static coupon amount is zeroed.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.serve(data -> { });
        Journey.reset();
        // The field is static, so without this reset a coupon amount left by one test's voucher
        // would carry into the next test's totals.
        CartFragment.couponRefreshedAmount = 0;
    }

    /**
     * Cancels the requests Journey still has pending, so that none of them finish while a later
     * test is running.
     */
    @After
    public void tearDown() throws Exception {
        Journey.cancelRequests();
    }

    /** Taps the restaurant on the list, adds the items ("section/item[/choice section/choice]") from its menu, confirms the basket: the checkout. */
    private CheckOutScreen checkout(String restaurant, String... items) throws Exception {
        // The list is filled after the tab opens, so the next line waits for at least one row
        // before the restaurant is looked up by name.
        ListView list = (ListView) tab.findViewById(R.id.rest_list);
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() > 0));
        RestaurantDetailsScreen menu = Journey.openMenu(tab, restaurant);
        RecyclerView rows = (RecyclerView) menu.findViewById(R.id.menu_list);
        // Waits until the menu's RecyclerView has an adapter with rows, which Journey.add needs in
        // order to find sections and items.
        assertTrue(StandIn.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        for (String item : items) {
            String[] path = item.split("/");
            Journey.add(menu, path[0], path[1], Arrays.copyOfRange(path, 2, path.length));
        }
        ((TabLayout) tab.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.confirm).performClick();
        // Journey.next gives the intent the tab started on confirm, and Journey.open builds the
        // CheckOutScreen from it.
        return Journey.open(CheckOutScreen.class, Journey.next(tab));
    }

    /**
     * Casts the view to TextView, so an id that is not a TextView throws ClassCastException and an
     * id that is missing throws NullPointerException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks cash and places the order. */
    private static void placeCash(CheckOutScreen checkout) {
        checkout.findViewById(R.id.cash).performClick();
        checkout.findViewById(R.id.place_order).performClick();
    }

    /** Picks cash and places the order: the thank-you screen's intent. */
    private static Intent placed(CheckOutScreen checkout) throws Exception {
        // Chooses cash before placing, so no payment-method prompt comes up. The intent returned
        // is whatever the checkout starts next: the thank-you screen when the order goes through.
        placeCash(checkout);
        return Journey.next(checkout);
    }

    @Test
    public void job14CheckoutLaterWithVoucherAndNotePlacesTheOrder() throws Exception {
        // Sara at the Office in Sharq. The checkout shows that address alone and preselected,
        // along with all three payment methods.
        tab = loggedIn();
        CheckOutScreen checkout = checkout("Burger Yard", "Burgers/Chicken Burger", "Desserts/Brownie");
        LinearLayout addresses = (LinearLayout) checkout.findViewById(R.id.address_layout);
        assertEquals(1, addresses.getChildCount());
        assertEquals("Office", text(checkout, R.id.txtAddressProfileName));
        assertTrue(((ToggleButton) addresses.findViewById(R.id.select_address)).isChecked());
        for (int method : new int[]{R.id.cash, R.id.credit_card, R.id.debit_card})
            assertEquals(View.VISIBLE, checkout.findViewById(method).getVisibility());
        // Waits for the total to load before the voucher changes it.
        assertTrue(StandIn.await(() -> "3.550 KD".equals(text(checkout, R.id.total))));

        // No payment method is chosen yet, so placing the order only raises the prompt dialog.
        checkout.findViewById(R.id.place_order).performClick();
        dialogSaying("Please choose a payment method").dismiss();

        checkout.findViewById(R.id.later).performClick();
        Spinner times = (Spinner) checkout.findViewById(R.id.delTime_spinner);
        // Choosing "later" loads a spinner of 13 delivery times. Entry 1 is "12:00", and the test
        // picks entry 9.
        assertTrue(StandIn.await(() -> times.getAdapter() != null && times.getAdapter().getCount() == 13));
        assertEquals("12:00", times.getAdapter().getItem(1));
        times.setSelection(9);

        ((EditText) checkout.findViewById(R.id.voucher_text)).setText("welcome10");
        checkout.findViewById(R.id.redeem).performClick();
        // Redeeming lowers the total from 3.550 to 3.245 KD, which is 0.305 less. The code applied
        // is echoed, and disount_total then holds the total before the discount.
        assertTrue(StandIn.await(() -> "3.245 KD".equals(text(checkout, R.id.total))));
        assertEquals("welcome10", text(checkout, R.id.voucher_applied_code));
        assertEquals("3.550 KD", text(checkout, R.id.disount_total));

        ((EditText) checkout.findViewById(R.id.order_info)).setText("Please ring twice");
        checkout.findViewById(R.id.debit_card).performClick();
        checkout.findViewById(R.id.place_order).performClick();
        // Debit card is chosen only now. The order note set just above goes with this placement.
        Intent thankyou = Journey.open(Thankyou.class, Journey.next(checkout)).getIntent();
        // The defaults 0 and false make the asserts fail when the extra is missing: the order must
        // come back as transaction 7001 and flagged as a first order.
        assertEquals(7001, thankyou.getIntExtra("transactionId", 0));
        assertTrue(thankyou.getBooleanExtra("isFirstOrder", false));
        // Placing the order empties the shared Cart singleton.
        assertFalse(Cart.getInstance().hasItems());
        assertEquals(5011, AccountScreensTest.event("checkout.loaded").get("shopId"));
    }

    @Test
    public void job15NewAddressFromCheckoutIsSavedAndOffered() throws Exception {
        tab = loggedIn();
        CheckOutScreen checkout = checkout("Burger Yard", "Burgers/Chicken Burger", "Desserts/Brownie");
        // The intent from the checkout is kept as add, because the result at the end of the form
        // has to be delivered against it.
        checkout.findViewById(R.id.has_address_add_new_address).performClick();
        Intent add = shadowOf(checkout).getNextStartedActivity();
        AddAddressScreen form = Journey.open(AddAddressScreen.class, add);

        // Saving an empty form first complains about the area; the name is only asked for once the
        // area is set.
        form.findViewById(R.id.btnAddAddr_SaveAddress).performClick();
        dialogSaying("Please enter\nArea").dismiss();
        form.findViewById(R.id.select_area).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        AreaSelectionScreen picker = Journey.open(AreaSelectionScreen.class, pick);
        assertEquals(2, ((ListView) picker.findViewById(R.id.area_list)).getAdapter().getCount());
        // Journey.pickArea returns null here. The picker's result intent is then passed to the
        // form by hand, since Robolectric does not route results between activities.
        assertNull(Journey.pickArea(picker, "Qibla"));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Qibla", text(form, R.id.select_area));

        // With Qibla set, the next missing field reported is the address name.
        form.findViewById(R.id.btnAddAddr_SaveAddress).performClick();
        dialogSaying("Please enter\nAddress name").dismiss();
        ((EditText) form.findViewById(R.id.txtAddr_Name)).setText("Parents");
        ((EditText) form.findViewById(R.id.txtAddr_Mobile)).setText("96550002222");
        ((EditText) form.findViewById(R.id.txtAddr_Street)).setText("Fahad Al Salem St");
        ((EditText) form.findViewById(R.id.txtAddr_HouseName)).setText("14");
        form.findViewById(R.id.btnAddAddr_SaveAddress).performClick();
        // Saving succeeds once name, mobile, street and house are filled, and the form finishes.
        assertTrue(StandIn.await(form::isFinishing));
        // The result carries no data, yet the checkout then shows a second address. The checkout
        // therefore gets the new address from somewhere other than this intent.
        shadowOf(checkout).receiveResult(add, Activity.RESULT_OK, null);
        LinearLayout addresses = (LinearLayout) checkout.findViewById(R.id.address_layout);
        assertEquals(2, addresses.getChildCount());
        assertEquals("Parents", ((TextView) addresses.getChildAt(1).findViewById(R.id.txtAddressProfileName)).getText().toString());
        // The description joins street and house name with ", ": "Fahad Al Salem St" and "14" give
        // "Fahad Al Salem St, 14".
        assertEquals("Fahad Al Salem St, 14", ((TextView) addresses.getChildAt(1).findViewById(R.id.address_description)).getText().toString());

        // the stand-in keeps it: the side menu's saved addresses list it
        checkout.finish();
        AddressListScreen saved = Journey.open(AddressListScreen.class, AccountScreensTest.sideMenu(tab, R.id.menu_addresses));
        LinearLayout rows = (LinearLayout) saved.findViewById(R.id.address_list_layout);
        // The saved-address list loads after opening, so the test waits for both rows: Office and
        // the new Parents.
        assertTrue(StandIn.await(() -> rows.getChildCount() == 2));
        assertEquals("Parents", AccountScreensTest.name(rows.getChildAt(1)));
    }

    @Test
    public void job16ThankyouRatesTheOrderShowsTheCampaignAndGoesHome() throws Exception {
        tab = loggedIn();
        // Cash is used, so placing goes straight to the thank-you screen with no payment prompt.
        Thankyou thanks = Journey.open(Thankyou.class, placed(checkout("Burger Yard", "Burgers/Chicken Burger", "Desserts/Brownie")));
        // The tracker holds the transaction id as the string "7001", while the intent extra in job
        // 14 is the int 7001.
        assertEquals("7001", AppTracker.getPurchase().getTransactionId());
        Map<String, Object> purchase = AccountScreensTest.event("purchase");
        assertEquals(5011, purchase.get("shopId"));
        assertEquals(true, purchase.get("firstOrder"));

        assertEquals(View.VISIBLE, thanks.findViewById(R.id.thankyou_campaign_layout).getVisibility());
        thanks.findViewById(R.id.findoutmore).performClick();
        // The campaign's "find out more" starts an activity whose data is the loyalty page URL.
        assertEquals("https://www.example.com/burger-yard/loyalty", shadowOf(thanks).getNextStartedActivity().getDataString());

        thanks.findViewById(R.id.send).performClick();
        // Sending without a rating only shows a prompt. Feedback goes out once a rating of 4 and a
        // text are set.
        dialogSaying("Please give a rating first").dismiss();
        ((RatingBar) thanks.findViewById(R.id.feedback_rating)).setRating(4);
        ((EditText) thanks.findViewById(R.id.feedback_txt)).setText("Hot and quick");
        thanks.findViewById(R.id.send).performClick();
        // After the feedback is sent, the submit confirmation appears and the first-order feedback
        // block is hidden.
        assertTrue(StandIn.await(() -> thanks.findViewById(R.id.thankyou_feedback_submit).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, thanks.findViewById(R.id.first_order_feedback).getVisibility());

        thanks.findViewById(R.id.home).performClick();
        assertEquals(FocHome.class.getName(), shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job17PastOrderGoesBackIntoTheBasketWithItsChoices() throws Exception {
        tab = loggedIn();
        // One Classic Burger with the Double size choice, so the past order holds exactly one item
        // with a choice.
        Thankyou thanks = Journey.open(Thankyou.class, placed(checkout("Burger Yard", "Burgers/Classic Burger/Size */Double")));
        OrderFlowTab orders = Journey.open(OrderFlowTab.class, AccountScreensTest.sideMenu(thanks, R.id.menu_orders));
        // The orders entry opens OrderFlowTab on page 2. The reorder below moves it to page 1.
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.view_pager)).getCurrentItem());
        ListView list = (ListView) orders.findViewById(R.id.order_list);
        assertTrue(StandIn.await(() -> list.getAdapter().getCount() == 1));
        // getView with a null convertView builds a fresh row for position 0. This lets the row's
        // views be read without laying out the ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Burger Yard", ((TextView) row.findViewById(R.id.order_row_restaurant)).getText().toString());
        assertEquals("3.750 KD", ((TextView) row.findViewById(R.id.order_row_total)).getText().toString());

        row.findViewById(R.id.order_row_reorder).performClick();
        // The reorder fills the cart asynchronously, so the test waits for items before checking
        // the tab and badge.
        assertTrue(StandIn.await(() -> Cart.getInstance().hasItems()));
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.view_pager)).getCurrentItem());
        // the basket tab's badge, hidden for the empty basket, now shows the count; the reorder tab shows none
        assertEquals(View.VISIBLE, orders.badge.getVisibility());
        assertEquals("1", orders.badge.getText().toString());
        TabLayout tabs = (TabLayout) orders.findViewById(R.id.tab_layout);
        assertEquals(View.GONE, tabs.getTabAt(2).getCustomView().findViewById(R.id.cart_count).getVisibility());
        assertEquals("Double", Cart.getInstance().getCartItems().get(0).getSelectedChoiceNames());
        // The cart total of 3.75 matches the 3.750 KD shown on the order row, so the choice's
        // price came back with the item.
        assertEquals(3.75f, Cart.getInstance().getCartTotalPrice(), 0.001f);
        assertEquals(501, AccountScreensTest.event("order_reorder.clicked").get("shopId"));
        orders.findViewById(R.id.confirm).performClick();
        // With the reordered basket, confirm goes straight to the checkout.
        assertEquals(CheckOutScreen.class.getName(), Journey.next(orders).getComponent().getClassName());
    }

    @Test
    public void addressOutsideTheDeliveryAreasAndAClosedRestaurant() throws Exception {
        // Logs in with Qibla as the area. Sara's only address is the Office in Sharq, so the
        // checkout offers no address for Qibla.
        tab = loggedIn("Kuwait", "Kuwait City", "Sharq", "sara@example.com", "sara-pass-1", "Qibla");
        // Kunafa is added twice, so the basket holds two adds of the same item.
        CheckOutScreen checkout = checkout("Date Palm Sweets", "Sweets/Kunafa", "Sweets/Kunafa");
        assertEquals(View.GONE, checkout.findViewById(R.id.has_address).getVisibility());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.check_out_no_address).getVisibility());
        placeCash(checkout);
        // Placing the order with no address only raises this prompt.
        dialogSaying("Please choose a delivery address").dismiss();

        // a new address in Qibla is offered and picked; the closed restaurant then takes only a pre-order
        checkout.findViewById(R.id.add_new_address).performClick();
        Intent add = shadowOf(checkout).getNextStartedActivity();
        AddAddressScreen form = Journey.open(AddAddressScreen.class, add);
        form.findViewById(R.id.select_area).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        AreaSelectionScreen picker = Journey.open(AreaSelectionScreen.class, pick);
        Journey.pickArea(picker, "Qibla");
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ((EditText) form.findViewById(R.id.txtAddr_Name)).setText("Parents");
        ((EditText) form.findViewById(R.id.txtAddr_Mobile)).setText("96550002222");
        form.findViewById(R.id.btnAddAddr_SaveAddress).performClick();
        assertTrue(StandIn.await(form::isFinishing));
        shadowOf(checkout).receiveResult(add, Activity.RESULT_OK, null);
        // After the form's result the checkout shows Parents, the address just saved.
        assertEquals("Parents", text(checkout, R.id.txtAddressProfileName));
        placeCash(checkout);
        // The positive button of the closed-restaurant dialog switches the checkout to "later".
        // The test waits for that toggle, and then for 8 delivery times.
        dialogSaying("Date Palm Sweets is closed right now.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.await(((ToggleButton) checkout.findViewById(R.id.later))::isChecked));
        Spinner times = (Spinner) checkout.findViewById(R.id.delTime_spinner);
        assertTrue(StandIn.await(() -> times.getAdapter() != null && times.getAdapter().getCount() == 8));
        times.setSelection(1);
        // Entry 1 of the pre-order times is chosen, and placing the order reaches the thank-you
        // screen.
        checkout.findViewById(R.id.place_order).performClick();
        assertEquals(Thankyou.class.getName(), Journey.next(checkout).getComponent().getClassName());
    }

    @Test
    public void busyRestaurantInvalidVoucherAndDuplicateOrder() throws Exception {
        tab = loggedIn();
        CheckOutScreen busy = checkout("Napoli Slice", "Pizzas/Margherita", "Pizzas/Margherita");
        // For Napoli Slice the credit card option is hidden.
        assertEquals(View.GONE, busy.findViewById(R.id.credit_card).getVisibility());
        ((EditText) busy.findViewById(R.id.voucher_text)).setText("NOPE");
        busy.findViewById(R.id.redeem).performClick();
        // An invalid code is reported only as a toast, which the test waits for.
        assertTrue(StandIn.await(() -> "This voucher code is not valid.".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) busy.findViewById(R.id.voucher_text)).setText("");
        busy.findViewById(R.id.cash).performClick();
        busy.findViewById(R.id.place_order).performClick();
        AlertDialog popup = dialogSaying("Napoli Slice is busy right now.");
        // The busy popup hides its positive button, so the negative one is the only way on.
        assertEquals(View.GONE, popup.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button starts a screen with restaurantListFilterClosed set to true. The
        // default false makes the assert fail if the extra is missing.
        assertTrue(Journey.next(busy).getBooleanExtra("restaurantListFilterClosed", false));
        busy.finish();

        // Clears the Napoli items so that the next basket holds only the Burger Yard items.
        Cart.getInstance().clearCart(tab);
        Journey.open(Thankyou.class, placed(checkout("Burger Yard", "Burgers/Chicken Burger", "Desserts/Brownie")));
        // Builds the same basket as the order placed just before it, which triggers the
        // duplicate-order dialog.
        CheckOutScreen again = checkout("Burger Yard", "Burgers/Chicken Burger", "Desserts/Brownie");
        again.findViewById(R.id.cash).performClick();
        again.findViewById(R.id.place_order).performClick();
        dialogSaying("You placed the same order a moment ago. Place it again?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent thankyou = Journey.next(again);
        // Confirming the duplicate gives transaction 7002. With a default of true, isFirstOrder
        // must actually be false.
        assertEquals(7002, thankyou.getIntExtra("transactionId", 0));
        assertFalse(thankyou.getBooleanExtra("isFirstOrder", true));
    }

    @Test
    public void shutDownCountryGoesBackToCitySelection() throws Exception {
        // Called before loggedIn. The callback adds 1 to the shutDownCountries array;
        // LocationJobsTest shows "1" as the COUNTRY pref after Kuwait is picked.
        StandIn.serve(data -> data.getAsJsonArray("shutDownCountries").add(1));
        tab = loggedIn();
        CheckOutScreen checkout = checkout("Burger Yard", "Burgers/Chicken Burger", "Desserts/Brownie");
        placeCash(checkout);
        // Accepting the shut-down dialog sends the user to city selection and empties the cart.
        dialogSaying("We no longer take orders in this country.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(CitySelectionScreen.class.getName(), Journey.next(checkout).getComponent().getClassName());
        assertFalse(Cart.getInstance().hasItems());
    }
}
