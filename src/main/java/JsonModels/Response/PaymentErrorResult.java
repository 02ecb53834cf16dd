/*
 * Wrapper whose result field holds a payment error response.
 */
package JsonModels.Response;

import JsonModels.PaymentErrorResponse;

public class PaymentErrorResult {
    public PaymentErrorResponse result;
}
