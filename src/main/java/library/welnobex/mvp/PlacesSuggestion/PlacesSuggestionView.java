/*
 * Screen-side callbacks for place suggestions: suggestions arrive here as an ArrayList rather than
 * an array, and each lookup has a nothing-found counterpart.
 */
package library.welnobex.mvp.PlacesSuggestion;

import JsonModels.Response.PlacesSuggestionResponse;
import JsonModels.Response.SuggestedPlaceDetails;

import com.welnobex.helpers.Welnobex;

import java.util.ArrayList;

public interface PlacesSuggestionView extends Welnobex {
    void onSuggestionsLoaded(ArrayList<PlacesSuggestionResponse> placesSuggestions);

    void onNoSuggestionsFound();

    void onLatLongRecieved(SuggestedPlaceDetails placeDetails);

    void noPlaceIdAvailable();
}
