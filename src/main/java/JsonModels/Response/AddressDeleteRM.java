/*
 * Address delete wrapper whose result reuses the AddAddressResult type.
 */
package JsonModels.Response;

import JsonModels.AddAddressResult;

public class AddressDeleteRM {

    public AddAddressResult result;
}
