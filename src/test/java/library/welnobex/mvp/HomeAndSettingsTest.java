package library.welnobex.mvp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.android.volley.Request;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import datamodels.Area;
import datamodels.City;
import library.welnobex.mvp.home.HomePresenter;
import library.welnobex.mvp.home.HomeView;
import library.welnobex.mvp.settings.SettingsInteractor;
import library.welnobex.mvp.settings.SettingsListener;
import lorviro.Customer;
import testsupport.StandIn;

/** HomePresenter and SettingsInteractor, each with the caller's View or listener. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndSettingsTest extends CallerTest {

    /** The splash has loaded Kuwait for a guest; the home presenter has preloaded Kuwait's areas. */
    private HomePresenter home(Told told) throws Exception {
        prefs().edit().putInt("COUNTRY", 1).commit();
        splash(null);
        GlobalDataModel.areas = null;
        HomePresenter home = new HomePresenter(told.view(HomeView.class));
        assertTrue(StandIn.await(() -> GlobalDataModel.areas != null));
        return home;
    }

    /** UAE, Dubai, Deira: the View follows each pick; restaurants, cuisines and the area of a point arrive. */
    @Test
    public void homeSelectionsFindRestaurantsCuisinesAndTheAreaOfAPoint() throws Exception {
        Told told = new Told();
        HomePresenter home = home(told);
        assertArrayEquals(new Object[]{1, false}, told.last("setSelectedCountry"));
        assertEquals(5, GlobalDataModel.areas.length);

        home.onCountrySelected(GlobalDataModel.countries[1], app);
        assertArrayEquals(new Object[]{4, true}, told.last("setSelectedCountry"));
        home.onAreaButtonClicked();
        assertEquals(HomeView.CITY_NOT_SELECTED, told.last("onValidationError")[0]);
        home.onCitySelected(41, "Dubai");
        assertEquals("Dubai", told.last("setCityName")[0]);
        assertTrue(told.await("onAreaLoadingCompleted"));
        assertFalse(told.has("navigateToAreaPage"));
        assertEquals(3, GlobalDataModel.areas.length);
        GlobalDataModel.SelectedAreaId = 401;
        GlobalDataModel.SelectedAreaName = "Deira";
        home.onAreaSelected(401, "Deira");
        assertEquals("Deira", told.last("setAreaName")[0]);

        home.findRestaurant();
        assertTrue(told.await("onRestaurantListLoaded"));
        assertEquals("Al Bait Grill", GlobalDataModel.restaurants[0].getName());
        assertEquals(401, lastEvent().get("locationArea"));

        home.onCuisineButtonClicked();
        assertTrue(told.await("navigateToCuisinePage"));
        assertEquals("Arabic", GlobalDataModel.cuisines[0].name);

        Location point = new Location("gps");
        point.setLatitude(25.21);
        point.setLongitude(55.25);
        home.locationRecieved(point);
        assertTrue(told.await("gpsToAddressResultRecieved"));
        Object[] found = told.last("gpsToAddressResultRecieved");
        assertEquals("United Arab Emirates", found[0]);
        assertEquals("Jumeirah", ((Area) found[2]).areaName);
        assertEquals("Dubai", ((City) found[3]).name);
    }

    /** findRestaurant asks for a city or an area first; an area no restaurant serves gives an empty list. */
    @Test
    public void findRestaurantWithoutASelectionOrWithoutRestaurants() throws Exception {
        Told told = new Told();
        HomePresenter home = home(told);
        home.findRestaurant();
        assertEquals(HomeView.AREA_NOT_SELECTED, told.last("onValidationError")[0]);
        GlobalDataModel.SelectedAreaId = 103;
        home.findRestaurant();
        assertTrue(told.await("onRestaurantListLoaded"));
        assertEquals(0, GlobalDataModel.restaurants.length);
        home.onCountrySelected(GlobalDataModel.countries[1], app);
        home.findRestaurant();
        assertEquals(HomeView.CITY_NOT_SELECTED, told.last("onValidationError")[0]);
    }

    /** Sara in Salmiya switches to Arabic: names of country, city, area and her addresses come back in Arabic. */
    @Test
    public void settingsReloadTheCustomersDataInTheNewLanguage() throws Exception {
        prefs().edit().putInt("COUNTRY", 1).putInt("CITY", 12).putInt("AREA", 104).commit();
        splash(null);
        logIn("sara@example.com", "sara-pass-1");
        WelnobexUtils.changeLocale(app, "ar-KW");
        Told told = new Told();
        new SettingsInteractor(told.view(SettingsListener.class)).getDataforLocaleChange();
        assertTrue(told.await("onDataLoadingCompleted"));
        assertEquals("الكويت", GlobalDataModel.SelectedCountryName);
        assertEquals("حولي", GlobalDataModel.SelectedCityName);
        assertEquals("السالمية", GlobalDataModel.SelectedAreaName);
        assertEquals("السالمية", Customer.getInstance().getCustomerAddress().get(0).areaName);

        // another app asks no app info, and its reload completes too
        GlobalDataModel.App = 2;
        Told other = new Told();
        new SettingsInteractor(other.view(SettingsListener.class)).getDataforLocaleChange();
        assertTrue(other.await("onDataLoadingCompleted"));

        // a reply the app cannot read reaches the listener as a data error
        StandIn.serve(data -> data.getAsJsonArray("countries").get(2).getAsJsonObject().addProperty("numOfDecimalPlaces", "two"));
        Told unread = new Told();
        // its three requests (landing, addresses, areas) end within the test, so none holds back the next test's
        final List<Request<?>> ended = new ArrayList<Request<?>>();
        WelnobexVolley.getRequestQueue().addRequestFinishedListener(ended::add);
        new SettingsInteractor(unread.view(SettingsListener.class)).getDataforLocaleChange();
        assertTrue(unread.await("onDataError"));
        assertTrue(StandIn.await(() -> ended.size() == 3));
    }
}
