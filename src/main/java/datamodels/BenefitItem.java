package datamodels;

/**
 * A free (or reduced price) item a promotion gives; its choices are picked like a cart item's.
 */
public class BenefitItem extends CartMenuItem {

    public boolean containsChoices;

    /**
     * One unit: the price plus the picked choices, or "0" when that is free.
     */
    public String getDisplayTotalPrice() {
        return Restaurant.displayPrice(getItemPrice());
    }
}
