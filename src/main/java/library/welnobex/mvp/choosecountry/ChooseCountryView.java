/*
 * Screen side of country selection: shows the chosen country, receives load results, supplies a
 * Context.
 */
package library.welnobex.mvp.choosecountry;

import android.content.Context;

import com.welnobex.helpers.Welnobex;

public interface ChooseCountryView extends Welnobex {

    void setSelectedCountry(int countryId);

    void onCountryDataLoaded(int countryId);

    void onCountySelectionCompleted();

    Context getContext();

}
