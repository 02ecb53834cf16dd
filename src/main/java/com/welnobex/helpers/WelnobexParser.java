/*
 * Converts strings to numbers without throwing: null or malformed input yields -1 from toInt and 0
 * from toFloat.
 */
package com.welnobex.helpers;

public class WelnobexParser {

    public static int toInt(String str) {
        int val;

        try {
            // Example: "12" gives 12, while "1.5" gives -1, so a parsed "-1" looks the same as a
            // failure.
            val = Integer.parseInt(str);
        } catch (Exception ex) {
            val = -1;
        }

        return val;
    }

    public static float toFloat(String str) {
        float val;

        try {
            val = Float.parseFloat(str);
        } catch (Exception ex) {
            val = 0;
        }
        return val;
    }

}
