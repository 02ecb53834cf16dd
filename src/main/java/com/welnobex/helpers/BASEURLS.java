package com.welnobex.helpers;

public class BASEURLS {

    /**
     * @return Base ur based on selected application
     */
    public static String getBaseurl() {
        // The system property fenvivel.baseurl, when set, overrides the base whatever App is.
        String override = System.getProperty("fenvivel.baseurl");
        if (override != null)
            return override;
        // App 1 selects beta, 3 staging and 2 production; any other value returns an empty string.
        if (GlobalDataModel.App == 1)
            return "https://beta.shop-backend.example/api/";
        else if (GlobalDataModel.App == 3)
            return "https://staging.shop-backend.example/api/";
        else if (GlobalDataModel.App == 2)
            return "https://shop-backend.example/api/";
        return "";

    }

    /**
     * @return Base url needed For PayFort Payment Gateway
     */
    public static String getpayfortBaseUrl() {
        return "https://paymentservices.payfort.com/";
    }
}
