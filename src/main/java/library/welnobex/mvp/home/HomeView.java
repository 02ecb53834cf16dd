/*
 * Screen-side contract the presenter drives: label setters, visibility toggles, navigation to the
 * area and cuisine pickers, and the showcase overlay. getContext supplies the Android context the
 * presenter uses for preferences, tracking and address handling.
 */
package library.welnobex.mvp.home;

import android.content.Context;

import lorviro.FilterEngine;

import com.welnobex.helpers.Welnobex;

import datamodels.Address;
import datamodels.Area;
import datamodels.City;

public interface HomeView extends Welnobex{


    /**
     * Codes passed to onValidationError: 1 when a city-based country has no city chosen, and 2
     * when no area is chosen.
     */
    public final static int CITY_NOT_SELECTED = 1;
    public final static int AREA_NOT_SELECTED = 2;

    public void gpsToAddressResultRecieved(String countryName, Address address, Area area, City city);


    public void navigateToAreaPage();

    public void navigateToCuisinePage();

    public void onAreaLoadingCompleted();

    public void onRestaurantListLoaded();

    public void onValidationError(int errorcode);


    public void setCityName(String cityName);


    public void setLoginVisibility(boolean visible);


    public void onCustomerInfoRecieved();


    public void reloadViewForLocaleChange();


    public void setAreaName(String areaName);

    public void setPreviousOrderVisibility(boolean visible);

    public void controlCityVisibility(boolean visible);

    public void setCusineName(String cusineName);

    public Context getContext();

    public void setCustomerName(String customerName);

    public void setSelectedCountry(int id,boolean isCityInAddress);

    public FilterEngine getFilter();

    /**
     * The presenter passes 0 here, and showCaseViewDismissed later receives the page number back.
     */
    public void showShowCaseView(int page);
}
