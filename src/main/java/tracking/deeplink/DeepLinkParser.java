/*
 * Pulls attribution values out of a raw query string: each '&'-separated parameter is checked
 * against fixed utm_ and adjust_ key prefixes, and its value is stored in the matching field of a
 * new DeepLInkResult, which is returned even when the query is null.
 */
package tracking.deeplink;

public class DeepLinkParser {

    /**
     * Fields with no matching parameter keep whatever default DeepLInkResult gives them, and
     * values are stored exactly as written, with no URL decoding.
     */
    public static DeepLInkResult parse(String query) {
        DeepLInkResult result = new DeepLInkResult();

        if (query != null) {
            String[] params = query.split("&");

            // If a key appears more than once, the last occurrence wins, because each match
            // overwrites the field.
            for (String param : params) {
                // Parameters without a value ("key" or "key=") are skipped
                if (param.startsWith("utm_source")) {
                    // Only the text between the first and second '=' is kept, so "utm_source=a=b"
                    // stores "a".
                    String[] pair = param.split("=");
                    if (pair.length > 1) {
                        result.source = pair[1];
                    }
                }

                if (param.startsWith("utm_medium")) {
                    String[] pair = param.split("=");
                    if (pair.length > 1) {
                        result.medium = pair[1];
                    }
                }

                if (param.startsWith("utm_campaign")) {
                    String[] pair = param.split("=");
                    if (pair.length > 1) {
                        result.campaign = pair[1];
                    }
                }

                // Matching is by prefix, so "adjust_trackerX=1" also sets adjust_tracker.
                if (param.startsWith("adjust_tracker")) {
                    String[] pair = param.split("=");
                    if (pair.length > 1) {
                        result.adjust_tracker = pair[1];
                    }
                }

                if (param.startsWith("adjust_campaign")) {
                    String[] pair = param.split("=");
                    if (pair.length > 1) {
                        result.adjust_campaign = pair[1];
                    }
                }

                if (param.startsWith("adjust_adgroup")) {
                    String[] pair = param.split("=");
                    if (pair.length > 1) {
                        result.adjust_adgroup = pair[1];
                    }
                }

                if (param.startsWith("adjust_creative")) {
                    String[] pair = param.split("=");
                    if (pair.length > 1) {
                        result.adjust_creative = pair[1];
                    }
                }

                if (param.startsWith("adjust_label")) {
                    String[] pair = param.split("=");
                    if (pair.length > 1) {
                        result.adjust_label = pair[1];
                    }
                }
            }
        }

        return result;
    }
}
