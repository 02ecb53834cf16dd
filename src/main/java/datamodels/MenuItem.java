package datamodels;

import com.welnobex.helpers.GlobalDataModel;


import java.io.Serializable;

/**
 * A dish on a restaurant menu; prices are per unit, oldPrice is the price before a discount.
 */
public class MenuItem implements Serializable {

    public int id;
    public int menuSectionId;
    public String name;
    public String desc;
    public float price;
    public float oldPrice;
    public boolean hasThumbnail;
    public String thumbnail;
    /**
     * A promotional item that no coupon may be combined with.
     */
    public boolean isNonCombinational;
    public ChoiceSection[] choiceSections;

    public boolean isDiscounted() {
        return oldPrice > price;
    }

    public String getDisplayPrice() {
        return Restaurant.displayPrice(price);
    }

    public String getDisplayOldPrice() {
        return Restaurant.displayPrice(oldPrice);
    }

    public String getThumbnail() {
        return GlobalDataModel.imageBaseUrl + thumbnail;
    }
}
