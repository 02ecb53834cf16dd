package datamodels;

import lorviro.Cart;
import lorviro.WelnobexFormatter;

/**
 * A promotion giving a free item (one of benefitItems) once the subtotal reaches minimumOrderAmount.
 */
public class Promotion {

    public int id;
    public String marketingTitle;
    public float minimumOrderAmount;
    public boolean isBenefitListOfItems;
    public BenefitItem[] benefitItems;
    public boolean isSelected;
    public BenefitItem selectedBenefitItem;

    /**
     * 2 applied, 3 subtotal below the minimum, 1 available.
     */
    public int getHintType() {
        if (isSelected)
            return 2;
        if (Cart.getInstance().getCartSubTotal() < minimumOrderAmount)
            return 3;
        return 1;
    }

    public String getFormattedQualifyingAmount(float subTotal) {
        return WelnobexFormatter.getInstance().getFormattedCurrency(minimumOrderAmount - subTotal);
    }
}
