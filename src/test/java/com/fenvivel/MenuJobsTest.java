/*
 * Robolectric tests that walk the ordering flow from an area's restaurant list into a restaurant's
 * menu and an item's choices. They check list order, search, filter and cuisine results, the cart,
 * and the events pushed to the tag manager's data layer. Each test starts from the list screen
 * that setUp reaches through the StandIn backend and the Journey helpers, and the private helpers
 * tap real views and read rows through their adapters. Screens opened for a result are driven by
 * forResult, which hands their result back to the list. The cart is the shared Cart singleton, so
 * menu tests read it directly after taps.
 */
package com.fenvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import datamodels.CartMenuItem;
import datamodels.InvalidItem;
import lorviro.Cart;
import testsupport.Journey;
import testsupport.StandIn;
import tracking.WelnobexTagManager;

/** Jobs 5 to 9 from SplashScreen: Kuwait City / Qibla has Burger Yard (open), Napoli Slice (busy), Date Palm Sweets (closed, new). */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * The list screen under test; setUp opens it, and a test may replace it when it reaches a new
     * list through another area, country or lifecycle.
     */
    private OrderFlowTab tab;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        Journey.reset();
        // Filter and cuisine state live in static fields, so they are cleared here; otherwise a
        // pick made in one test could still narrow the list in the next.
        GlobalDataModel.filterEngine = null;
        GlobalDataModel.cuisines = null;
        tab = Journey.toRestaurantList("Kuwait", "Kuwait City", "Qibla");
    }

    @After
    public void tearDown() throws Exception {
        // Requests still queued when a test ends are cancelled, so their answers cannot reach the
        // next test's screens.
        Journey.cancelRequests();
    }

    private ListView list() {
        return (ListView) tab.findViewById(R.id.rest_list);
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a child of the list, so rows can
     * be read and clicked without the ListView being laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private List<String> shown() {
        return Journey.restaurantTitles(tab);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Opens the sort popup, then clicks the given entry inside the newest popup window; the entry
     * id must belong to that popup's content view, or findViewById returns null and the click
     * throws.
     */
    private void sortBy(int entry) {
        tab.findViewById(R.id.sortview).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
    }

    /**
     * A button counts as highlighted when its text is any colour but white; the tests use this to
     * see whether a sort, filter or cuisine pick is still in force.
     */
    private boolean highlighted(int button) {
        return ((Button) tab.findViewById(button)).getCurrentTextColor() != Color.WHITE;
    }

    /**
     * Callback for the taps made on a screen opened by forResult; it may throw, so asserting
     * helpers can run inside it.
     */
    private interface Taps<T> {
        void on(T screen) throws Exception;
    }

    /** Opens the screen the list starts for a result, taps there, and hands its result back to the list. */
    private <T extends android.app.Activity> void forResult(int button, Class<T> cls, Taps<T> taps) throws Exception {
        // Journey.next takes the intent the list started for this click, and the same intent is
        // passed back with the result so the list can match it to its request.
        tab.findViewById(button).performClick();
        Intent request = Journey.next(tab);
        T screen = Journey.open(cls, request);
        // The taps must end with the screen setting its result, through its save, done or close
        // button; the result code and data are read from the screen's shadow only after they ran.
        taps.on(screen);
        shadowOf(tab).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Returns the event name of the last entry pushed to the data layer; with no pushed events the
     * index is -1 and get throws.
     */
    private static String lastEvent() {
        List<Map<String, Object>> events = WelnobexTagManager.getDataLayer(RuntimeEnvironment.getApplication()).getPushedEvents();
        return (String) events.get(events.size() - 1).get("event");
    }

    private RestaurantDetailsScreen menuOf(String restaurant) throws Exception {
        return Journey.openMenu(tab, restaurant);
    }

    /** The view of a laid-out RecyclerView row. */
    private static View row(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition only finds holders of laid-out children, so the list is
        // first measured and laid out at a fixed 480 by 5000 pixels; a position outside that
        // height has no holder and the itemView read throws.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 5000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps Add on a plain item's row and waits for the menu's short loading popup to close. */
    private static void add(RestaurantDetailsScreen menu, View row) throws Exception {
        row.findViewById(R.id.add).performClick();
        // Adding shows a loading dialog; polling until it is gone makes later reads of the cart
        // and the preview bar see the finished add.
        assertTrue(StandIn.await(() -> !menu.isDialogShowing()));
    }

    /**
     * Clicks a button of the latest alert dialog, then idles the main looper so work the click
     * posts has run before the next assertion.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the message of the latest dialog shown anywhere in the app; if the expected one never
     * appeared, an earlier dialog would be read.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Job 5: the area's restaurants; each sort orders them; search narrows by name; a tap loads the menu. */
    @Test
    public void restaurantListSortsSearchesAndOpensTheMenu() throws Exception {
        // Default order before any sort: the open restaurant, then the busy one, then the closed
        // one.
        assertEquals(Arrays.asList("Burger Yard", "Napoli Slice", "Date Palm Sweets"), shown());
        sortBy(R.id.alphebitic);
        assertEquals(Arrays.asList("Burger Yard", "Date Palm Sweets", "Napoli Slice"), shown());
        // Picking a sort highlights the sort button, which later tests use to see whether the sort
        // is still applied.
        assertTrue(highlighted(R.id.sortview));
        sortBy(R.id.rating);
        assertEquals(Arrays.asList("Burger Yard", "Napoli Slice", "Date Palm Sweets"), shown());
        sortBy(R.id.new_restaurants);
        // Newest first moves the closed, new restaurant to the top.
        assertEquals(Arrays.asList("Date Palm Sweets", "Burger Yard", "Napoli Slice"), shown());

        ((EditText) tab.findViewById(R.id.search_ed)).setText("pizz");
        // The list changes after the text change rather than within setText, so the test polls. A
        // pizza fragment finds nothing even though one menu opens with a Pizzas section, so search
        // does not match menu sections.
        assertTrue(StandIn.await(() -> shown().isEmpty()));
        ((EditText) tab.findViewById(R.id.search_ed)).setText("ns");
        assertTrue(StandIn.await(() -> shown().equals(Arrays.asList("Napoli Slice"))));

        // The fresh row's click handler pushes the shop-details event and starts the menu screen
        // for the chosen restaurant.
        row(list(), 0).performClick();
        Intent menu = Journey.next(tab);
        assertEquals("shop_details.loaded", lastEvent());
        Journey.open(RestaurantDetailsScreen.class, menu);
        // Opening the menu leaves the chosen restaurant and its menu answer in GlobalDataModel's
        // static fields.
        assertEquals(5021, GlobalDataModel.SELECTED.restaurant.branchId);
        assertEquals("Pizzas", GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection[0].name);
    }

    /** Search and sort together: the search keeps the sort's order, and a sort orders the search result. */
    @Test
    public void searchKeepsTheSortAndSortOrdersTheSearch() throws Exception {
        sortBy(R.id.rating);
        ((EditText) tab.findViewById(R.id.search_ed)).setText("s");
        assertTrue(StandIn.await(() -> shown().equals(Arrays.asList("Napoli Slice", "Date Palm Sweets"))));
        sortBy(R.id.alphebitic);
        // The alphabetic sort applied after the search orders only the two found restaurants and
        // does not bring back the third.
        assertEquals(Arrays.asList("Date Palm Sweets", "Napoli Slice"), shown());
    }

    /** After a new area is picked, a search covers the new area's restaurants, not the ones searched before. */
    @Test
    public void searchAfterANewAreaCoversItsRestaurants() throws Exception {
        // A separate controller is built on the list's own intent so the test can drive pause,
        // newIntent and resume, which need the controller.
        ActivityController<OrderFlowTab> flow = Robolectric.buildActivity(OrderFlowTab.class, tab.getIntent()).setup();
        tab = flow.get();
        ((EditText) tab.findViewById(R.id.search_ed)).setText("s");
        // Before the area changes, the search finds two restaurants.
        assertTrue(StandIn.await(() -> shown().equals(Arrays.asList("Napoli Slice", "Date Palm Sweets"))));

        // The area screen returns the intent for the other area, and it reaches the running list
        // through onNewIntent rather than through a new activity.
        Intent sharq = Journey.pickArea(Journey.open(AreaSelectionScreen.class, new Intent(tab, AreaSelectionScreen.class)), "Sharq");
        flow.pause().newIntent(sharq).resume();
        ((EditText) tab.findViewById(R.id.search_ed)).setText("s");
        // Only one title matches now; a list kept from before the new intent would still give two.
        assertTrue(StandIn.await(() -> shown().equals(Arrays.asList("Napoli Slice"))));
    }

    /** Job 6: card on delivery and offers leave Burger Yard; clearing the filter brings all back. */
    @Test
    public void filterNarrowsTheListAndClearingRestoresIt() throws Exception {
        // Card on delivery and promotion are picked and saved; only one restaurant meets both.
        forResult(R.id.filter, FilterScreen.class, filter -> {
            filter.findViewById(R.id.card_on_del).performClick();
            filter.findViewById(R.id.promotion).performClick();
            filter.findViewById(R.id.txtAddr_Save).performClick();
        });
        assertEquals(Arrays.asList("Burger Yard"), shown());
        assertTrue(highlighted(R.id.filter));
        assertEquals("screen.opened", lastEvent());

        forResult(R.id.filter, FilterScreen.class, filter -> {
            // Clearing the filter screen and saving with nothing picked brings back all three
            // restaurants and removes the highlight.
            filter.findViewById(R.id.lnkAddr_Close).performClick();
            filter.findViewById(R.id.txtAddr_Save).performClick();
        });
        assertEquals(3, shown().size());
        assertFalse(highlighted(R.id.filter));

        // A clear followed by one new pick still counts as an active filter.
        forResult(R.id.filter, FilterScreen.class, filter -> {
            filter.findViewById(R.id.lnkAddr_Close).performClick();
            filter.findViewById(R.id.card_on_del).performClick();
            filter.findViewById(R.id.txtAddr_Save).performClick();
        });
        assertTrue(highlighted(R.id.filter));
    }

    /**
     * Filter ranges from FilterEngine's rules (Kuwait: minimum order 1..10, fee free/1/2), open-only, and a filter
     * that leaves nothing. A sort made before any filter is not kept by it, and the sort button says so.
     */
    @Test
    public void filterRangesOpenOnlyAndNoResult() throws Exception {
        sortBy(R.id.rating);
        // Moving the minimum-order seek bar to progress 2 and saving leaves two restaurants, and
        // the earlier rating sort is no longer marked.
        forResult(R.id.filter, FilterScreen.class, filter -> {
            ((SeekBar) filter.findViewById(R.id.min_orderamt_seek)).setProgress(2);
            filter.findViewById(R.id.txtAddr_Save).performClick();
        });
        assertEquals(Arrays.asList("Burger Yard", "Date Palm Sweets"), shown());
        assertFalse(highlighted(R.id.sortview));
        // Picking the first delivery-fee interval and saving leaves one restaurant.
        forResult(R.id.filter, FilterScreen.class, filter -> {
            filter.findViewById(R.id.delfee_interval1).performClick();
            filter.findViewById(R.id.txtAddr_Save).performClick();
        });
        assertEquals(Arrays.asList("Date Palm Sweets"), shown());

        // Toggling open-only leaves nothing: the list keeps the result it had, and a dialog says
        // no restaurants were found.
        forResult(R.id.filter, FilterScreen.class, filter -> {
            filter.findViewById(R.id.show_closed).performClick();
            filter.findViewById(R.id.txtAddr_Save).performClick();
        });
        assertEquals(Arrays.asList("Date Palm Sweets"), shown());
        assertEquals(tab.getString(R.string.no_restaurants_found), dialogMessage());

        // Picking the third fee interval gives a non-empty result again, which replaces the list.
        forResult(R.id.filter, FilterScreen.class, filter -> {
            filter.findViewById(R.id.delfee_interval3).performClick();
            filter.findViewById(R.id.txtAddr_Save).performClick();
        });
        assertEquals(Arrays.asList("Burger Yard"), shown());
    }

    /** Job 7: the country's cuisines from the stand-in; picking narrows the list, clearing restores it. */
    @Test
    public void cuisinesNarrowTheListAndClearingRestoresIt() throws Exception {
        forResult(R.id.cuisines, CuisineSelectionScreen.class, screen -> {
            ListView cuisines = (ListView) screen.findViewById(R.id.cuisine_list);
            assertTrue(StandIn.await(() -> cuisines.getAdapter().getCount() == 3));
            assertEquals("Pizza", text(row(cuisines, 1), R.id.cuisine_name));
            // Clicking the row toggles that cuisine; done returns the picks to the list, which
            // then shows only the pizza restaurant.
            row(cuisines, 1).performClick();
            screen.findViewById(R.id.cuisine_done).performClick();
        });
        assertEquals(Arrays.asList("Napoli Slice"), shown());
        assertEquals("category.selected", lastEvent());
        assertTrue(highlighted(R.id.cuisines));
        // A cuisine pick clears the sort highlight just as a filter does.
        assertFalse(highlighted(R.id.sortview));

        forResult(R.id.cuisines, CuisineSelectionScreen.class, screen -> {
            ListView cuisines = (ListView) screen.findViewById(R.id.cuisine_list);
            // The earlier pick shows checked again, so the screen restores the saved selection;
            // adding row 0 widens the list to both matching restaurants.
            assertTrue(((CheckBox) row(cuisines, 1).findViewById(R.id.cuisine_check)).isChecked());
            row(cuisines, 0).performClick();
            screen.findViewById(R.id.cuisine_done).performClick();
        });
        assertEquals(Arrays.asList("Burger Yard", "Napoli Slice"), shown());

        forResult(R.id.cuisines, CuisineSelectionScreen.class, screen -> {
            ListView cuisines = (ListView) screen.findViewById(R.id.cuisine_list);
            // Clicking both checked rows again unchecks them, and with no cuisine left all three
            // restaurants return.
            row(cuisines, 0).performClick();
            row(cuisines, 1).performClick();
            screen.findViewById(R.id.cuisine_done).performClick();
        });
        assertEquals(3, shown().size());
    }

    /**
     * Collects every cuisine name the screen lists, then leaves by the close button so no pick is
     * returned to the list; the names list is filled inside the lambda and read after forResult
     * returns.
     */
    private List<String> cuisineNames() throws Exception {
        List<String> names = new ArrayList<String>();
        forResult(R.id.cuisines, CuisineSelectionScreen.class, screen -> {
            ListView cuisines = (ListView) screen.findViewById(R.id.cuisine_list);
            assertTrue(StandIn.await(() -> cuisines.getAdapter().getCount() > 0));
            for (int i = 0; i < cuisines.getAdapter().getCount(); i++)
                names.add(text(row(cuisines, i), R.id.cuisine_name));
            screen.findViewById(R.id.cuisine_close).performClick();
        });
        return names;
    }

    /** Job 7 after another country and after the language switch: the cuisines of the country and language now picked. */
    @Test
    public void cuisinesFollowTheCountryAndTheLanguage() throws Exception {
        assertEquals(Arrays.asList("Burgers", "Pizza", "Desserts"), cuisineNames());
        // A new country, city and area are picked through their screens, and the list opened from
        // the area's result replaces tab, so cuisineNames reads the new list.
        CitySelectionScreen cities = Journey.open(CitySelectionScreen.class, new Intent(tab, CitySelectionScreen.class));
        AreaSelectionScreen areas = Journey.open(AreaSelectionScreen.class, Journey.pickCity(cities, "United Arab Emirates", "Dubai"));
        tab = Journey.open(OrderFlowTab.class, Journey.pickArea(areas, "Deira"));
        assertEquals(Arrays.asList("Arabic"), cuisineNames());

        // The locale button on the area screen starts the splash screen, which starts the area
        // screen again; each is opened from the intent its predecessor started, and the area is
        // then picked by its name in the switched language.
        areas.findViewById(R.id.nav_locale).performClick();
        AreaSelectionScreen arabic = Journey.open(AreaSelectionScreen.class, Journey.next(Journey.open(SplashScreen.class, Journey.next(areas))));
        tab = Journey.open(OrderFlowTab.class, Journey.pickArea(arabic, "ديرة"));
        assertEquals(Arrays.asList("عربي"), cuisineNames());
    }

    /** Job 8: Burger Yard's menu; plain items go to the cart and the preview bar follows the minimum order. */
    @Test
    public void menuShowsTheRestaurantAndAddsPlainItems() throws Exception {
        // Row 0 is the restaurant info and rows 2 and 3 are section headers; clicking a header
        // opens its items below it, so later positions shift and each row is fetched again after a
        // click.
        RestaurantDetailsScreen menu = menuOf("Burger Yard");
        RecyclerView rows = (RecyclerView) menu.findViewById(R.id.menu_list);
        View info = row(rows, 0);
        assertEquals("Burger Yard", text(info, R.id.title));
        assertEquals("3.000 KD", text(info, R.id.min_orderamt));
        assertEquals("0.500 KD", text(info, R.id.del_fees));
        assertEquals("Burgers", text(row(rows, 2), R.id.section_name));
        assertEquals("Desserts", text(row(rows, 3), R.id.section_name));
        // The preview bar stays hidden while the cart is empty.
        assertEquals(View.GONE, menu.findViewById(R.id.cart_preview).getVisibility());

        // Opening the dessert section puts its first item in row 4.
        row(rows, 3).findViewById(R.id.convertView).performClick();
        assertEquals("Brownie", text(row(rows, 4), R.id.title));
        add(menu, row(rows, 4));
        assertEquals("1", text(menu.findViewById(R.id.cart_preview), R.id.cart_count));
        // One item is still below the 3.000 minimum order, so the bar asks for the rest and check
        // out stays hidden.
        assertEquals("Add 1.900 KD more to check out", text(menu.findViewById(R.id.cart_preview), R.id.add_more_items));
        assertEquals(View.GONE, menu.findViewById(R.id.check_out).getVisibility());
        assertEquals("add_cart.clicked", lastEvent());

        // The burger section's items start at row 3, so row 4 is its second item; after adding it
        // the subtotal is 3.05, past the minimum, and check out shows.
        row(rows, 2).findViewById(R.id.convertView).performClick();
        assertEquals("Chicken Burger", text(row(rows, 4), R.id.title));
        add(menu, row(rows, 4));
        assertEquals("2", text(menu.findViewById(R.id.cart_preview), R.id.cart_count));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.check_out).getVisibility());
        assertEquals(3.05f, Cart.getInstance().getCartSubTotal(), 0.001f);

        // Expanding row 1 shows a message row, read here at position 4.
        row(rows, 1).findViewById(R.id.convertView).performClick();
        assertEquals("A free brownie or burger from 6 KD", text(row(rows, 4), R.id.message));
    }

    /** Warnings of a busy and a closed restaurant; an item of another restaurant asks before the cart is cleared. */
    @Test
    public void warningsAndAnotherRestaurantsItem() throws Exception {
        // A dessert from the first restaurant fills the cart before another restaurant's menu is
        // opened.
        RestaurantDetailsScreen burgers = menuOf("Burger Yard");
        RecyclerView rows = (RecyclerView) burgers.findViewById(R.id.menu_list);
        row(rows, 3).findViewById(R.id.convertView).performClick();
        add(burgers, row(rows, 4));

        RestaurantDetailsScreen pizza = menuOf("Napoli Slice");
        rows = (RecyclerView) pizza.findViewById(R.id.menu_list);
        row(rows, 1).findViewById(R.id.convertView).performClick();
        // Expanding row 1 of the busy restaurant shows its busy warning in row 2.
        assertEquals("The restaurant is busy: delivery may take longer.", text(row(rows, 2), R.id.message));
        row(rows, 3).findViewById(R.id.convertView).performClick();
        add(pizza, row(rows, 4));
        // The add does not go straight to the cart: a dialog names the restaurant whose items are
        // in it, and cancel keeps the cart as it was.
        assertEquals("Your basket has items from Burger Yard. Clear it and add this item?", dialogMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Burger Yard", Cart.getInstance().getRestaurant().branchName);

        // Adding again and confirming replaces the cart: the new restaurant owns it and it holds
        // only the new item.
        add(pizza, row(rows, 4));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Napoli Slice", Cart.getInstance().getRestaurant().branchName);
        assertEquals("Margherita", Cart.getInstance().getCartItems().get(0).name);
        assertEquals(1, Cart.getInstance().getCartCount());

        // the basket left empty but still Napoli Slice's, as when the checkout drops unavailable items
        InvalidItem gone = new InvalidItem();
        // The invalid item's id matches the only cart item, so removeInvalidItems empties the
        // cart.
        gone.id = Cart.getInstance().getCartItems().get(0).id;
        Cart.getInstance().removeInvalidItems(new InvalidItem[]{gone});
        burgers = menuOf("Burger Yard");
        rows = (RecyclerView) burgers.findViewById(R.id.menu_list);
        row(rows, 3).findViewById(R.id.convertView).performClick();
        // With an empty cart, adding from another restaurant asks nothing; no dialog is answered,
        // yet ownership moves to the first restaurant.
        add(burgers, row(rows, 4));
        assertEquals("Burger Yard", Cart.getInstance().getRestaurant().branchName);
        assertEquals("Brownie", Cart.getInstance().getCartItems().get(0).name);

        RestaurantDetailsScreen sweets = menuOf("Date Palm Sweets");
        View info = row((RecyclerView) sweets.findViewById(R.id.menu_list), 0);
        // For the closed restaurant, the info row shows the pre-order note.
        assertEquals(View.VISIBLE, info.findViewById(R.id.restaurant_info_preodermessage).getVisibility());
        assertEquals("You can pre-order now for delivery when it opens.", text(info, R.id.preoder_message));
    }

    /** Opens Classic Burger (Size: 1 of Single/Double, mandatory; Extras: up to 2) from Burger Yard's menu. */
    private ItemDetailsScreen classicBurger(RestaurantDetailsScreen menu) throws Exception {
        // Row 2 opens the burger section and row 3 is its first item, whose click starts the item
        // screen; Journey.next takes that intent.
        RecyclerView rows = (RecyclerView) menu.findViewById(R.id.menu_list);
        row(rows, 2).findViewById(R.id.convertView).performClick();
        row(rows, 3).findViewById(R.id.convertView).performClick();
        return Journey.open(ItemDetailsScreen.class, Journey.next(menu));
    }

    /** Taps row position of the item screen: 0 info, then the choice section headers with their open choices. */
    private static void tap(ItemDetailsScreen item, int position) {
        // Section headers carry item_choice_section_bg and are clicked there; rows without it are
        // choice rows, clicked on convertView. A header click opens its choices beneath it,
        // shifting later positions.
        View row = row((RecyclerView) item.findViewById(R.id.choices_exp), position);
        View target = row.findViewById(R.id.item_choice_section_bg);
        (target != null ? target : row.findViewById(R.id.convertView)).performClick();
    }

    /**
     * Reads the price on the info row, which shows the total for the current choices and quantity.
     */
    private static String price(ItemDetailsScreen item) {
        return text(row((RecyclerView) item.findViewById(R.id.choices_exp), 0), R.id.price);
    }

    /** Job 9: the mandatory choice is asked for; choices and quantity move the price; Add fills the cart. */
    @Test
    public void itemWithChoicesGoesToTheCart() throws Exception {
        RestaurantDetailsScreen menu = menuOf("Burger Yard");
        ItemDetailsScreen item = classicBurger(menu);
        // Base price with no choice picked.
        assertEquals("2.250 KD", price(item));
        String detailEvent = null;
        // All pushed events are scanned and the name of the last one whose ecommerce map has a
        // detail key is kept, so events pushed after it do not hide it.
        for (Map<String, Object> event : WelnobexTagManager.getDataLayer(item).getPushedEvents()) {
            if (event.get("ecommerce") instanceof Map && ((Map<?, ?>) event.get("ecommerce")).containsKey("detail"))
                detailEvent = (String) event.get("event");
        }
        assertEquals("productDetail", detailEvent);
        // Add with the mandatory size still unpicked shows the warning and leaves the cart empty.
        item.findViewById(R.id.add_tobacket).performClick();
        assertEquals(item.getString(R.string.please_select_madatory_choices), dialogMessage());
        assertFalse(Cart.getInstance().hasItems());

        // Row 1 opens the size section, putting Single at 2 and Double at 3; picking Double raises
        // the price from 2.250 to 3.250.
        tap(item, 1);
        tap(item, 3);
        assertEquals("3.250 KD", price(item));
        // Plus on the info row makes the quantity 2, and the price doubles: 2 × 3.250 = 6.500.
        row((RecyclerView) item.findViewById(R.id.choices_exp), 0).findViewById(R.id.plus).performClick();
        assertEquals("6.500 KD", price(item));
        item.findViewById(R.id.add_tobacket).performClick();

        // A valid add finishes the item screen; the one cart item carries quantity 2, which the
        // menu's cart count shows, and 6.500 is past the 3.000 minimum, so check out shows.
        assertTrue(item.isFinishing());
        CartMenuItem added = Cart.getInstance().getCartItems().get(0);
        assertEquals(2, added.getQuantity());
        assertEquals("Double", added.getSelectedChoiceNames());
        assertEquals("2", text(menu.findViewById(R.id.cart_preview), R.id.cart_count));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.check_out).getVisibility());
        assertEquals("add_cart.clicked", lastEvent());
    }

    /** The list, the menu and the item load their images through the app's one request queue: opening them again starts no threads. */
    @Test
    public void screensStartNoRequestThreadsOfTheirOwn() throws Exception {
        // The first open sets the request queue going, so the count taken afterwards is the
        // baseline; opening the menu, the item and the list again must leave it unchanged.
        classicBurger(menuOf("Burger Yard"));
        long threads = AccountScreensTest.requestThreads();
        classicBurger(menuOf("Burger Yard"));
        Journey.open(OrderFlowTab.class, tab.getIntent());
        assertEquals(threads, AccountScreensTest.requestThreads());
    }

    /** The maximum of a section, several choices with quantity in the price, and quantity kept within 1..20. */
    @Test
    public void choiceMaximumPriceAndQuantityBounds() throws Exception {
        // Row 1 opens size and Single is picked at 2; picking Double at 3 as well breaks the
        // section's maximum of 1 and shows a dialog.
        ItemDetailsScreen item = classicBurger(menuOf("Burger Yard"));
        tap(item, 1);
        tap(item, 2);
        tap(item, 3);
        assertEquals("You can select at most 1 items here", dialogMessage());
        // Row 4 opens the extras; rows 5 and 6 are picked, and a third extra at 7 breaks the
        // maximum of 2, so only the allowed picks are kept.
        tap(item, 4);
        tap(item, 5);
        tap(item, 6);
        tap(item, 7);
        assertEquals("You can select at most 2 items here", dialogMessage());
        assertEquals("Single, Bacon, Egg", item.cartMenuItem.getSelectedChoiceNames());
        assertEquals("3.000 KD", price(item));

        View info = row((RecyclerView) item.findViewById(R.id.choices_exp), 0);
        // Minus at quantity 1 does nothing, so the count never drops below 1.
        info.findViewById(R.id.minus).performClick();
        assertEquals("1", text(info, R.id.count));
        // Twenty-five plus taps stop at 20, and the price becomes 20 × 3.000 = 60.000.
        for (int i = 0; i < 25; i++)
            info.findViewById(R.id.plus).performClick();
        assertEquals("20", text(info, R.id.count));
        assertEquals("60.000 KD", price(item));
    }
}
