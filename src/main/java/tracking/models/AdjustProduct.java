package tracking.models;

public class AdjustProduct {
    public String  product_id;
    public String  price;
    public String  currency;
    public String  quantity;

    /**
     * Create a new AdjustProduct object. Numeric values are stored as strings.
     *
     * @param product_id   The product id
     * @param price    The price of the product
     * @param currency The currency in which the price is represented
     * @param quantity The quantity of the product
     */
    public AdjustProduct(int product_id, float price, String currency, int quantity) {
        this.product_id = "" + product_id;
        // Float text always keeps a decimal point: 10f becomes "10.0", and 1e7f switches to
        // "1.0E7".
        this.price     = "" + price;
        // Currency is stored unchecked, so null stays null.
        this.currency  = currency;
        this.quantity  = "" + quantity;
    }
}
