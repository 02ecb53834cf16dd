/*
 * Backend endpoint strings built from BASEURLS.getBaseurl() once, when the class is initialized.
 * The fields are not final, so a base URL changed later takes effect only if the fields are
 * reassigned. Callers fill the {placeholders} before sending.
 */
package com.welnobex.helpers;

/**
 * Backend endpoints, built on the base URL when the class is first used; {placeholders} are
 * filled by CreateApiUrl.createWithParameters and trailing-slash ones get the id appended.
 */
public class AppUrls {

    public static String GETLANDINGPAGE = BASEURLS.getBaseurl() + "landing";
    public static String GETAREAS = BASEURLS.getBaseurl() + "areas/";
    public static String GETAREABYCITY = BASEURLS.getBaseurl() + "areasbycity/";
    public static String GETCOUNTRYAREAS = BASEURLS.getBaseurl() + "countryareas/";
    public static String GETAPPINFO = BASEURLS.getBaseurl() + "appinfo/";
    public static String GETAPPINFOV2 = BASEURLS.getBaseurl() + "v2/appinfo/";
    /**
     * Customer endpoints carry the city id in the path.
     */
    public static String GETADDRESSES = BASEURLS.getBaseurl() + "customer/addresses/{cityid}";
    public static String GETRESTANTS = BASEURLS.getBaseurl() + "restaurants";
    /**
     * The order is restaurant, branch, area here, but RESTAURANT_DETAILS uses restaurant, area,
     * branch; placeholder spelling also varies ({Branchid} and {branchId}), so fill each with the
     * exact name shown.
     */
    public static String GETMENUSECTIONSWITHRESTAURANTINFO = BASEURLS.getBaseurl() + "menu/{restautandid}/{Branchid}/{areaid}";
    public static String RESTAURANT_DETAILS = BASEURLS.getBaseurl() + "restaurant/{restaurantid}/{areaid}/{branchid}";
    /**
     * The order total is a path segment, so it must be formatted to be valid in a URL.
     */
    public static String GETQUALIFIEDCOUPONS = BASEURLS.getBaseurl() + "coupons/{branchId}/{areaId}/{total}";
    public static String GETRESTAURANT_DELAREAS = BASEURLS.getBaseurl() + "deliveryareas/{Branchid}/{areaid}";
    public static String VALIDATEVOUCHER = BASEURLS.getBaseurl() + "voucher/validate";
    public static String PLACEORDER = BASEURLS.getBaseurl() + "order/place";
    public static String UPDATE_CUSTOMER_AREA = BASEURLS.getBaseurl() + "customer/area";
    public static String FORGOT_PASSWORD = BASEURLS.getBaseurl() + "customer/forgotpassword";
    public static String ADD_ADDRESS = BASEURLS.getBaseurl() + "customer/address/add/{cityId}";
    public static String DELETE_ADDRESS = BASEURLS.getBaseurl() + "customer/address/delete/{cityId}/{AddressId}";
    public static String ORDERLIST = BASEURLS.getBaseurl() + "customer/orders/{CityId}/{areaId}";
    public static String GETORDERITEMS = BASEURLS.getBaseurl() + "order/items/{orderid}/{areaId}";
    public static String ORDER_DETAILS = BASEURLS.getBaseurl() + "customer/orderdetails/{CityId}";
    public static String ORDERDETAILSTALABAT = BASEURLS.getBaseurl() + "order/details/{transactionId}";
    public static String TRANSACTION = BASEURLS.getBaseurl() + "transaction/{transactionId}";
    public static String QUICK_USER_REGISTRATION = BASEURLS.getBaseurl() + "customer/quickregister";
    public static String SUBMIT_POPUP = BASEURLS.getBaseurl() + "survey/{countryId}";
    public static String SEND_FEEDBACK = BASEURLS.getBaseurl() + "feedback";
    public static String THANKYOU_FEEDBACK = BASEURLS.getBaseurl() + "order/feedback";
    public static String GETCUISINES = BASEURLS.getBaseurl() + "cuisines/";
    /**
     * Latitude and longitude go into the path as text.
     */
    public static String GETAREABYLOCATION = BASEURLS.getBaseurl() + "areabylocation/{countryId}/{latitude}/{longitude}";
    public static String GETCAMPAIGNVOUCHER = BASEURLS.getBaseurl() + "campaignvoucher/{restaurantId}";
}
