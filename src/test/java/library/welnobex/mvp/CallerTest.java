package library.welnobex.mvp;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tagmanager.TagManager;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexTokenRequest;
import com.welnobex.helpers.WelnobexVolley;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import datamodels.LoginRM;
import datamodels.Token;
import library.welnobex.mvp.splash.SplashPresenter;
import library.welnobex.mvp.splash.SplashView;
import tracking.deeplink.IDeepLinkPresenter;
import testsupport.Journey;
import testsupport.StandIn;

/**
 * A caller of the library: it hands its own View to a presenter, against the stand-in. Told is the
 * caller's View of any View interface: it writes down each call, and gives the app as its Context.
 */
public abstract class CallerTest {

    protected Application app;
    private int appBefore;
    private String languageBefore;

    @Before
    public void setUpCaller() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        WelnobexVolley.initializeRequestQeue(app);
        Journey.reset();
        GlobalDataModel.countries = null;
        GlobalDataModel.cuisines = null;
        GlobalDataModel.filterEngine = null;
        appBefore = GlobalDataModel.App;
        languageBefore = GlobalDataModel.SelectedLanguage;
    }

    /** The library's presenters set App and the language; the app's own screens expect theirs. Requests still running are cancelled. */
    @After
    public void restoreApp() throws Exception {
        GlobalDataModel.App = appBefore;
        GlobalDataModel.SelectedLanguage = languageBefore;
        Journey.cancelRequests();
    }

    /** The last tracking event pushed to the data layer. */
    protected Map<String, Object> lastEvent() {
        List<Map<String, Object>> events = TagManager.getInstance(app).getDataLayer().getPushedEvents();
        return events.get(events.size() - 1);
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
    }

    /** Signs in with the password grant; the token is what the presenters' requests then carry. */
    protected void logIn(String email, String password) throws Exception {
        final List<Token> token = new ArrayList<Token>();
        LoginRM login = new LoginRM();
        login.UserName = email;
        login.Password = password;
        login.GrantType = "password";
        WelnobexVolley.addToRequestQueue(new WelnobexTokenRequest(login, token::add, null));
        assertTrue(StandIn.await(() -> !token.isEmpty()));
        GlobalDataModel.token = token.get(0);
    }

    /** Starts the library's splash with the caller's View (and deep link presenter, if any); waits until it is routed. */
    protected Told splash(IDeepLinkPresenter deepLink) throws Exception {
        final Told told = new Told();
        SplashPresenter presenter = new SplashPresenter(told.view(SplashView.class));
        if (deepLink != null)
            presenter.deeplinkRedirection(deepLink);
        presenter.startSplashScreen();
        assertTrue(StandIn.await(() -> told.has("onDataInitialisationCompleted") || told.has("onNetworkError")));
        return told;
    }

    /** The caller's View: a Caller, under the names these tests use. */
    protected class Told {
        final Caller caller = new Caller();
        final List<Object[]> calls = caller.calls;

        <V> V view(Class<V> type) {
            return caller.as(type);
        }

        boolean has(String name) {
            return caller.told(name) != null;
        }

        /** Arguments of the last call of that name (null when never called), e.g. last("setCityName")[0]. */
        Object[] last(String name) {
            return caller.told(name);
        }

        boolean await(String name) throws Exception {
            return StandIn.await(() -> has(name));
        }
    }
}
