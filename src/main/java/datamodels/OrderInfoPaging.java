package datamodels;

/**
 * A past order as the paged order list returns it.
 */
public class OrderInfoPaging extends OrderInfo {
}
