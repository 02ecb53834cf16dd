/*
 * Area entry that also carries the id and name of an address profile.
 */
package datamodels;

public class AddressArea extends Area {
	
	public String profileId;

	public String profileName;
}
