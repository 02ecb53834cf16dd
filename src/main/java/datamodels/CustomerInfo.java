/*
 * Customer profile holding contact details, area, credit, newsletter and SMS subscriptions and a
 * blocked flag.
 */
package datamodels;

public class CustomerInfo {
	
	public int id;
	public String firstName;
	public String lastName;
	public String userName;
	public String email;
	
	public String mobile;
	public String housePhone;
	public String workPhone;
	
	public int areaId;
	public String areaName;
	private boolean gender;
	public boolean isMale;
	public String birthday;
	public float welnobexCredit;
	public boolean subscribedToNewsletter;
	public boolean subscribedToSMS;	
	public boolean blocked;
	
	public String encgid;
	/**
	 * The private gender flag is exposed only as text: true gives "male", and false (also its
	 * default) gives "female". It is kept apart from the public isMale field.
	 */
	public String getGender(){
		return gender?"male":"female";
	}
	public void setGender(boolean gender){
		this.gender=gender;
	}
	

}
