/*
 * Wrapper whose result is one SuggestedPlaceDetails object with coordinates.
 */
package JsonModels.Response;

public class PlacesSuggestionDetailsRM 
{
	public SuggestedPlaceDetails result;
}
