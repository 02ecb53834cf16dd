/*
 * Request for a verification code, filled entirely by its constructor from the mobile number,
 * option, country id and country code.
 */
package JsonModels.Request;

public class MobileNumberGetCodeRequest 
{
	public String mobile;
	/**
	 * Integer option, stored exactly as the caller passes it.
	 */
	public int verifyoption;
	public String countryid;
	public String countrycode;
	
	
	public MobileNumberGetCodeRequest(String mobileNumber,int verificationOption,String countryid,String countrycode )
	{
		this.mobile=mobileNumber;
		this.verifyoption=verificationOption;
		this.countryid=countryid;
		this.countrycode=countrycode;
		
	}	
}
