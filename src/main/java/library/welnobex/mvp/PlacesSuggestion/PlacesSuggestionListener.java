/*
 * Callbacks that report place lookups, with a found and a not-found method for both suggestions
 * and place details; errors arrive through the inherited methods.
 */
package library.welnobex.mvp.PlacesSuggestion;

import JsonModels.Response.PlacesSuggestionResponse;
import JsonModels.Response.SuggestedPlaceDetails;

import library.welnobex.mvp.IGlobalListener;

public interface PlacesSuggestionListener extends IGlobalListener {
    void onSuggestionDetailsRecieved(SuggestedPlaceDetails placeDetails);
    void noDetailsFound();
    void onSuggestionRecieved(PlacesSuggestionResponse[] placesSuggestion);

    void onNoSuggestionsRecieved();


}
