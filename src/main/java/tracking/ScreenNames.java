/*
 * Holds fixed display names for the app's screens and a smaller set of lowercase screen-type
 * categories, plus getScreenType, which sorts a screen name into one of those categories. The
 * method compares its argument against the name constants with an exact string switch, so a caller
 * must pass the very text a constant holds. Names that are not listed as a case come back as an
 * empty string rather than a category.
 */
package tracking;

public class ScreenNames {

 /**
  * Each name constant is a plain text value, and matching in getScreenType is by exact,
  * case-sensitive string equality, so changing the wording here changes which inputs are
  * recognised. For example, "home screen" in lower case would not match HOME.
  */
 public static final String  APP_FEEDBACK_SCREEN = "App Feedback Screen";

    public static final String  MAPS_SCREEN = "Maps Screen";

    public static final String  ACCOUNT_INFO = "Account Info Screen";

    public static final String  PROMOTIONS = "Promotions Screen";

    public static final String  NOTIFICATIONS = "Notifications Screen";

    public static final String  COUPONS = "Coupons Screen";

    public static final String  ORDERS_LIST = "Orders List Screen";

    public static final String  SETTINGS_SCREEN = "Settings Screen";

    public static final String  ADDRESS_LIST = "Address List Screen";

    public static final String  FRANCHISE_LIST = "Franchise List Screen";

    public static final String  QUICKFINDRESTAURANTS = "Quick Find Restaurants Screen";

    public static final String  AD_SCREEN = "Ad Screen";

    public static final String  RESTAURANTMENU_SEARCH = "Restaurant Menu Search Screen";

    public static final String  FREE_ITEM_LIST = "Free Item List Screen";

    public static final String  ORDERDETAILS = "Order Details Screen";

    public static final String  RATEORDER_SCREEN = "Rate Order Screen";

    public static final String  PURCHASE_WELNOBEX_CREDIT = "Purchase Welnobex Credit Screen";

    public static final String  SAVED_CARD_LIST_SCREEN = "Saved Cardlist Screen";

    public static final String  CARD_PAYMENT_MANAGE_SCREEN = "Card Payment Management Screen";

    public static final String  PAYMENTERRORSCREEN = "Payment Error Screen";

    public static final String  CREDIT_STATEMENT_SCREEN = "Welnobex Credit Statement Screen";

    public static final String  OPTIONS_SCREEN_WELNOBEX_CREDIT = "Welnobex Credit Options Screen";

    public static final String  CHANGE_EMAIL_SCREEN = "Change Email Screen";

    public static final String  COUNTRYSELECTIONSCREEN = "Country Selection Screen";

    public static final String  CITYSELECTIONSCREEN = "City Selection Screen";

    public static final String  AREASELECTIONSCREEN = "Area Selection Screen";

    public static final String  BRAND_SCREEN = "Branding Screen";

    public static final String  TALABATWEBVIEW = "Welnobex WebView Screen";

    public static final String  EXPRESSCHECKOUT = "Express Checkout Screen";

    public static final String  PAYMENT_WEBVIEW_SCREEN = "Payment WebView Screen";

    public static final String  THANKYOU_OTHER = "Welnobex Thankyou Page";

    public static final String  FILTER_PAYMENT_SCREEN = "Filter Payment Screen";

    /**
     * This is an alias that holds the same value as FILTER_PAYMENT_SCREEN, so either name yields
     * the identical string.
     */
    public static final String  FILTER_PAYMENT_SELECTION = FILTER_PAYMENT_SCREEN;

    public static final String  FILTER_SCREEN = "Filter Sorting Screen";

    public static final String  SORT_SCREEN = "Sort Screen";

    public static final String  CUISINE_SELECTION_SCREEN = "Cuisine Selection Screen";

    public static final String  SPLASHSCREEN = "Splash Screen";

    public static final String  ITEM_CHOICE_SCREEN = "Item Choices Screen";

    public static final String  REDEEM_VOUCHER = "Redeem Voucher Screen";

    public static final String  CHANGE_PASSWORD_SCREEN = "Change Password Screen";

    public static final String  FORGOT_PASSWORD = "Forgot Password Screen";

    /**
     * This is an alias of FORGOT_PASSWORD, so passing FORGOT_PASSWORD_SCREEN to getScreenType also
     * lands on the FORGOT_PASSWORD case and returns the user_account type. An alias cannot be
     * added as its own case label, because Java rejects duplicate constant values in one switch.
     */
    public static final String  FORGOT_PASSWORD_SCREEN = FORGOT_PASSWORD;

    public static final String  CHECKOUT = "Checkout Screen";

    public static final String  HOME = "Home Screen";

    public static final String LOGIN_SCREEN = "Login Screen";

    public static final String REGISTRATION = "Register Screen";

    public static final String  RESTAURANTLIST = "Restaurant List Screen";

    public static final String  RESTAURANTMENU = "Restaurant Menu Screen";

    public static final String  ITEM_DETAILS_SCREEN = "Item Detail Screen";

    public static final String  CART = "Cart Screen";

    public static final String  FREE_ITEM_DETAILS = "Free Item Details";

    public static final String  LOGOUT = "Logout";

    public static final String  GIFT_VOUCHER_LIST = "Gift Voucher List";

    public static final String  GIFT_VOUCHER_DETAILS = "Gift Voucher Details";

