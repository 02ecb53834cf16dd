// Stand-in for the Facebook SDK entry point (a sign-in service, absent here): sdkInitialize only remembers the application context;
// the system property fenvivel.facebook.account ("id;name;email", e-mail may be empty) names the account a sign-in stands for.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** {id, name, email} of the account set in fenvivel.facebook.account, or null when none is set. */
    public static String[] getStandInAccount() {
        String account = System.getProperty("fenvivel.facebook.account");
        return account == null ? null : (account + ";;").split(";", -1);
    }
}
