package com.welnobex.helpers;

/**
 * App-wide constants: the app version sent to the backend and the shared preferences file name.
 */
public class GlobalConstants {

    /** Set by the launcher (SplashScreen.setVersion); sent as the AppVersion header. */
    public static String Version;

    public static class PrefsConstants {
        private static final String NAME = "FenvivelPrefs";

        public static String getNAME() {
            return NAME;
        }
    }
}
