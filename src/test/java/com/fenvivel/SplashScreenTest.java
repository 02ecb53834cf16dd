/*
 * Robolectric tests of the launcher's start-up routing against the StandIn backend. Each test
 * builds SplashScreen, lets it fetch its data, and checks what it starts next or which dialog it
 * shows. The route depends on the saved city, a saved login token, the backend's version and
 * redirection answers, or a failed connection. Static GlobalDataModel fields and shared
 * preferences carry state between the helpers and the screen, so tests set them before the splash
 * screen is built.
 */
package com.fenvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexTokenRequest;
import com.welnobex.helpers.WelnobexVolley;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import datamodels.LoginRM;
import datamodels.Token;
import lorviro.Customer;
import testsupport.Journey;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Application context whose shared preferences the splash screen reads.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // The token and the areas are static, so they are cleared to make each launch start with
        // no login and no loaded areas.
        GlobalDataModel.token = null;
        GlobalDataModel.areas = null;
    }

    @After
    public void tearDown() throws Exception {
        // Pending requests are cancelled so late answers cannot reach the next test.
        Journey.cancelRequests();
    }

    /** Starts the launcher activity and waits for the screen it starts next. */
    private Intent launch() throws Exception {
        // setup runs the activity through create, start and resume, which begins its requests; the
        // test then polls until an activity has been started and consumes that intent.
        final Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(StandIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Writes the country and city ids under the prefs keys the splash screen reads; commit writes
     * synchronously, so the values are there before launch.
     */
    private void saveCity(int country, int city) {
        app.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE).edit()
                .putInt("COUNTRY", country).putInt("CITY", city).commit();
    }

    @Test
    public void firstTimeUserPicksFromTheStandInsCountries() throws Exception {
        Intent next = launch();
        // With nothing saved, the first start goes to city selection.
        assertEquals(CitySelectionScreen.class.getName(), next.getComponent().getClassName());

        CitySelectionScreen cities = Robolectric.buildActivity(CitySelectionScreen.class, next).setup().get();
        ExpandableListView list = (ExpandableListView) cities.findViewById(R.id.city_list);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Kuwait", ((java.util.Map<?, ?>) list.getExpandableListAdapter().getGroup(0)).get("name"));
    }

    @Test
    public void savedCityGoesToAreaSelectionWithThatCitysAreas() throws Exception {
        // With a saved city, the splash screen loads that city's name and areas into
        // GlobalDataModel before it starts area selection.
        saveCity(1, 11);
        Intent next = launch();
        assertEquals(AreaSelectionScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("Kuwait City", GlobalDataModel.SelectedCityName);
        assertEquals(3, GlobalDataModel.areas.length);
    }

    /** Saves Sara's token as a login does. */
    private void saveToken() throws Exception {
        final AtomicReference<Token> token = new AtomicReference<Token>();
        LoginRM login = new LoginRM();
        login.UserName = "sara@example.com";
        login.Password = "sara-pass-1";
        login.GrantType = "password";
        WelnobexVolley.initializeRequestQeue(app);
        WelnobexVolley.addToRequestQueue(new WelnobexTokenRequest(login, new Response.Listener<Token>() {
            @Override
            public void onResponse(Token response) {
                token.set(response);
            }
        }, null));
        assertTrue(StandIn.await(() -> token.get() != null));
        // The token goes into the static field and then into the customer's saved prefs, so a
        // later splash start finds it.
        GlobalDataModel.token = token.get();
        Customer.createInstanceFormSharedPreference(app);
        Customer.saveToken(app);
    }

    @Test
    public void savedTokenGoesHomeWithTheCustomersAddresses() throws Exception {
        saveCity(1, 11);
        saveToken();
        Intent next = launch();
        // A saved city plus a token routes to the home screen, with the customer's details and
        // addresses loaded.
        assertEquals(FocHome.class.getName(), next.getComponent().getClassName());
        assertEquals("sara@example.com", Customer.getInstance().getCustomerInfo().email);
        assertFalse(Customer.getInstance().getCustomerAddress().isEmpty());
    }

    /** A logged-in user with no saved city, or one in the shut-down loop, is routed once all answers are in, and once only. */
    @Test
    public void loggedInUserIsRoutedOnceAfterEveryAnswer() throws Exception {
        // Clearing countries and customer info makes the splash screen fetch both; the test waits
        // for both answers before reading what it started.
        saveToken();
        GlobalDataModel.countries = null;
        Customer.getInstance().setCustomerInfo(null);
        final Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(StandIn.await(() -> GlobalDataModel.countries != null && Customer.getInstance().getCustomerInfo() != null));
        assertEquals(CitySelectionScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second read finds no further started activity, so routing ran once although two
        // answers arrived.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The redirection answer now sets the shut-down flag; the saved loop pref and the static
        // flag put this start in that loop.
        StandIn.serve(data -> data.getAsJsonObject("redirection").addProperty("isQatarDisabled", true));
        saveToken();
        saveCity(1, 11);
        app.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE).edit()
                .putBoolean("QatarShutdownLoopEntered", true).commit();
        // as after an earlier start in this process
        GlobalDataModel.FOCREDIRECTION.isQatarDisabled = true;
        GlobalDataModel.countries = null;
        Customer.getInstance().setCustomerInfo(null);
        final Activity loop = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // This time the wait covers three answers: countries, areas and customer info.
        assertTrue(StandIn.await(() -> GlobalDataModel.countries != null && GlobalDataModel.areas != null
                && Customer.getInstance().getCustomerInfo() != null));
        assertEquals(CitySelectionScreen.class.getName(), shadowOf(loop).getNextStartedActivity().getComponent().getClassName());
        // Still one start only, to city selection, despite the saved city.
        assertNull(shadowOf(loop).getNextStartedActivity());
        // The flag is a static field, so it is set back here for later tests.
        GlobalDataModel.FOCREDIRECTION.isQatarDisabled = false;
    }

    @Test
    public void unreachableBackendShowsConnectionLostAndRetryStartsAgain() throws Exception {
        // With the backend stopped, the splash screen starts ConnectionLost instead of a route
        // screen.
        StandIn.stop();
        final Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(StandIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ConnectionLost.class.getName(), next.getComponent().getClassName());
        // The splash screen's own retry button starts the splash screen again.
        splash.findViewById(R.id.retry_button).performClick();
        assertEquals(SplashScreen.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The backend is restarted before ConnectionLost's retry; the splash screen started from
        // that retry then routes to city selection, since no city is saved.
        StandIn.start();
        ConnectionLost lost = Robolectric.buildActivity(ConnectionLost.class, next).setup().get();
        lost.findViewById(R.id.retry_button).performClick();
        Intent again = shadowOf(lost).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), again.getComponent().getClassName());
        final Activity restarted = Robolectric.buildActivity(SplashScreen.class, again).setup().get();
        assertTrue(StandIn.await(() -> shadowOf(restarted).peekNextStartedActivity() != null));
        assertEquals(CitySelectionScreen.class.getName(),
                shadowOf(restarted).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionBelowTheMinimumOnlyOffersTheStore() throws Exception {
        // The served minimum in the version answer makes this start demand an update, so the
        // dialog offers only the positive button.
        StandIn.serve(data -> data.getAsJsonObject("appVersion").addProperty("minimum", "1.5"));
        final Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The positive button starts a view intent for the store link from R.string.market_url.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent market = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(app.getString(R.string.market_url), market.getDataString());
    }

    @Test
    public void optionalUpdateCancelGoesOn() throws Exception {
        // Only the latest version changes here, so the dialog can be cancelled, and cancelling
        // continues to the normal route.
        StandIn.serve(data -> data.getAsJsonObject("appVersion").addProperty("latest", "1.5"));
        final Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(StandIn.await(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(StandIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(CitySelectionScreen.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
