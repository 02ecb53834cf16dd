/*
 * Tests the library's start: splash loading, deep link parsing and country choice, each through
 * Told proxies of the View or listener interfaces. Saved preferences such as COUNTRY, CITY, EMAIL,
 * GUID and TOKEN decide where the splash routes. Loaded countries, areas, addresses and the token
 * land in GlobalDataModel and the Customer singleton, which the assertions read. StandIn.serve and
 * StandIn.stop alter or remove the replies to reach error paths, and finished-request listeners on
 * the Volley queue count requests that end.
 */
package library.welnobex.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexVolley;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import JsonModels.Response.CustomerAddressInfoJsonResult;
import library.welnobex.mvp.choosecountry.ChooseCountryInteractor;
import library.welnobex.mvp.choosecountry.ChooseCountryListener;
import library.welnobex.mvp.choosecountry.ChooseCountryPresenter;
import library.welnobex.mvp.choosecountry.ChooseCountryView;
import library.welnobex.mvp.splash.ISplashCompletionListener;
import library.welnobex.mvp.splash.SplashInteractor;
import library.welnobex.mvp.splash.SplashPresenter;
import library.welnobex.mvp.splash.SplashView;
import lorviro.Customer;
import lorviro.WelnobexFormatter;
import testsupport.StandIn;
import tracking.deeplink.DeepLInkResult;
import tracking.deeplink.DeepLinkParser;

/** The library's start: SplashPresenter (with DeepLinkParser) and ChooseCountryPresenter, each with the caller's View. */
@RunWith(RobolectricTestRunner.class)
public class StartAndCountryTest extends CallerTest {

    /** A saved older login (GUID, e-mail) is migrated to a token, then the app info routes the View home. */
    @Test
    public void splashMigratesAnOldLoginAndRoutesHomeWithTheCustomersData() throws Exception {
        // An EMAIL and GUID with no TOKEN is the older login the splash migrates.
        prefs().edit().putInt("COUNTRY", 1).putString("EMAIL", "sara@example.com")
                .putString("GUID", "9b2f4c1e-7d3a-4e55-a1c0-52d7e8f0a001").commit();
        Told told = splash(null);
        assertEquals("Home Screen", told.last("onLoadingCompleted")[0]);
        assertEquals("sara@example.com", Customer.getInstance().getCustomerInfo().email);
        assertEquals(2, Customer.getInstance().getCustomerAddress().size());
        assertEquals(5, GlobalDataModel.areas.length);
        // Migration swaps GUID for TOKEN in the preferences.
        assertTrue(prefs().contains("TOKEN"));
        assertFalse(prefs().contains("GUID"));
    }

    /** An older login that cannot be migrated (no backend) is kept, and loading goes on to report the error. */
    @Test
    public void splashGoesOnWhenAnOldLoginCannotBeMigrated() throws Exception {
        prefs().edit().putInt("COUNTRY", 1).putString("EMAIL", "sara@example.com")
                .putString("GUID", "9b2f4c1e-7d3a-4e55-a1c0-52d7e8f0a001").commit();
        // With StandIn stopped no request is answered, so migration fails, GUID stays and the
        // splash reports onNetworkError.
        StandIn.stop();
        assertTrue(splash(null).has("onNetworkError"));
        assertTrue(prefs().contains("GUID"));
    }

    /** Another app's start waits for the landing, the city's areas and the customer's addresses of the city. */
    @Test
    public void startLoadingOfAnotherAppRoutesOnceItsOwnRequestsAnswer() throws Exception {
        logIn("sara@example.com", "sara-pass-1");
        GlobalDataModel.App = 2;
        // Country 1 and city 12 are set directly, without the splash, for app 2's loading.
        GlobalDataModel.SelectedCountryId = 1;
        GlobalDataModel.SelectedCityId = 12;
        Told told = new Told();
        new SplashInteractor().startLoadingData(told.view(ISplashCompletionListener.class), app, false, true, true, false);
        assertTrue(told.await("onLoadingCompleted"));
        assertEquals("Home Screen", told.last("onLoadingCompleted")[0]);
        // Of Sara's two addresses, only one is in city 12, so one arrives; the areas are city
        // 12's, Salmiya first.
        assertEquals(1, ((CustomerAddressInfoJsonResult) told.last("onCustomerAddressRecieved")[0]).result.addresses.length);
        assertEquals("Salmiya", GlobalDataModel.areas[0].areaName);
    }

    /** A deep link's presenter takes over the routing once loading ends; the View is not routed. */
    @Test
    public void splashHandsADeepLinkToTheCallersPresenter() throws Exception {
        final List<String> redirected = new ArrayList<String>();
        // The lambda is the deep link presenter; it runs exactly once, and the View gets no
        // onLoadingCompleted.
        Told told = splash(() -> redirected.add("redirect"));
        assertEquals(1, redirected.size());
        assertFalse(told.has("onLoadingCompleted"));
        assertEquals(3, GlobalDataModel.countries.length);
    }

