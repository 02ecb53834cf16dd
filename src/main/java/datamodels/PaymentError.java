package datamodels;

/**
 * Payment error page of PaymentErrorResponse; no field is read yet.
 */
public class PaymentError {
}
