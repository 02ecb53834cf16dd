package datamodels;

import lorviro.Cart;
import lorviro.WelnobexFormatter;

/**
 * A restaurant coupon offered for the cart subtotal: a percentage or a fixed amount off once the
 * subtotal reaches minimumOrderAmount.
 */
public class Coupon {

    public int id;
    public String marketingTitle;
    public float minimumOrderAmount;
    public float discount;
    public boolean isPercentage;
    public boolean isSelected;

    /**
     * 2 applied, 3 subtotal below the minimum, 0 only non-combinational promotional items in the
     * cart, 4 minimum reached only thanks to those items, 1 available.
     */
    public int getHintType(boolean isNonCombinationalItemPresent) {
        Cart cart = Cart.getInstance();
        if (isSelected)
            return 2;
        if (cart.getCartSubTotal() < minimumOrderAmount)
            return 3;
        if (isNonCombinationalItemPresent) {
            float combinableSubTotal = cart.getCartSubTotal(true);
            if (combinableSubTotal <= 0)
                return 0;
            if (combinableSubTotal < minimumOrderAmount)
                return 4;
        }
        return 1;
    }

    /**
     * The amount still needed to reach the coupon's minimum, formatted.
     */
    public String getFormattedQualifyingAmount(float subTotal) {
        return WelnobexFormatter.getInstance().getFormattedCurrency(minimumOrderAmount - subTotal);
    }

    /**
     * The discount this coupon gives on the given amount; never more than the amount.
     */
    public float getDiscount(float amount) {
        float value = isPercentage ? amount * discount / 100 : discount;
        return Math.min(value, amount);
    }
}
