/*
 * Place detail: double latitude and longitude with a name and a placeId.
 */
package JsonModels.Response;

public class SuggestedPlaceDetails 
{
	public double latitude;
	public double longitude;
	public String name;
	public String placeId;
}
