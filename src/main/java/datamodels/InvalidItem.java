/*
 * Pairs an item id with its name.
 */
package datamodels;

public class InvalidItem {
	
	public int id;
	public String name;

	
	
}
