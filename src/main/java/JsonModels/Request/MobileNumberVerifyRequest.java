/*
 * Verify request carrying the received code with the mobile and country id.
 */
package JsonModels.Request;

public class MobileNumberVerifyRequest 
{
	public String mobile;
	public String countryid;
	public String code;
	
	/**
	 * Arguments come as code, mobile, country id, which differs from the field order.
	 */
	public MobileNumberVerifyRequest(String code, String mobileNumber,String countryid)
	{
		this.mobile=mobileNumber;
		this.code=code;
		this.countryid=countryid;
	}	
}
