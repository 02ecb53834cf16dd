/*
 * Mobile update request built in one constructor call.
 */
package JsonModels.Request;

public class MobileNumberUpdateRequest 
{
	public String id;
	public String mobile;
	public String countryid;
	
	/**
	 * The first argument, addressId, is stored in the field named id.
	 */
	public MobileNumberUpdateRequest( String addressId, String mobile,String countryid )
	{
		
		this.id=addressId;
		this.mobile=mobile;
		this.countryid=countryid;
		
	}	
}
