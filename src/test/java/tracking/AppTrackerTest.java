/*
 * Launches SplashScreen twice under Robolectric and checks the newest event in the Tag Manager
 * data layer after each launch. The first launch must give screen.opened for "Splash Screen" with
 * firstVisit true, and the second must give firstVisit false. StandIn.start() is called before the
 * first launch, and Journey.cancelRequests() runs after the test.
 */
package tracking;

import static org.junit.Assert.assertEquals;

import com.fenvivel.SplashScreen;
import com.google.android.gms.tagmanager.TagManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import testsupport.Journey;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AppTrackerTest {

    @After
    public void tearDown() throws Exception {
        Journey.cancelRequests();
    }

    @Test
    public void openedScreenReachesTheDataLayer() throws Exception {
        StandIn.start();
        // setup() takes the activity through create, start and resume, so anything the screen
        // pushes in those callbacks is already in the data layer by the next line.
        Robolectric.buildActivity(SplashScreen.class).setup();

        List<Map<String, Object>> events =
                TagManager.getInstance(RuntimeEnvironment.getApplication()).getDataLayer().getPushedEvents();
        // Only the newest event is checked, so events pushed earlier don't matter; an empty list
        // throws here instead of failing an assertion.
        Map<String, Object> last = events.get(events.size() - 1);
        assertEquals("screen.opened", last.get("event"));
        assertEquals("Splash Screen", last.get("screenName"));
        assertEquals(true, last.get("firstVisit"));

        // a later launch is no first visit
        Robolectric.buildActivity(SplashScreen.class).setup();
        events = TagManager.getInstance(RuntimeEnvironment.getApplication()).getDataLayer().getPushedEvents();
        assertEquals(false, events.get(events.size() - 1).get("firstVisit"));
    }
}
