package datamodels;

/**
 * One line of OrderDetails.orderDetailsItems: the item, how many, and the line's total.
 */
public class OrderDetailsItem {
    public int id;
    public String name;
    public int quantity;
    public float total;
}
