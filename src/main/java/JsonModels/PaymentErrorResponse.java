/*
 * Holds a single PaymentError in paymentErrorPage.
 */
package JsonModels;

import datamodels.PaymentError;

public class PaymentErrorResponse {
    public PaymentError paymentErrorPage;
}
