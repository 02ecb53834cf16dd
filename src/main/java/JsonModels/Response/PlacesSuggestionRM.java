/*
 * Wrapper whose result is an array of place suggestions.
 */
package JsonModels.Response;

public class PlacesSuggestionRM
{
	public PlacesSuggestionResponse []result;
}
