package datamodels;

/**
 * One line of OrderDetails.orderDetailsItems; no field is read yet.
 */
public class OrderDetailsItem {
}
