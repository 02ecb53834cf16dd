/*
 * Mobile check request whose constructor takes the country id first, then the mobile.
 */
package JsonModels.Request;

public class MobileCheckRequest
{
	public String mobile;
	public String countryId;
	
	public MobileCheckRequest(String _countryId,String _mobile)
	{
		countryId=_countryId;
		mobile=_mobile;
	}
}
