/*
 * Status code and message, carried under rst in AddAddressResponse.
 */
package JsonModels;

public class AddAddressResult {
	
	public int statusCode;
	public String msg;

}
