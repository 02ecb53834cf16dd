/*
 * Wrapper exposing the add-address payload through its result field.
 */
package JsonModels.Response;

import JsonModels.AddAddressResponse;

public class AddAddressRM {
    public AddAddressResponse result;
}
