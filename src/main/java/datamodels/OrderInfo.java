package datamodels;

/**
 * A past order of the order list; oid is what the reorder call sends, total comes display-ready.
 */
public class OrderInfo {
    public int oid;
    public int restaurantId;
    public String restaurantName;
    public String orderDate;
    public String total;
}
