/*
 * Receives the id of the country the user picked.
 */
package library.welnobex.mvp.choosecountry;

import library.welnobex.mvp.IGlobalPresenter;

public interface IChooseCountryPresenter extends IGlobalPresenter{
    void countrySelected(int countrycode);
}
