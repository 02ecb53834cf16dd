/*
 * Robolectric tests for the basket tab of OrderFlowTab: lines with choices, quantity changes and
 * deletes, totals with delivery and taxes, coupons, a free-item promotion, the minimum order and a
 * cart rebuilt after a simulated restart. Each test reaches a restaurant's menu through Journey,
 * adds items, selects the basket tab and reads rows and totals as text. The tab field holds the
 * current OrderFlowTab for every helper, so openMenu or a direct assignment must set it before
 * basket, cartRow or totals run. Results between activities are handed back with receiveResult.
 */
package com.fenvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.tagmanager.TagManager;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import lorviro.Cart;
import testsupport.Journey;
import testsupport.StandIn;

/** A tall screen, so the basket lays out all its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BasketJobsTest {

    /**
     * The screen every helper reads from; openMenu sets it, or a test that reopens the tab assigns
     * it.
     */
    private OrderFlowTab tab;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        Journey.reset();
        // The coupon amount is a static field of CartFragment, so it is set back to 0 before every
        // test.
        CartFragment.couponRefreshedAmount = 0;
    }

    @After
    public void tearDown() throws Exception {
        Journey.cancelRequests();
    }

    /** A new user's way to the named restaurant's menu. */
    private RestaurantDetailsScreen openMenu(String country, String city, String area, String name) throws Exception {
        tab = Journey.toRestaurantList(country, city, area);
        return Journey.openMenu(tab, name);
    }

    /** Taps the basket tab; with offers expected, waits until the stand-in's have come. */
    private void basket(boolean offers) throws Exception {
        ((TabLayout) tab.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The total view exists only once the basket has loaded; with offers expected, the wait
        // also needs Cart's coupons to be non-null.
        assertTrue(StandIn.await(() -> tab.findViewById(R.id.total) != null && (!offers || Cart.getInstance().getCoupons() != null)));
    }

    /** The laid-out cart row that shows the text, or null. */
    private View cartRow(String text) {
        // Runs pending main-thread work so the RecyclerView lays out its rows; only laid-out
        // children are searched, which is why the class runs on a tall screen.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.cart_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Journey.shows(list.getChildAt(i), text))
                return list.getChildAt(i);
        }
        return null;
    }

    /** The texts the cart row showing the text shows, as "|a|b|". */
    private String row(String text) {
        // Looks the row up twice, once for the null check and once for its texts.
        return cartRow(text) == null ? null : Journey.texts(cartRow(text));
    }

    private static Map<String, Object> lastEvent() {
        List<Map<String, Object>> events = TagManager.getInstance(RuntimeEnvironment.getApplication()).getDataLayer().getPushedEvents();
        return events.get(events.size() - 1);
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /** Sub total, delivery charge and total as the total row shows them. */
    private String totals() throws Exception {
        // Idles the main looper first so totals recomputed after a click are shown before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return text(R.id.sub_total) + " " + text(R.id.del_fees) + " " + text(R.id.total);
    }

    /** Job 10: lines with choices and totals, a quantity change, a delete; confirm without a token logs in, then goes on to the checkout. */
    @Test
    public void basketChangesTotalsAndGoesThroughLoginToCheckout() throws Exception {
        RestaurantDetailsScreen menu = openMenu("Kuwait", "Kuwait City", "Sharq", "Burger Yard");
        Journey.add(menu, "Burgers", "Chicken Burger");
        Journey.add(menu, "Burgers", "Classic Burger", "Size", "Double", "Extras", "Bacon");
        basket(true);
        // Row texts in order are quantity, name, chosen options and line price; 3.750 and 1.950
        // make a 5.700 sub total, and 0.500 delivery brings the total to 6.200.
        assertEquals("|1|Classic Burger|Double, Bacon|3.750 KD|", row("Classic Burger"));
        assertEquals("|1|Chicken Burger|1.950 KD|", row("Chicken Burger"));
        assertEquals("5.700 KD 0.500 KD 6.200 KD", totals());

        tab.findViewById(R.id.edit_button).performClick();
        ((EditText) cartRow("Chicken Burger").findViewById(R.id.item_quantity_edit)).setText("3");
        tab.findViewById(R.id.done_button).performClick();
        // Three plain burgers make 5.850, plus 3.750 gives 9.600, and with delivery 10.100.
        assertEquals("9.600 KD 0.500 KD 10.100 KD", totals());
        tab.findViewById(R.id.edit_button).performClick();
        cartRow("Classic Burger").findViewById(R.id.item_delete).performClick();
        tab.findViewById(R.id.done_button).performClick();
        assertEquals("|3|Chicken Burger|5.850 KD|", row("Chicken Burger"));
        // Deleting the burger with choices leaves 5.850, so the total is 6.350.
        assertEquals("5.850 KD 0.500 KD 6.350 KD", totals());

        // The 10% coupon the total now reaches is applied on confirm (6.350 - 0.585).
        assertTrue(StandIn.await(() -> Cart.getInstance().getCoupons() != null));
        tab.findViewById(R.id.confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The 10% is taken from the 5.850 sub total, not from the total with delivery, which is
        // why the discount is 0.585.
        assertEquals("5.850 KD 0.500 KD 5.765 KD", totals());
        // Without a token the confirm starts the login screen instead of checkout.
        Intent toLogin = Journey.next(tab);
        LoginScreen login = Journey.open(LoginScreen.class, toLogin);
        ((EditText) login.findViewById(R.id.txtUserName)).setText("sara@example.com");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("sara-pass-1");
        login.findViewById(R.id.btnSingin).performClick();
        assertTrue(StandIn.await(login::isFinishing));
        // Login finishes with a result that is handed back to the tab, which then starts the
        // checkout.
        shadowOf(tab).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(CheckOutScreen.class.getName(), Journey.next(tab).getComponent().getClassName());

        // Confirming again, now with a token, goes straight to checkout and pushes
        // checkout.clicked.
        tab.findViewById(R.id.confirm).performClick();
        Intent toCheckout = Journey.next(tab);
        assertEquals("checkout.clicked", lastEvent().get("event"));
        CheckOutScreen checkout = Journey.open(CheckOutScreen.class, toCheckout);

        // the purchase reports the three burgers' revenue
        checkout.findViewById(R.id.cash).performClick();
        checkout.findViewById(R.id.place_order).performClick();
        Journey.next(checkout);
        StandIn.serve(data -> { });
        // The purchase event nests the revenue, as a string, under ecommerce, purchase and
        // actionField.
        Map<?, ?> purchase = (Map<?, ?>) ((Map<?, ?>) AccountScreensTest.event("purchase").get("ecommerce")).get("purchase");
        // Revenue is the 5.850 sub total, 3 × 1.950, not the 5.765 charged after coupon and
        // delivery.
        assertEquals(5.85f, Float.parseFloat((String) ((Map<?, ?>) purchase.get("actionField")).get("revenue")), 0.001f);
    }

    /** Under the minimum order (30 AED) the basket asks for more, and add more goes back to the menu; taxes are added; the cart survives a restart; clear empties it. */
    @Test
    public void underTheMinimumOrderTheBasketAsksForMoreAndSurvivesARestart() throws Exception {
        // One 12 AED item is added, below the 30 AED minimum.
        Journey.add(openMenu("United Arab Emirates", "Dubai", "Deira", "Al Bait Grill"), "Grills", "Hummus");

        // The process ends: only the saved cart is left.
        Field instance = Cart.class.getDeclaredField("instance");
        // Swaps the private static Cart instance for a new Cart and clears the selected restaurant
        // and menu, so only what the cart saved is left.
        instance.setAccessible(true);
        instance.set(null, new Cart());
        GlobalDataModel.SELECTED.restaurant = null;
        GlobalDataModel.JSON.menuItemsResponseModel = null;
        // A new launch opens area selection directly, and picking the area opens the tab whose
        // basket is rebuilt from the saved cart; no offers are waited for.
        AreaSelectionScreen areas = Journey.open(AreaSelectionScreen.class, Journey.launch());
        tab = Journey.open(OrderFlowTab.class, Journey.pickArea(areas, "Deira"));
        basket(false);
        assertEquals("|1|Hummus|12.00 AED|", row("Hummus"));
        // 12 + 7 delivery + 7% tourist tax + 10% municipality tax
        assertEquals("12.00 AED 7.00 AED 21.04 AED", totals());
        // Both taxes are on the 12.00 sub total, 7% giving 0.84 and 10% giving 1.20; with 7.00
        // delivery the total is 21.04.
        assertEquals("0.84 AED 1.20 AED", text(R.id.tourist_tax) + " " + text(R.id.muncipality_tax));
        // Under the minimum the confirm layout is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.confirm_layout).getVisibility());
        // The shortfall is 30.00 − 12.00 = 18.00.
        assertEquals("Add items worth 18.00 AED more to reach the minimum order of 30.00 AED", text(R.id.cart_add_more_text));
        tab.findViewById(R.id.cart_add_more_button).performClick();
        assertEquals(RestaurantDetailsScreen.class.getName(), Journey.next(tab).getComponent().getClassName());

        tab.findViewById(R.id.edit_button).performClick();
        // Clearing is offered in edit mode; afterwards Cart has no items and the empty view is
        // shown.
        tab.findViewById(R.id.clear_cart_addmore).performClick();
        assertFalse(Cart.getInstance().hasItems());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.cart_empty).getVisibility());
    }

    /** Offers that failed to load for a total load when the basket shows the same total again. */
    @Test
    public void offersFailedForATotalLoadOnTheNextVisit() throws Exception {
        RestaurantDetailsScreen menu = openMenu("Kuwait", "Kuwait City", "Sharq", "Burger Yard");
        Journey.add(menu, "Burgers", "Chicken Burger");
        Journey.add(menu, "Burgers", "Classic Burger", "Size", "Double", "Extras", "Bacon");
        // With StandIn stopped the offers request fails and a toast appears, while the cart itself
        // remains.
        StandIn.stop();
        basket(false);
        assertTrue(StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null));
        StandIn.start();
        ((TabLayout) tab.findViewById(R.id.tab_layout)).getTabAt(0).select();
        basket(true);
    }

    /** The stand-in's coupon takes 10% off; the promotion replaces it, and its free item, picked with a choice, comes at no charge. */
    @Test
    public void couponAndFreeItemChangeTheTotalByTheirRules() throws Exception {
        RestaurantDetailsScreen menu = openMenu("Kuwait", "Kuwait City", "Sharq", "Burger Yard");
        Journey.add(menu, "Burgers", "Chicken Burger");
        Journey.add(menu, "Burgers", "Classic Burger", "Size", "Double", "Extras", "Bacon");
        Journey.add(menu, "Desserts", "Brownie");
        basket(true);
        // The third item brings the sub total to 6.800, so the brownie costs 1.100.
        assertEquals("6.800 KD 0.500 KD 7.300 KD", totals());
        // No row shows the 8 KD coupon at this 6.800 sub total.
        assertEquals(null, row("1 KD off from 8 KD"));
        cartRow("10% off from 5 KD").findViewById(R.id.coupon_view).performClick();
        // 10% of 6.800 is 0.680, so the total drops from 7.300 to 6.620.
        assertEquals("6.800 KD 0.500 KD 6.620 KD", totals());
        assertEquals("0.680 KD", text(R.id.coupon_discount));

        cartRow("A free brownie or burger from 6 KD").findViewById(R.id.coupon_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toList = Journey.next(tab);
        FreeItemList freeItems = Journey.open(FreeItemList.class, toList);
        ListView list = (ListView) freeItems.findViewById(R.id.free_item_list);
        // The list offers two free items, and the second is picked.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent toDetails = Journey.next(freeItems);
        FreeItemDetails details = Journey.open(FreeItemDetails.class, toDetails);
        ViewGroup choices = (ViewGroup) details.findViewById(R.id.free_details_choices);
        // Clicks each choice view that shows Single, choosing that option for the free item.
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (Journey.shows(choices.getChildAt(i), "Single"))
                choices.getChildAt(i).performClick();
        }
        details.findViewById(R.id.free_details_done).performClick();
        // Results travel back by hand: from the details to the list, then from the list to the
        // tab.
        shadowOf(freeItems).receiveResult(toDetails, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        shadowOf(tab).receiveResult(toList, shadowOf(freeItems).getResultCode(), shadowOf(freeItems).getResultIntent());

        // The promotion row now shows the added-to-cart text and the picked item.
        assertEquals("|A free brownie or burger from 6 KD|" + tab.getString(R.string.promotion_added_to_cart) + "|Classic Burger|",
                row("A free brownie or burger from 6 KD"));
        // The total is back to 7.300: the free item adds nothing and the coupon is no longer
        // applied.
        assertEquals("6.800 KD 0.500 KD 7.300 KD", totals());
        assertFalse(Cart.getInstance().isCouponApplied());
    }
}
