package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fenvivel.AreaSelectionScreen;
import com.fenvivel.CitySelectionScreen;
import com.fenvivel.ItemDetailsScreen;
import com.fenvivel.LoginScreen;
import com.fenvivel.OrderFlowTab;
import com.fenvivel.R;
import com.fenvivel.RestaurantDetailsScreen;
import com.fenvivel.SplashScreen;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexVolley;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lorviro.Cart;
import lorviro.Customer;

/**
 * Steps that drive the app from com.fenvivel.SplashScreen as a user would, against the stand-in
 * (call StandIn.start() first). Each step taps on a screen and returns the intent it started, which
 * open(...) follows. A new user's way to the restaurant list:
 * <pre>
 *   OrderFlowTab tab = Journey.toRestaurantList("Kuwait", "Kuwait City", "Sharq");
 * </pre>
 */
public final class Journey {

    private Journey() {
    }

    /** Forgets what an earlier test left in the static state: token, selection, lists, cart, customer. */
    public static void reset() {
        GlobalDataModel.token = null;
        GlobalDataModel.areas = null;
        GlobalDataModel.restaurants = null;
        GlobalDataModel.SelectedCountryId = 0;
        GlobalDataModel.SelectedCityId = 0;
        GlobalDataModel.SelectedAreaId = 0;
        GlobalDataModel.SELECTED.restaurant = null;
        Cart.resign(RuntimeEnvironment.getApplication());
        Customer.createInstanceFormSharedPreference(RuntimeEnvironment.getApplication());
    }

    /**
     * Cancels the requests still running and runs the main looper until each has ended, so that no late
     * answer reaches the next test's new application. Volley ends a request on the main looper, and one
     * left unended there when the test's looper is reset holds back every later request for its URL.
     */
    public static void cancelRequests() throws Exception {
        final RequestQueue queue = WelnobexVolley.getRequestQueue();
        if (queue == null)
            return;
        final int[] running = new int[1];
        assertTrue("requests still running", StandIn.await(() -> {
            running[0] = 0;
            queue.cancelAll(request -> ++running[0] > 0);
            return running[0] == 0;
        }));
    }

    /** Starts the launcher activity and returns the intent of the screen it routes to. */
    public static Intent launch() throws Exception {
        return next(Robolectric.buildActivity(SplashScreen.class).setup().get());
    }

    /** Waits for the next activity the given one starts and returns its intent. */
    public static Intent next(final Activity activity) throws Exception {
        assertTrue("nothing started from " + activity.getClass().getSimpleName(),
                StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the screen the intent names, which must be cls. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the named city of the named country on CitySelectionScreen; returns what it starts. */
    public static Intent pickCity(CitySelectionScreen screen, String country, String city) throws Exception {
        tapCity(screen, country, city);
        return next(screen);
    }

    /** Taps the named city of the named country on CitySelectionScreen. */
    public static void tapCity(CitySelectionScreen screen, String country, String city) {
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.city_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (!country.equals(((Map<?, ?>) adapter.getGroup(g)).get("name")))
                continue;
            list.expandGroup(g);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (city.equals(((Map<?, ?>) adapter.getChild(g, c)).get("name"))) {
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, flat, adapter.getChildId(g, c));
                    return;
                }
            }
        }
        throw new AssertionError("no city " + country + " / " + city);
    }

    /** Taps the named area on AreaSelectionScreen; returns what it starts (null in picker mode: it finishes). */
    public static Intent pickArea(AreaSelectionScreen screen, String area) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.area_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (area.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                return screen.isFinishing() ? null : next(screen);
            }
        }
        throw new AssertionError("no area " + area);
    }

    /** A new user: splash, country and city, area; returns the restaurant list (OrderFlowTab). */
    public static OrderFlowTab toRestaurantList(String country, String city, String area) throws Exception {
        CitySelectionScreen cities = open(CitySelectionScreen.class, launch());
        AreaSelectionScreen areas = open(AreaSelectionScreen.class, pickCity(cities, country, city));
        return open(OrderFlowTab.class, pickArea(areas, area));
    }

    /** The titles the restaurant list (tab 0 of OrderFlowTab) shows, top to bottom. */
    public static List<String> restaurantTitles(OrderFlowTab tab) {
        ListView list = (ListView) tab.findViewById(R.id.rest_list);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        return titles;
    }

    /** Types e-mail and password on LoginScreen and signs in; returns what it starts (FocHome unless redirected). */
    public static Intent logIn(LoginScreen screen, String email, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.txtUserName)).setText(email);
        ((EditText) screen.findViewById(R.id.txtPassword)).setText(password);
        screen.findViewById(R.id.btnSingin).performClick();
        return next(screen);
    }

    /** Taps the named restaurant on the list (tab 0 of OrderFlowTab); returns its menu once loaded. */
    public static RestaurantDetailsScreen openMenu(OrderFlowTab tab, String restaurant) throws Exception {
        ListView list = (ListView) tab.findViewById(R.id.rest_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (restaurant.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.performClick();
                return open(RestaurantDetailsScreen.class, next(tab));
            }
        }
        throw new AssertionError("no restaurant " + restaurant);
    }

    /** On the menu, opens the section if needed and taps the item's add; an item with choices opens ItemDetailsScreen, where the given "section", "choice" pairs are picked and added. */
    public static void add(RestaurantDetailsScreen menu, String section, String item, String... choices) throws Exception {
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.menu_list);
        assertTrue(item, tap(list, item, R.id.add) || tap(list, section, R.id.convertView) && tap(list, item, R.id.add));
        if (choices.length == 0) {
            // a plain item shows the menu's loading popup for 100 ms (an AsyncTask): let it close within this test
            assertTrue(StandIn.await(() -> !menu.isDialogShowing()));
            return;
        }
        ItemDetailsScreen details = open(ItemDetailsScreen.class, next(menu));
        RecyclerView choiceList = (RecyclerView) details.findViewById(R.id.choices_exp);
        for (int i = 0; i < choices.length; i += 2)
            assertTrue(choices[i + 1], tap(choiceList, choices[i], R.id.item_choice_section_bg) && tap(choiceList, choices[i + 1], R.id.convertView));
        details.findViewById(R.id.add_tobacket).performClick();
    }

    /** Binds the rows of the list until one shows the text, then taps its view viewId; false when no row shows it. */
    public static boolean tap(RecyclerView list, String text, int viewId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (shows(holder.itemView, text)) {
                holder.itemView.findViewById(viewId).performClick();
                return true;
            }
        }
        return false;
    }

    /** Whether a visible TextView in the view shows the text (a mandatory section's name with " *" counts). */
    public static boolean shows(View view, String text) {
        return texts(view).contains("|" + text + "|") || texts(view).contains("|" + text + " *|");
    }

    /** The texts of the visible TextViews in the view, in order, as "|a|b|". */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            return "|" + ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString().replaceAll("\\|+", "|");
    }
}
