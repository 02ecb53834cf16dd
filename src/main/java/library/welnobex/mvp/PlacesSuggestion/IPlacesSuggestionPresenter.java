/*
 * Presenter contract mirroring the interactor: it loads suggestions for a query and fetches
 * coordinates for a place ID.
 */
package library.welnobex.mvp.PlacesSuggestion;

import library.welnobex.mvp.IGlobalPresenter;

public interface IPlacesSuggestionPresenter extends IGlobalPresenter {
    void loadSuggestions(String query);

    void getLatitudeAndLongitude(String placeID);
}
