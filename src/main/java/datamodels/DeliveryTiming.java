/*
 * Wraps a single delivery timing value kept as text in val.
 */
package datamodels;

public class DeliveryTiming {
	
	public String val;
	
}
