/*
 * Wrapper whose result holds a SadadOrderInitiateResponse payload.
 */
package JsonModels.Response;

import JsonModels.SadadOrderInitiateResponse;

public class PlaceOrderSadadRM {
    public SadadOrderInitiateResponse result;
}
