/*
 * Tracks which first-use showcases were already seen, as three flags in memory mirrored to
 * SharedPreferences. createInstance loads the flags and replaces the instance; the set methods
 * only change memory, and saveToPrefs must be called to keep them.
 */
package lorviro;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnobex.helpers.GlobalConstants;

/**
 * Remembers which first-use showcases (home screen, restaurant list, shake) were already shown,
 * kept in SharedPreferences.
 */
public class ShowCaseViewLogic {

    private static final String HOME_KEY = "showcase_home";
    private static final String LIST_KEY = "showcase_restaurant_list";
    private static final String SHAKE_KEY = "showcase_shake";
    /**
     * Created eagerly, so getInstance is never null; before createInstance every flag is false and
     * every showcase shows.
     */
    private static ShowCaseViewLogic instance = new ShowCaseViewLogic();

    private boolean homeScreenShown;
    private boolean restaurantListShown;
    private boolean shakeShown;

    public static ShowCaseViewLogic getInstance() {
        return instance;
    }

    /**
     * Loads the shown flags from the preferences.
     */
    public static void createInstance(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        // A new object replaces the old one, so flags set but not yet saved are lost.
        instance = new ShowCaseViewLogic();
        instance.homeScreenShown = prefs.getBoolean(HOME_KEY, false);
        instance.restaurantListShown = prefs.getBoolean(LIST_KEY, false);
        instance.shakeShown = prefs.getBoolean(SHAKE_KEY, false);
    }

    public void saveToPrefs(Context context) {
        context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE).edit()
                .putBoolean(HOME_KEY, homeScreenShown)
                .putBoolean(LIST_KEY, restaurantListShown)
                .putBoolean(SHAKE_KEY, shakeShown)
                .apply();
    }

    public boolean showHomeScreenShowCase() {
        // Each show method returns the inverse of its flag: true until the matching set method
        // runs.
        return !homeScreenShown;
    }

    public void setHomeScreenShowCaseShown() {
        homeScreenShown = true;
    }

    public boolean showRestaurantListShowCase() {
        return !restaurantListShown;
    }

    public void setShowRestaurantListShowCase() {
        restaurantListShown = true;
    }

    public boolean showShakeShowCase() {
        return !shakeShown;
    }

    public void setShakeShowCase() {
        shakeShown = true;
    }
}
