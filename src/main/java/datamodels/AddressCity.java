/*
 * City entry that also carries the id and name of an address profile.
 */
package datamodels;

public class AddressCity extends City {
	
	public String profileId;

	public String profileName;
}
