/*
 * Entry points for loading country data; ChooseCountryInteractor reports results through its
 * ChooseCountryListener.
 */
package library.welnobex.mvp.choosecountry;

import datamodels.Country;

import library.welnobex.mvp.IGlobalInteractor;

public interface IChooseCountryInteractor extends IGlobalInteractor {
    void loadCountrySpecificData(Country country);

    void loadAppinitCountrySpecficData(Country country);
}
