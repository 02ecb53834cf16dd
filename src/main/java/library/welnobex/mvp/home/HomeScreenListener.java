/*
 * Callbacks the home interactor makes into the presenter as loads finish, in addition to those
 * inherited from IGlobalListener.
 */
package library.welnobex.mvp.home;

import datamodels.Address;
import datamodels.Area;
import datamodels.City;

import library.welnobex.mvp.IGlobalListener;

public interface HomeScreenListener extends IGlobalListener{

    void onRestaurantListLoaded();

    void onAreaLoadingCompleted();

    void onCuisineLodingCompleted();

    void onCountriesLoaded();

    void gpsToAddressResult(String countryName, Address address, Area area, City city);

    void onAreaPreloadCompleted();
}
