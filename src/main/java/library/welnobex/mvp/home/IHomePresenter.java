/*
 * Defines what the home screen's presenter must handle: country, city, area and cuisine picks, the
 * buttons that open them, a received location, resume and showcase dismissals, plus requests to
 * find restaurants or change the language.
 */
package library.welnobex.mvp.home;

import android.content.Context;
import android.location.Location;

import datamodels.Country;

import library.welnobex.mvp.IGlobalPresenter;

/**
 * Home screen actions the view hands to its presenter.
 */
public interface IHomePresenter extends IGlobalPresenter {

    void onCountrySelected(Country country, Context context);

    void onCuisineButtonClicked();

    void onCuisineSelected(String cusineName, int cuisineId);

    void onAreaButtonClicked();

    void onCityButtonClicked();

    void onAreaSelected(int areaId, String areaName);

    void onCitySelected(int cityId, String cityName);

    void findRestaurant();

    void changeLanguage(Context context);

    void locationRecieved(Location location);

    void onResume();

    void setUpViews();

    void showCaseViewDismissed(int pagenumber);
}
