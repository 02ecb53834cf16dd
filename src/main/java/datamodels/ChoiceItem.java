package datamodels;

import java.io.Serializable;

/**
 * One option of a choice section; its price is added to the item's unit price when selected.
 */
public class ChoiceItem implements Serializable {

    public int id;
    public String name;
    public float price;
    public float oldPrice;

    public boolean isDiscounted() {
        return oldPrice > price;
    }

    public String getDisplayItemChoicePice() {
        return Restaurant.displayPrice(price);
    }

    public String getDisplayItemChoiceOldPrice() {
        return Restaurant.displayPrice(oldPrice);
    }
}