    public static final String  ORDER_CONFORMATION = "Checkout Confirmation Screen";

    public static final String  ADD_ADDRESS = "Add Address Screen";

    public static final String  EDIT_ADDRESS = "Edit Address Screen";

    public static final String  FEEDBACK_SCREEN = "Feedback Screen";

    public static final String  LIVE_SUPPORT = "Live Support Screen";

    public static final String  ABOUT_SCREEN = "About us Screen";

    /**
     * Category values returned by getScreenType. Several screen names collapse into one category,
     * and more than one name can share the same category.
     */
    public static final String SCREEN_TYPE_LANDING = "landing";
    public static final String SCREEN_TYPE_HOME = "home";
    public static final String SCREEN_TYPE_SHOP_LIST = "shop_list";
    public static final String SCREEN_TYPE_SHOP_CHAIN = "shop_chain";
    public static final String SCREEN_TYPE_PRODUCT_DETAILS = "product_details";
    public static final String SCREEN_TYPE_CART = "cart";
    public static final String SCREEN_TYPE_CHECKOUT = "checkout";
    public static final String SCREEN_TYPE_ORDERCONFIRM = "order_confirmation";
    public static final String SCREEN_TYPE_USER_ACCOUNT = "user_account";
    public static final String SCREEN_TYPE_MOBILE_NUMBER_VERIFICATION = "mobile_number_verification";
    public static final String SCREEN_TYPE_COMPANY = "company_content";
    public static final String SCREEN_TYPE_OTHER = "other";
    public static final String SCREEN_TYPE_SHOP_DETAILS = "shop_details";


    /**
     * Maps a screen name to its category by testing it against each case in turn and returning the
     * matched type. A null argument makes the string switch throw NullPointerException, because
     * Java calls hashCode on the switched value. Any other unmatched value falls to the default
     * case and returns "".
     */
    public static String getScreenType(String screenname) {
        // The initial "" is overwritten on every path, including the default case, so the method
        // never returns this starting value directly.
        String screenType = "";
        switch (screenname) {
            case HOME:
                screenType = SCREEN_TYPE_HOME;
                break;
            // City and area selection are grouped with the home screen, so "City Selection Screen"
            // returns "home", the same value as "Home Screen".
            case CITYSELECTIONSCREEN:
                screenType = SCREEN_TYPE_HOME;
                break;
            case AREASELECTIONSCREEN:
                screenType = SCREEN_TYPE_HOME;
                break;
            // The splash screen is the only name mapped to the landing type.
            case SPLASHSCREEN:
                screenType = SCREEN_TYPE_LANDING;
                break;
            //Restaurant List
            case RESTAURANTLIST:
                screenType = SCREEN_TYPE_SHOP_LIST;
                break;
            case FILTER_SCREEN:
                screenType = SCREEN_TYPE_SHOP_LIST;
                break;
            case CUISINE_SELECTION_SCREEN:
                screenType = SCREEN_TYPE_SHOP_LIST;
                break;
            //Menu
            case RESTAURANTMENU:
                screenType = SCREEN_TYPE_PRODUCT_DETAILS;
                break;
            //item details
            case ITEM_DETAILS_SCREEN:
                screenType = SCREEN_TYPE_PRODUCT_DETAILS;
                break;
            // The free item list is grouped under product_details with the menu and item detail
            // screens. FREE_ITEM_DETAILS has no case, so it returns "".
            case FREE_ITEM_LIST:
                screenType = SCREEN_TYPE_PRODUCT_DETAILS;
                break;
            //  cart
            case CART:
                screenType = SCREEN_TYPE_CART;
                break;
            case CHECKOUT:
                screenType = SCREEN_TYPE_CHECKOUT;
                break;
            // ORDER_CONFORMATION holds "Checkout Confirmation Screen", which maps to
            // "order_confirmation". CHECKOUT holds "Checkout Screen" and is a separate case.
            case ORDER_CONFORMATION:
                screenType = SCREEN_TYPE_ORDERCONFIRM;
                break;
            //myaccount
            case ORDERS_LIST:
                screenType = SCREEN_TYPE_USER_ACCOUNT;
                break;
            case REGISTRATION:
                screenType = SCREEN_TYPE_USER_ACCOUNT;
                break;
            case ADD_ADDRESS:
                screenType = SCREEN_TYPE_USER_ACCOUNT;
                break;
            case EDIT_ADDRESS:
                screenType = SCREEN_TYPE_USER_ACCOUNT;
                break;
            case LOGIN_SCREEN:
                screenType = SCREEN_TYPE_USER_ACCOUNT;
                break;
            // FORGOT_PASSWORD_SCREEN shares this value and therefore also matches this case.
            case FORGOT_PASSWORD:
                screenType = SCREEN_TYPE_USER_ACCOUNT;
                break;
            //company
            case FEEDBACK_SCREEN:
                screenType = SCREEN_TYPE_COMPANY;
                break;
            // Every name without a case falls here, such as MAPS_SCREEN, COUPONS, SETTINGS_SCREEN
            // or any arbitrary text, and gets an empty string instead of the "other" type. Callers
            // must treat "" as "no category".
            default:
                screenType = "";

        }
        // The result is always one of the SCREEN_TYPE values or "", and it is never null.
        return screenType;

    }
}
