/*
 * Exercises the restaurant list, menu and info presenters in Sharq, Kuwait. inSharq saves country,
 * city and area preferences, runs the splash, and refreshes the list presenter, whose restaurants
 * land in GlobalDataModel.restaurants. openMenu then selects a restaurant through that presenter
 * to load its menu. Menu adds go into the Cart singleton, and restaurant details replace
 * GlobalDataModel.SELECTED.restaurant, so assertions read these globals as well as the recorded
 * View calls.
 */
package library.welnobex.mvp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welnobex.helpers.GlobalDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import JsonModels.MenuItemsResponseModel;
import datamodels.CartMenuItem;
import datamodels.Restaurant;
import library.welnobex.mvp.restaurantinfo.RestaurantInfoPresenter;
import library.welnobex.mvp.restaurantinfo.RestaurantInfoView;
import library.welnobex.mvp.restaurantlist.RestaurantListInteractor;
import library.welnobex.mvp.restaurantlist.RestaurantListListener;
import library.welnobex.mvp.restaurantlist.RestaurantListPresenter;
import library.welnobex.mvp.restaurantlist.RestaurantListView;
import library.welnobex.mvp.restaurantmenu.RestaurantMenuPresenter;
import library.welnobex.mvp.restaurantmenu.RestaurantMenuView;
import lorviro.Cart;
import testsupport.StandIn;

/** RestaurantListPresenter, RestaurantMenuPresenter and RestaurantInfoPresenter, each with the caller's View, in Sharq (Kuwait). */
@RunWith(RobolectricTestRunner.class)
public class RestaurantsTest extends CallerTest {

    /**
     * Kept for the whole test so openMenu can clear and read the list View's calls; list is set
     * only by inSharq, which each test calls first.
     */
    private final Told listView = new Told();
    private RestaurantListPresenter list;

    /** Kuwait City, Sharq saved; the splash loads it and the list presenter refreshes Sharq's restaurants. */
    private void inSharq() throws Exception {
        // Country 1, city 11 and area 101 are the saved picks the splash reads; splash(null)
        // passes no deep link presenter.
        prefs().edit().putInt("COUNTRY", 1).putInt("CITY", 11).putInt("AREA", 101).commit();
        splash(null);
        list = new RestaurantListPresenter(listView.view(RestaurantListView.class));
        list.findRefreshRestaurant();
        // The refresh answers asynchronously; waiting here means the restaurants are loaded before
        // a test reads them.
        assertTrue(listView.await("swipeShowRefreshRestaurantListLoaded"));
    }

    /** Taps the restaurant in the list (going on past a busy alert) and returns the menu the View gets. */
    private MenuItemsResponseModel openMenu(Restaurant restaurant) throws Exception {
        // Clearing first means has and await see only this tap's calls, not a showAlert or menu
        // load left from an earlier one.
        listView.calls.clear();
        list.setSelectedRestaurant(app, restaurant);
        // A busy restaurant shows an alert instead of loading, and userContinuing carries on to
        // the menu.
        if (listView.has("showAlert"))
            list.userContinuing();
        assertTrue(listView.await("onMenuLoadingCompleted"));
        return (MenuItemsResponseModel) listView.last("onMenuLoadingCompleted")[0];
    }

    @Test
    public void restaurantListRefreshesAndOpensMenus() throws Exception {
        inSharq();
        assertEquals(2, GlobalDataModel.restaurants.length);
        Restaurant napoli = GlobalDataModel.restaurants[1];
        // Napoli Slice, second in the list, is busy: tapping it only alerts, and no loading popup
        // starts until the user continues.
        list.setSelectedRestaurant(app, napoli);
        assertArrayEquals(new Object[]{RestaurantListView.RESTAURANT_BUSY, "Napoli Slice"}, listView.last("showAlert"));
        assertFalse(listView.has("startLoadingPopup"));

        MenuItemsResponseModel menu = openMenu(GlobalDataModel.restaurants[0]);
        assertEquals("Classic Burger", menu.menu.menuSection[0].items[0].name);
        assertEquals("Burger Yard", menu.restaurant.getName());

        Restaurant selected = GlobalDataModel.SELECTED.restaurant;
        // getRestaurantDetails replaces SELECTED.restaurant with a new object. Comparing identity
        // with the captured one shows the reply arrived, and it carries delivery area 101.
        new RestaurantListInteractor(new Told().view(RestaurantListListener.class)).getRestaurantDetails(selected);
        assertTrue(StandIn.await(() -> GlobalDataModel.SELECTED.restaurant != selected));
        assertEquals(101, GlobalDataModel.SELECTED.restaurant.delAreas[0].id);
    }

