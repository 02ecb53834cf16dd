// Stand-in for the Appboy SDK (not served): keeps the session state of started activities; no server, so an in-app message refresh is only logged.
package com.appboy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Appboy {

    private static final String TAG = "Appboy";
    private static Appboy instance;

    private final Set<Activity> openActivities = new HashSet<Activity>();
    private int sessionCount;

    private Appboy() {
    }

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null)
            instance = new Appboy();
        return instance;
    }

    /** Returns true when this call starts a new session (no activity held one open). */
    public synchronized boolean openSession(Activity activity) {
        boolean newSession = openActivities.isEmpty();
        openActivities.add(activity);
        if (newSession) {
            sessionCount++;
            Log.d(TAG, "session " + sessionCount + " opened by " + activity.getClass().getSimpleName());
        }
        return newSession;
    }

    /** The session ends when the last activity holding it closes. */
    public synchronized void closeSession(Activity activity) {
        if (openActivities.remove(activity) && openActivities.isEmpty())
            Log.d(TAG, "session " + sessionCount + " closed by " + activity.getClass().getSimpleName());
    }

    public synchronized void requestInAppMessageRefresh() {
        Log.d(TAG, "in-app message refresh requested in session " + sessionCount);
    }
}
