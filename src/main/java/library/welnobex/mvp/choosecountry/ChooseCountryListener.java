/*
 * Lets the interactor report finished loads and persist a country it chose.
 */
package library.welnobex.mvp.choosecountry;

import library.welnobex.mvp.IGlobalListener;

public interface ChooseCountryListener extends IGlobalListener {

    void onCountrySpecificDataLoaded();

    void saveCountryInPrefs(int countryId, String countryName);
}
