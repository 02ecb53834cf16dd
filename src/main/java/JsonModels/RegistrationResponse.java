/*
 * Account record returned on registration. Dates stay as raw strings and isApproved is a String,
 * while isOnline and isLockedOut are booleans.
 */
package JsonModels;

public class RegistrationResponse {

	public String userName;
	public String comment;
	public String lastLockoutDate;
	public String lastLoginDate;
	public String passwordQuestion;
	public boolean isOnline;
	public String lastPasswordChangedDate;
	public String lastActivityDate;
	public String email;
	public String creationDate;
	public boolean isLockedOut;
	public String isApproved;
	public String providerName;
	public String providerUserKey;

}
