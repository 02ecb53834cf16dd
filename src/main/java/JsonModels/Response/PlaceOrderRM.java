/*
 * Wrapper whose result field holds the place-order response.
 */
package JsonModels.Response;

import JsonModels.PlaceOrderResponse;

public class PlaceOrderRM {
    public PlaceOrderResponse result;
}
