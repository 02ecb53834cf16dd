/*
 * Wrapper whose result field carries a CustomerJson object.
 */
package JsonModels.Response;

import JsonModels.CustomerJson;

public class CustomerAddressInfoJsonResult {
    public CustomerJson result;
}
