package tracking;

import com.welnobex.helpers.GlobalDataModel;

/**
 * Country values the trackers attach to events, for the selected country id (1 Kuwait, 2 Saudi Arabia, 3 Bahrain,
 * 4 UAE, 5 Oman, 6 Qatar, as Tokenisation's currency table); any other id gives "".
 */
public class WelnobexAdjust {

    private static final String[] COUNTRY_ISO = {"", "KW", "SA", "BH", "AE", "OM", "QA"};

    private static final String[] CURRENCY_CODE = {"", "KWD", "SAR", "BHD", "AED", "OMR", "QAR"};

    public static String getSelectedCountryIso() {
        return lookup(COUNTRY_ISO);
    }

    public static String getSelectedCurrencyCode() {
        return lookup(CURRENCY_CODE);
    }

    private static String lookup(String[] table) {
        int id = GlobalDataModel.SelectedCountryId;
        return id > 0 && id < table.length ? table[id] : "";
    }
}
