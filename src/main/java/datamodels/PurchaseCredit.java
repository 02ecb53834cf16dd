package datamodels;

/**
 * Credit purchase options of CreditListResponse; no field is read yet.
 */
public class PurchaseCredit {
}
