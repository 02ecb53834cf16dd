/*
 * Interactor contract for place suggestions: it fetches matches for query text, or coordinates for
 * a chosen place ID.
 */
package library.welnobex.mvp.PlacesSuggestion;

import library.welnobex.mvp.IGlobalInteractor;

public interface IPlacesSuggestionInteractor extends IGlobalInteractor {
    void loadPlacesifAvailable(String query);

    void getLatLong(String placeID);
}
