/*
 * Second-version interactor contract: posts and deletes addresses, loads areas by a country id
 * through two methods, and requests an address for a latitude and longitude pair.
 */
package library.welnobex.mvp.addressV2;

import datamodels.Address;

import library.welnobex.mvp.IGlobalInteractor;

public interface IAddressInteractor extends IGlobalInteractor {

    void postAddress(Address address);

    void loadAreas(int countryID);

    void loadAreasForCountry(int countryIds);

    void deleteAddress(String addressId);

    void autoFillAddress(double latitude, double longitude);
}