    @Test
    public void deepLinkParserReadsEachKindOfLink() {
        // utm_ keys fill source, medium and campaign, adjust_ keys fill their own fields, and
        // fields of the other kind stay null.
        DeepLInkResult utm = DeepLinkParser.parse("utm_source=mail&utm_medium=email&utm_campaign=summer");
        assertEquals("mail", utm.source);
        assertEquals("email", utm.medium);
        assertEquals("summer", utm.campaign);
        DeepLInkResult adjust = DeepLinkParser.parse(
                "adjust_tracker=t1&adjust_campaign=c1&adjust_adgroup=g1&adjust_creative=cr1&adjust_label=l1");
        assertEquals("t1 c1 g1 cr1 l1", adjust.adjust_tracker + " " + adjust.adjust_campaign + " "
                + adjust.adjust_adgroup + " " + adjust.adjust_creative + " " + adjust.adjust_label);
        assertNull(adjust.source);
        // An empty value yields null rather than an empty string, an unlisted key causes no
        // failure, and a null link gives a result with null fields.
        DeepLInkResult empty = DeepLinkParser.parse("utm_source=&other=1");
        assertNull(empty.source);
        assertNull(DeepLinkParser.parse(null).campaign);
    }

    /** A first-time caller is sent to country selection; picking the UAE saves it and loads its data for the customer. */
    @Test
    public void chosenCountryIsSavedAndItsDataLoadedForTheCustomer() throws Exception {
        // With no saved COUNTRY, a first start routes to country selection.
        assertEquals("Country Selection Screen", splash(null).last("onLoadingCompleted")[0]);
        logIn("omar@example.com", "omar-pass-2");
        Told told = new Told();
        // countrySelected(4) reports onCountySelectionCompleted at once and onCountryDataLoaded
        // later, after saving 4 as COUNTRY.
        new ChooseCountryPresenter(told.view(ChooseCountryView.class)).countrySelected(4);
        assertTrue(told.has("onCountySelectionCompleted"));
        assertTrue(told.await("onCountryDataLoaded"));
        assertEquals(4, told.last("onCountryDataLoaded")[0]);
        assertEquals(4, prefs().getInt("COUNTRY", 0));
        assertEquals(5, GlobalDataModel.areas.length);
        assertEquals("Palm Court", Customer.getInstance().getCustomerAddress().get(0).buildingNo);
        // Once the UAE is loaded, the formatter writes AED with two decimals, so 2.5 becomes AED
        // 2.50.
        assertEquals("AED 2.50", WelnobexFormatter.getInstance().getFormattedCurrency(2.5f));
    }

    /** A saved country the backend does not know goes back to country selection; an unknown pick keeps the country. */
    @Test
    public void unknownCountriesKeepOrAskForTheSelection() throws Exception {
        // Country 9 is not among the loaded countries, so the splash routes back to selection.
        prefs().edit().putInt("COUNTRY", 9).commit();
        assertEquals("Country Selection Screen", splash(null).last("onLoadingCompleted")[0]);
        Told told = new Told();
        ChooseCountryPresenter presenter = new ChooseCountryPresenter(told.view(ChooseCountryView.class));
        presenter.countrySelected(1);
        assertTrue(told.await("onCountryDataLoaded"));
        told.calls.clear();
        // Country 99 is unknown too, so the presenter keeps country 1 both in its reply and in the
        // saved preference.
        presenter.countrySelected(99);
        assertTrue(told.await("onCountryDataLoaded"));
        assertEquals(1, told.last("onCountryDataLoaded")[0]);
        assertEquals(1, prefs().getInt("COUNTRY", 0));
    }

    /** A customer's country data is loaded once both its requests (addresses, app info) have answered. */
    @Test
    public void countryDataIsLoadedOnceBothItsRequestsAnswer() throws Exception {
        logIn("sara@example.com", "sara-pass-1");
        GlobalDataModel.App = 1;
        GlobalDataModel.SelectedCountryId = 1;
        final List<Request<?>> answered = new ArrayList<Request<?>>();
        WelnobexVolley.getRequestQueue().addRequestFinishedListener(answered::add);
        Told told = new Told();
        new ChooseCountryInteractor(told.view(ChooseCountryListener.class)).loadCountrySpecificData(null);
        // Both requests must finish before the check, and onCountrySpecificDataLoaded fires once
        // for the pair, not once per reply.
        assertTrue(StandIn.await(() -> answered.size() == 2));
        assertEquals(1, told.caller.names().stream().filter("onCountrySpecificDataLoaded"::equals).count());
        assertEquals(2, Customer.getInstance().getCustomerAddress().size());
    }

    /** An expired token, a reply the app cannot read and an unreachable backend reach the caller's View. */
    @Test
    public void backendErrorsReachTheView() throws Exception {
        splash(null);
        logIn("sara@example.com", "sara-pass-1");
        StandIn.serve(data -> { });
        Told told = new Told();
        ChooseCountryPresenter presenter = new ChooseCountryPresenter(told.view(ChooseCountryView.class));
        presenter.countrySelected(1);
        assertTrue(told.await("onDataError"));
        // The data error also leaves GlobalDataModel.token null.
        assertNull(GlobalDataModel.token);
        // Clearing the recorded calls makes the next await wait for a fresh onDataError.
        told.calls.clear();
        // The third country's numOfDecimalPlaces becomes the text two, so both countrySelected and
        // the splash get onDataError.
        StandIn.serve(data -> data.getAsJsonArray("countries").get(2).getAsJsonObject().addProperty("numOfDecimalPlaces", "two"));
        presenter.countrySelected(1);
        assertTrue(told.await("onDataError"));
        Told start = new Told();
        new SplashPresenter(start.view(SplashView.class)).startSplashScreen();
        assertTrue(start.await("onDataError"));
        StandIn.stop();
        presenter.countrySelected(4);
        // After StandIn stops, nothing is answered and the View gets onNetworkError.
        assertTrue(told.await("onNetworkError"));
    }
}
