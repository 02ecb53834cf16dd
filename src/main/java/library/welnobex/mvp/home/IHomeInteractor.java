/*
 * Requests the presenter sends for home-screen data. The presenter builds its interactor with
 * itself as listener.
 */
package library.welnobex.mvp.home;

import library.welnobex.mvp.IGlobalInteractor;

public interface IHomeInteractor extends IGlobalInteractor{

    public void loadCuisines();

    /**
     * The presenter always passes 0 for time.
     */
    public void getRestaurants(int areaId, int cityId, int time);

    public void loadAreas(int cityId);

    public void getCountries();

    public void getUserInfo();

    public void gpsToAddress(double latitude, double longitude);

    public void loadAreasForCountry(int countryId);

}
