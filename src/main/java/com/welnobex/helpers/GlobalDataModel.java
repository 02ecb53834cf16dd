/*
 * Process-wide static state with no initial values and no synchronization: numbers start at 0,
 * booleans false and references null. Screens and helpers write it and read it directly.
 */
package com.welnobex.helpers;

import lorviro.FilterEngine;

import JsonModels.MenuItemsResponseModel;

import datamodels.Area;
import datamodels.CartMenuItem;
import datamodels.Country;
import datamodels.Cuisine;
import datamodels.Page;
import datamodels.Restaurant;
import datamodels.Token;

/**
 * Application-wide state shared by the screens, the models and the request classes.
 */
public class GlobalDataModel {

    /** 1 beta, 2 production, 3 staging (see BASEURLS). */
    public static int App;
    /**
     * When null, GsonRequest sends no Accept-Language header.
     */
    public static String SelectedLanguage;

    /**
     * Registration compares this with 6 before redirecting.
     */
    public static int SelectedCountryId;
    public static String SelectedCountryName;
    public static int SelectedCityId;
    public static String SelectedCityName;
    /**
     * AreaChangeService sends this value to the server.
     */
    public static int SelectedAreaId;
    public static String SelectedAreaName;

    public static Country[] countries;
    /**
     * Null means not loaded yet; Registration then fetches areas for SelectedCityId.
     */
    public static Area[] areas;
    public static Cuisine[] cuisines;
    public static Restaurant[] restaurants;
    public static Page[] homePageBanners;
    public static String imageBaseUrl;
    /**
     * When null, requests go without an Authorization header.
     */
    public static Token token;
    public static FilterEngine filterEngine;
    public static boolean showOnlyOpenRestaurant;
    public static boolean isFirstTimeUser;
    public static boolean hasGps;
    public static String shareText;

    public static class SELECTED {
        public static Restaurant restaurant;
        public static CartMenuItem cartMenuItem;
    }

    public static class JSON {
        public static MenuItemsResponseModel menuItemsResponseModel;
        public static Page[] sideMenuSectionLinks;
    }

    /**
     * redirectApplication decides whether Registration opens RedirectionActivity; isCancelable
     * decides whether that screen can be closed.
     */
    public static class FOCREDIRECTION {
        public static boolean redirectApplication;
        public static boolean isCancelable;
        public static boolean isQatarDisabled;
    }

    public static class REFRESHFLAGS {
        public static boolean isRestaurantListRefreshed;
    }

    public static class USERINFO {
        public static int COUNTRY_ID;
    }

    public static class APPPROPERTY {
        public static int appIndexingLevel;
        public static String chatId;
        public static int googleApiDelay;
        public static boolean hasPreload;
        public static boolean showAd;
        public static boolean showBannerOnMinimise;
        public static boolean showMenuBanner;
        public static boolean showRatingPopup;
        public static String url;
    }
}
