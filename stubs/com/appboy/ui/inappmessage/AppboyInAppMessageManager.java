// Stand-in for Appboy's AppboyInAppMessageManager (not served): remembers the activity that in-app messages would be shown on.
package com.appboy.ui.inappmessage;

import android.app.Activity;

public class AppboyInAppMessageManager {

    private static AppboyInAppMessageManager instance;

    private Activity activity;

    public static synchronized AppboyInAppMessageManager getInstance() {
        if (instance == null)
            instance = new AppboyInAppMessageManager();
        return instance;
    }

    public void registerInAppMessageManager(Activity activity) {
        this.activity = activity;
    }

    /** Only the activity currently registered is released. */
    public void unregisterInAppMessageManager(Activity activity) {
        if (this.activity == activity)
            this.activity = null;
    }
}
