/*
 * Runs the location jobs under Robolectric: picking a country, city and area, logging in from the
 * area list, and the side menu, language switch and redirection screens. Journey.launch and the
 * Journey pick methods return the intent of the next screen, and Journey.open builds that screen.
 * The saved preferences, the static fields of GlobalDataModel and the Customer singleton are
 * checked after each step. Tag Manager events are counted in setUp, so events() sees only the
 * events pushed during the current test.
 */
package com.fenvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.tagmanager.TagManager;
import com.welnobex.helpers.AreaChangeService;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lorviro.Customer;
import testsupport.Journey;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {

    /**
     * Number of data-layer events already pushed when setUp ran. events() starts its subList at
     * this index.
     */
    private int eventsBefore;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        Journey.reset();
        // Counted after StandIn.start and Journey.reset, so any events they push are not
        // attributed to the test.
        eventsBefore = events().size();
    }

    @After
    public void tearDown() throws Exception {
        Journey.cancelRequests();
    }

    /** The data layer's events pushed since this test began, each as its name (trimmed), or as name and one value. */
    private List<String> events(String... key) {
        // Reads the app-wide Tag Manager data layer. Only the events after eventsBefore are turned
        // into strings.
        List<Map<String, Object>> pushed = TagManager.getInstance(RuntimeEnvironment.getApplication()).getDataLayer().getPushedEvents();
        List<String> names = new ArrayList<String>();
        for (Map<String, Object> event : pushed.subList(eventsBefore, pushed.size()))
            names.add(String.valueOf(event.get("event")) + (key.length > 0 ? " " + event.get(key[0]) : ""));
        return names;
    }

    /**
     * Reads the raw value from the app's shared preferences. String.valueOf gives "null" for an
     * absent key and "1" for a stored int 1, so asserts can compare strings whatever type was
     * stored.
     */
    private static String pref(String key) {
        return String.valueOf(RuntimeEnvironment.getApplication().getSharedPreferences(
                GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE).getAll().get(key));
    }

    /**
     * Lists the toString of every adapter item, in adapter order. It reads the adapter, not
     * laid-out rows.
     */
    private static List<String> shown(Activity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            items.add(list.getAdapter().getItem(i).toString());
        return items;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Job 2: Kuwait / Hawalli, then back and United Arab Emirates / Dubai: each city's own areas, saved. */
    @Test
    public void pickingACityLoadsItsAreasAndAnotherCountryItsOwn() throws Exception {
        CitySelectionScreen cities = Journey.open(CitySelectionScreen.class, Journey.launch());
        // pickCity returns the intent of the area screen. Hawalli's areas then come in server
        // order as Salmiya and Jabriya.
        AreaSelectionScreen hawalli = Journey.open(AreaSelectionScreen.class, Journey.pickCity(cities, "Kuwait", "Hawalli"));
        assertEquals(Arrays.asList("Salmiya", "Jabriya"), shown(hawalli, R.id.area_list));
        // Picking the city saves its country and city ids, 1 and 12, as preferences.
        assertEquals("1", pref("COUNTRY"));
        assertEquals("12", pref("CITY"));
        assertEquals("Kuwait, Hawalli", text(hawalli, R.id.subHead));

        // Picks again on the same city screen. The prefs are overwritten with 4 and 41, and Dubai
        // shows its own three areas.
        AreaSelectionScreen dubai = Journey.open(AreaSelectionScreen.class,
                Journey.pickCity(cities, "United Arab Emirates", "Dubai"));
        assertEquals(Arrays.asList("Deira", "Jumeirah", "Al Barsha"), shown(dubai, R.id.area_list));
        assertEquals("4", pref("COUNTRY"));
        assertEquals("41", pref("CITY"));
        assertTrue(events().contains("change_country.selected"));
    }

    /**
     * Job 2 branches: with the stand-in down the loading popup closes on the error; picking a city again
     * after logging in waits for both the areas and the addresses, and opens home once.
     */
    @Test
    public void failedPickClosesThePopupAndACustomersSecondPickGoesHomeOnce() throws Exception {
        CitySelectionScreen cities = Journey.open(CitySelectionScreen.class, Journey.launch());
        // With StandIn stopped the tap fails. The test waits for the error toast and then checks
        // that the loading dialog was closed.
        StandIn.stop();
        Journey.tapCity(cities, "Kuwait", "Hawalli");
        assertTrue(StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertFalse(cities.isDialogShowing());
        StandIn.start();

        // StandIn is back, so this pick goes through and leads to login from the area list.
        AreaSelectionScreen areas = Journey.open(AreaSelectionScreen.class, Journey.pickCity(cities, "Kuwait", "Hawalli"));
        areas.findViewById(R.id.nav_login).performClick();
        LoginScreen login = Journey.open(LoginScreen.class, Journey.next(areas));
        Journey.logIn(login, "sara@example.com", "sara-pass-1");
        // Cleared so that the await below can tell a fresh load of the areas from the earlier one.
        GlobalDataModel.areas = null;
        Journey.tapCity(cities, "Kuwait", "Kuwait City");
        // Waits for both loads: Kuwait City's three areas and Sara's addresses, which toString as
        // "[Office]".
        assertTrue(StandIn.await(() -> GlobalDataModel.areas != null && GlobalDataModel.areas.length == 3
                && Customer.getInstance().getCustomerAddress().toString().equals("[Office]")));
        assertEquals(FocHome.class.getName(), shadowOf(cities).getNextStartedActivity().getComponent().getClassName());
        // A second getNextStartedActivity returns null, which shows that home was started exactly
        // once.
        assertNull(shadowOf(cities).getNextStartedActivity());
    }

    /** Job 3: Kuwait City / Sharq opens the restaurant list with exactly the two restaurants serving Sharq. */
    @Test
    public void pickingAnAreaOpensItsRestaurants() throws Exception {
        OrderFlowTab tab = Journey.toRestaurantList("Kuwait", "Kuwait City", "Sharq");
        assertEquals(Arrays.asList("Burger Yard", "Napoli Slice"), Journey.restaurantTitles(tab));
        // Delta 0, so the delivery charge must be exactly 0.5. Restaurant 1 reports a 40 delivery
        // time and status type 2.
        assertEquals(0.5f, GlobalDataModel.restaurants[0].deliveryCharges, 0);
        assertEquals(40, GlobalDataModel.restaurants[1].deliveryTime);
        assertEquals(2, GlobalDataModel.restaurants[1].statusType);
        // Picking Sharq saves its area id, 101, and puts its name in the tab's header.
        assertEquals("101", pref("AREA"));
        assertEquals("Sharq", text(tab, R.id.topHead));
        assertTrue(events().contains("address.submitted"));
    }

    /**
     * Job 3 branches: Dasman, which no restaurant serves, gives an empty list; back on the saved city's
     * area list, login, register, the area field opens the picker and Qibla comes back to the form.
     */
    @Test
    public void emptyAreaAndPickerMode() throws Exception {
        // Dasman gives an empty restaurant list. This run also leaves the city saved for the
        // launch below.
        assertEquals(Arrays.asList(), Journey.restaurantTitles(Journey.toRestaurantList("Kuwait", "Kuwait City", "Dasman")));

        // With a city saved, launching opens the area screen directly, without city selection.
        AreaSelectionScreen areas = Journey.open(AreaSelectionScreen.class, Journey.launch());
        assertEquals(View.VISIBLE, areas.findViewById(R.id.nav_login).getVisibility());
        areas.findViewById(R.id.nav_login).performClick();
        LoginScreen login = Journey.open(LoginScreen.class, Journey.next(areas));
        login.findViewById(R.id.btnRegisterNow).performClick();
        Registration registration = Journey.open(Registration.class, Journey.next(login));
        registration.findViewById(R.id.reg_area).performClick();
        // The registration's area field starts the picker for a result, so the request is read
        // with getNextStartedActivityForResult.
        ShadowActivity.IntentForResult request = shadowOf(registration).getNextStartedActivityForResult();
        AreaSelectionScreen picker = Journey.open(AreaSelectionScreen.class, request.intent);
        // In picker mode the area screen hides its login entry.
        assertEquals(View.GONE, picker.findViewById(R.id.nav_login).getVisibility());
        assertNull(Journey.pickArea(picker, "Qibla"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker finishes with RESULT_OK and selectedAreaId 102 for Qibla. The default 0 fails
        // the assert if the extra is missing.
        assertEquals(102, shadowOf(picker).getResultIntent().getIntExtra("selectedAreaId", 0));
        // The result is passed back by hand, and the registration's area field then shows Qibla.
        shadowOf(registration).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Qibla", text(registration, R.id.reg_area));
    }

    /** Job 4: Sara logs in on Hawalli; home lists her Hawalli address; picking it loads Salmiya's restaurants. */
    @Test
    public void loggedInHomeListsAddressesAndPickingOneLoadsItsRestaurants() throws Exception {
        CitySelectionScreen cities = Journey.open(CitySelectionScreen.class, Journey.launch());
        AreaSelectionScreen areas = Journey.open(AreaSelectionScreen.class, Journey.pickCity(cities, "Kuwait", "Hawalli"));
        areas.findViewById(R.id.nav_login).performClick();
        LoginScreen login = Journey.open(LoginScreen.class, Journey.next(areas));
        final FocHome home = Journey.open(FocHome.class, Journey.logIn(login, "sara@example.com", "sara-pass-1"));
        // The address list fills after home opens, so the test waits until it is not empty.
        assertTrue(StandIn.await(() -> !shown(home, R.id.address_list).isEmpty()));
        assertEquals(Arrays.asList("Home"), shown(home, R.id.address_list));
        assertEquals(View.GONE, home.findViewById(R.id.nav_login).getVisibility());

        ((ListView) home.findViewById(R.id.address_list)).performItemClick(null, 0, 0);
        OrderFlowTab tab = Journey.open(OrderFlowTab.class, Journey.next(home));
        assertEquals(Arrays.asList("Burger Yard"), Journey.restaurantTitles(tab));
        assertEquals(0.75f, GlobalDataModel.restaurants[0].deliveryCharges, 0);
        // Picking the address selects it on Customer and sets the selected area to 104.
        assertEquals("A-1001-1", Customer.getInstance().getSelectedCustomerAddress().id);
        assertEquals(104, GlobalDataModel.SelectedAreaId);
        // events("screenName") pairs each event with its screen name, so this finds the
        // screen.opened event for Home Screen.
        assertTrue(events("screenName").contains("screen.opened Home Screen"));
    }

    /**
     * Job 4 branch: Sara on Kuwait City's home picks Qibla, orders from Burger Yard and checks out to her
     * only address there, the Office in Sharq: the AreaChangeService the checkout starts moves her area on the stand-in.
     */
    @Test
    public void checkoutToAnotherAreaUpdatesTheCustomersArea() throws Exception {
        AreaSelectionScreen areas = Journey.open(AreaSelectionScreen.class,
                Journey.pickCity(Journey.open(CitySelectionScreen.class, Journey.launch()), "Kuwait", "Kuwait City"));
        areas.findViewById(R.id.nav_login).performClick();
        LoginScreen login = Journey.open(LoginScreen.class, Journey.next(areas));
        FocHome home = Journey.open(FocHome.class, Journey.logIn(login, "sara@example.com", "sara-pass-1"));
        ((ListView) home.findViewById(R.id.area_list)).performItemClick(null, 1, 1);
        OrderFlowTab tab = Journey.open(OrderFlowTab.class, Journey.next(home));
        RestaurantDetailsScreen menu = Journey.openMenu(tab, "Burger Yard");
        // Only an adapter is awaited before Journey.add looks up the section and item.
        assertTrue(StandIn.await(() -> ((RecyclerView) menu.findViewById(R.id.menu_list)).getAdapter() != null));
        Journey.add(menu, "Burgers", "Chicken Burger");
        Journey.add(menu, "Desserts", "Brownie");
        ((TabLayout) tab.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.confirm).performClick();
        Journey.open(CheckOutScreen.class, Journey.next(tab));
        // The checkout goes to the Office in Sharq, so the selected area becomes 101.
        assertEquals(101, GlobalDataModel.SelectedAreaId);

        // The checkout started AreaChangeService. Robolectric does not run started services, so
        // the test builds the service from that intent and calls startCommand itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AreaChangeService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AreaChangeService.class, service).create().startCommand(0, 1);
        // Waits until the service has moved the in-memory customer to area 101.
        assertTrue(StandIn.await(() -> Customer.getInstance().getCustomerInfo().areaId == 101));
        // The saved customer still says Salmiya (104); the splash reloads what the stand-in now holds.
        Customer.createInstanceFormSharedPreference(RuntimeEnvironment.getApplication());
        assertEquals(104, Customer.getInstance().getCustomerInfo().areaId);
        Journey.open(FocHome.class, Journey.launch());
        assertEquals(101, Customer.getInstance().getCustomerInfo().areaId);
    }

    /** Job 21: on the restaurant list the logo opens and closes the menu; each entry opens its screen. */
    @Test
    public void sideMenuEntriesOpenTheirScreens() throws Exception {
        OrderFlowTab tab = Journey.toRestaurantList("Kuwait", "Kuwait City", "Sharq");
        tab.findViewById(R.id.icon).performClick();
        // The logo opens the sliding menu and the sidemenu view closes it again.
        assertTrue(tab.getSlidingMenu().isMenuShowing());
        tab.findViewById(R.id.sidemenu).performClick();
        assertFalse(tab.getSlidingMenu().isMenuShowing());
        assertEquals(View.GONE, tab.findViewById(R.id.nav_login).getVisibility());
        // Logged out, the menu hides nav_login and the orders entry.
        assertEquals(View.GONE, tab.findViewById(R.id.menu_orders).getVisibility());

        // Parallel arrays: entry i must start screens[i]. Each click is followed by Journey.next,
        // so each intent is checked against its own entry.
        int[] entries = {R.id.menu_home, R.id.menu_feedback, R.id.menu_about, R.id.menu_login};
        Class<?>[] screens = {AreaSelectionScreen.class, FeedbackScreen.class, AboutUsScreen.class, LoginScreen.class};
        // Holds the last intent after the loop, the Login screen's. It is used just below to log
        // in.
        Intent opened = null;
        for (int i = 0; i < entries.length; i++) {
            tab.findViewById(entries[i]).performClick();
            opened = Journey.next(tab);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        assertTrue(events("sideMenuAction").contains("side_menu.clicked Login Screen"));

        // Logged in, home's area list leads back to a menu that offers orders and addresses.
        FocHome home = Journey.open(FocHome.class, Journey.logIn(Journey.open(LoginScreen.class, opened), "sara@example.com", "sara-pass-1"));
        ((ListView) home.findViewById(R.id.area_list)).performItemClick(null, 0, 0);
        OrderFlowTab again = Journey.open(OrderFlowTab.class, Journey.next(home));
        // events("locationArea") appends each event's locationArea, so picking area 101 shows as
        // "address.selected 101".
        assertTrue(events("locationArea").contains("address.selected 101"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.menu_orders).getVisibility());
        again.findViewById(R.id.menu_orders).performClick();
        // Logged in, the orders entry switches this tab to page 2 instead of starting another
        // screen.
        assertEquals(2, ((ViewPager) again.findViewById(R.id.view_pager)).getCurrentItem());
        again.findViewById(R.id.menu_addresses).performClick();
        assertEquals(AddressListScreen.class.getName(), Journey.next(again).getComponent().getClassName());
        again.findViewById(R.id.menu_home).performClick();
        assertEquals(FocHome.class.getName(), Journey.next(again).getComponent().getClassName());
    }

    /** Job 21: the language button saves Arabic, restarts the splash and the countries come in Arabic; and back. */
    @Test
    public void languageSwitchRoundTrip() throws Exception {
        CitySelectionScreen cities = Journey.open(CitySelectionScreen.class, Journey.launch());
        // The language button saves ar-KW and starts the splash with localeIntent set.
        cities.findViewById(R.id.nav_locale).performClick();
        Intent splash = Journey.next(cities);
        assertTrue(splash.getBooleanExtra("localeIntent", false));
        assertEquals("ar-KW", Customer.getSavedLanguage(cities));
        // Opening the splash from that intent and following its next intent gives a fresh city
        // screen.
        CitySelectionScreen arabic = Journey.open(CitySelectionScreen.class,
                Journey.next(Journey.open(SplashScreen.class, splash)));
        // The first country group's name now comes in Arabic.
        assertEquals("الكويت", countryName(arabic, 0));
        assertTrue(events().contains("language.selected"));

        // A second tap switches back. The splash round trip shows the English name and saves
        // en-US.
        arabic.findViewById(R.id.nav_locale).performClick();
        CitySelectionScreen english = Journey.open(CitySelectionScreen.class,
                Journey.next(Journey.open(SplashScreen.class, Journey.next(arabic))));
        assertEquals("Kuwait", countryName(english, 0));
        assertEquals("en-US", Customer.getSavedLanguage(english));
    }

    /**
     * Each group of the expandable adapter is a Map that holds the country under "name"; any other
     * group type would fail the cast.
     */
    private static Object countryName(CitySelectionScreen screen, int group) {
        return ((Map<?, ?>) ((ExpandableListView) screen.findViewById(R.id.city_list)).getExpandableListAdapter().getGroup(group)).get("name");
    }

    /** Job 22: with redirectApplication on, Doha's area list back from the background opens the redirection. */
    @Test
    public void qatarBackFromBackgroundOpensRedirection() throws Exception {
        // Turns on redirectApplication in the redirection object before the app launches.
        StandIn.serve(data -> data.getAsJsonObject("redirection").addProperty("redirectApplication", true));
        CitySelectionScreen cities = Journey.open(CitySelectionScreen.class, Journey.launch());
        Intent doha = Journey.pickCity(cities, "Qatar", "Doha");
        ActivityController<AreaSelectionScreen> areas = Robolectric.buildActivity(AreaSelectionScreen.class, doha).setup();
        // Pausing, stopping and restarting the activity plays out a return from the background. It
        // is this resume that starts the redirection screen.
        areas.pause().stop().restart().start().resume();
        Intent redirect = Journey.next(areas.get());
        RedirectionActivity redirection = Journey.open(RedirectionActivity.class, redirect);
        assertTrue(events("screenName").contains("screen.opened Redirection Screen"));
        // Close finishes the redirection screen. It is then opened again from the same intent to
        // try the other button.
        redirection.findViewById(R.id.redirect_close).performClick();
        assertTrue(redirection.isFinishing());

        redirection = Journey.open(RedirectionActivity.class, redirect);
        redirection.findViewById(R.id.redirect_open).performClick();
        Intent store = Journey.next(redirection);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id="));
    }
}