    /** Items go into the real cart: one with choices goes to its details; another restaurant's item asks first. */
    @Test
    public void menuPresenterFillsTheCart() throws Exception {
        inSharq();
        Restaurant burgerYard = GlobalDataModel.restaurants[0];
        Restaurant napoli = GlobalDataModel.restaurants[1];
        MenuItemsResponseModel burgers = openMenu(burgerYard);
        Told told = new Told();
        RestaurantMenuPresenter menu = new RestaurantMenuPresenter(told.view(RestaurantMenuView.class));

        CartMenuItem classic = CartMenuItem.createWithMenuItem(burgers.menu.menuSection[0].items[0]);
        // The first item goes to its details page rather than the cart, while the second is added
        // straight away and logs add_cart.clicked.
        menu.addItem(burgerYard, classic);
        assertSame(classic, told.last("onNavigateToItemDetails")[0]);
        CartMenuItem chicken = CartMenuItem.createWithMenuItem(burgers.menu.menuSection[0].items[1]);
        menu.addItem(burgerYard, chicken);
        assertSame(chicken, told.last("onItemAdded")[0]);
        assertEquals("add_cart.clicked", lastEvent().get("event"));
        menu.onResume();
        assertEquals(1, told.last("setCartItemQuantity")[0]);
        assertArrayEquals(new Object[]{false, "KD 1.050", "KD 1.950"}, told.last("showBottomLayout"));

        CartMenuItem margherita = CartMenuItem.createWithMenuItem(openMenu(napoli).menu.menuSection[0].items[0]);
        // An item from another restaurant only raises showRestaurantChangePopup.
        // changeRestaurantAndAddItem then switches the cart, which holds just the one Napoli item.
        menu.addItem(napoli, margherita);
        assertSame(margherita, told.last("showRestaurantChangePopup")[1]);
        menu.changeRestaurantAndAddItem(app, napoli, margherita);
        assertEquals("Napoli Slice", Cart.getInstance().getRestaurant().getName());
        assertEquals(1, Cart.getInstance().getCartCount());
    }

    /** The info View is filled from an open and a busy restaurant; the menu of the selected one reaches it. */
    @Test
    public void restaurantInfoFillsTheViewAndLoadsTheMenu() throws Exception {
        inSharq();
        // The selected restaurant is the list's own object, so the later assertNotSame shows that
        // loadRestaurantMenu replaced it.
        GlobalDataModel.SELECTED.restaurant = GlobalDataModel.restaurants[0];
        Told told = new Told();
        RestaurantInfoPresenter info = new RestaurantInfoPresenter(told.view(RestaurantInfoView.class));
        // Restaurant 502 is the busy one, and its status arrives asynchronously as 2.
        info.loadRestaurantInfo(502, 101, 5021);
        assertTrue(told.await("setStatus"));
        assertEquals(2, told.last("setStatus")[0]);
        info.loadRestaurantMenu(501, 101, 5011);
        assertTrue(told.await("restaurantInfoLoaded"));
        assertNotSame(GlobalDataModel.restaurants[0], GlobalDataModel.SELECTED.restaurant);
        assertEquals("Brownie", GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection[1].items[0].name);
        assertFalse(told.has("onServerError"));

        // setRestaurantInfoViews fills the View synchronously from the restaurant given. The
        // loaded Burger Yard gives status 0 and both payment flags true; busy Napoli Slice gives
        // status 2 and only the first flag.
        info.setRestaurantInfoViews(GlobalDataModel.SELECTED.restaurant);
        assertEquals(0, told.last("setStatus")[0]);
        assertArrayEquals(new Object[]{true, true}, told.last("setPaymentMethods"));
        assertEquals("KD 3.000", told.last("setMinimumOrder")[0]);
        assertEquals("KD 0.500", told.last("setRestaurantDeliveryCharges")[0]);
        info.setRestaurantInfoViews(GlobalDataModel.restaurants[1]);
        assertEquals(2, told.last("setStatus")[0]);
        assertArrayEquals(new Object[]{true, false}, told.last("setPaymentMethods"));
    }
}
