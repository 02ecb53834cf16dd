/*
 * Carries a general feedback message with the sender's name, email, country, city and mobile
 * number.
 */
package datamodels;

public class FeedBackRM
{
	public String FirstName;
	public String LastName;
	public String MailFrom;
	public int CountryId;
	public int CityId;
	public String Mobile;
	public String Comments;
}
