/*
 * One place suggestion with a name, a desc and a placeId string.
 */
package JsonModels.Response;

public class PlacesSuggestionResponse 
{
	public String name;
	public String desc;
	public String placeId;
}
