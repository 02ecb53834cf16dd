/*
 * Rate order reply whose result is typed RateOrderReq, with a baseUrl alongside.
 */
package JsonModels.Response;

import datamodels.RateOrderReq;

public class RateOrderResponse {
    public RateOrderReq result;
    public String baseUrl;
}
