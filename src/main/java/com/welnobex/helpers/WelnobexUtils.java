package com.welnobex.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;

import datamodels.Area;
import datamodels.City;
import datamodels.Country;
import datamodels.Cuisine;

import java.util.ArrayList;
import java.util.Collection;

import library.welnobex.mvp.splash.SplashPresenter;

/**
 * Helpers over the shared selection state: language, selected country/city/area and checks.
 */
public class WelnobexUtils {

    /**
     * Maps a device language ("ar", "en", ...) to the app's language codes: "ar-KW" or "en-US".
     */
    public static String getCleanLanguage(String language) {
        return language.startsWith("ar") ? "ar-KW" : "en-US";
    }

    public static boolean isSameLocle(String firstLanguage, String secondLanguage) {
        return firstLanguage.equals(secondLanguage);
    }

    /**
     * The language saved in the app wins over the device language; "0" means none was saved.
     */
    public static String getPriorityLocale(String deviceLanguage, String appLanguage) {
        return appLanguage.equals("0") ? deviceLanguage : appLanguage;
    }

    /**
     * Applies, selects and saves the language, as SplashPresenter.changeLocale does.
     */
    public static void changeLocale(Context context, String lang) {
        SplashPresenter.changeLocale(context, lang);
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isArabic() {
        return "ar-KW".equals(GlobalDataModel.SelectedLanguage);
    }

    /**
     * The country of GlobalDataModel.countries whose id is SelectedCountryId, or null.
     */
    public static Country getSelectedCountry() {
        if (GlobalDataModel.countries != null) {
            for (Country country : GlobalDataModel.countries) {
                if (country.id == GlobalDataModel.SelectedCountryId)
                    return country;
            }
        }
        return null;
    }

    /**
     * Name of the city with this id in the selected country, or "" when it is not there.
     */
    public static String getCityName(int cityId) {
        Country country = getSelectedCountry();
        if (country != null && country.cities != null) {
            for (City city : country.cities) {
                if (city.id == cityId)
                    return city.name;
            }
        }
        return "";
    }

    /**
     * Name of the area with this id in GlobalDataModel.areas, or "" when it is not there.
     */
    public static String getAreaName(int areaId) {
        if (GlobalDataModel.areas != null) {
            for (Area area : GlobalDataModel.areas) {
                if (area.id == areaId)
                    return area.areaName;
            }
        }
        return "";
    }

    public static void resetAreaSelection(Context context) {
        GlobalDataModel.SelectedAreaId = 0;
        GlobalDataModel.SelectedAreaName = "";
        SharedPreferences.Editor editor = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE).edit();
        editor.remove("AREA");
        editor.remove("AREA_NAME");
        editor.apply();
    }

    public static void resetCitySeletion(Context context) {
        GlobalDataModel.SelectedCityId = 0;
        GlobalDataModel.SelectedCityName = "";
        SharedPreferences.Editor editor = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE).edit();
        editor.remove("CITY");
        editor.remove("CITY_NAME");
        editor.apply();
    }

    /**
     * Clears the cuisines selected in the restaurant filter; its other rules stay.
     */
    public static void resetCuisineSelection() {
        if (GlobalDataModel.filterEngine != null)
            GlobalDataModel.filterEngine.setSelectedCuisines(new ArrayList<Cuisine>());
    }
}
