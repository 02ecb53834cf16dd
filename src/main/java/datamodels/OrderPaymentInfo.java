package datamodels;

/**
 * Online payment outcome attached to an order.
 */
public class OrderPaymentInfo {
    public String tranResult;
}
