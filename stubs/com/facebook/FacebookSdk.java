// Stand-in for the Facebook SDK entry point (a sign-in service, absent here): sdkInitialize only remembers the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
