/*
 * Place suggestion request holding search text and a search type string.
 */
package JsonModels.Request;

public class PlacesSuggestionRequest 
{
	public String searchText;
	public String searchType;
}
