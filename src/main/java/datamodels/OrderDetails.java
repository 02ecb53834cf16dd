/*
 * Holds one order as the order details call returns it. Its four getters format stored amounts
 * through the shared WelnobexFormatter. Unlike Restaurant.displayPrice, they turn a zero into a
 * formatted amount, not "0".
 */
package datamodels;

import java.util.ArrayList;

import lorviro.WelnobexFormatter;

/**
 * One placed order as the order details call returns it; amounts are shown in the app's currency format.
 */
public class OrderDetails {
    public String orderID;
    public String orderTime;
    public String orderStatus;
    public String restaurantName;
    public String restaurantLogo;
    public ArrayList<OrderDetailsItem> orderDetailsItems;
    public String fullName;
    public Address deliveryAddress;
    public String generalRequest;
    public String paymentMethod;
    public String deliveryTime;
    public float subTotal;
    public float grandTotal;
    public float deliveryCharges;
    public String alterDeliveryText;
    public float welnobexCharges;
    public float municipalityTax;
    public String alterMunicipalityText;
    public float touristTax;
    public String alterTouristText;
    public float couponDiscount;
    public float voucherDiscount;

    public String getDisplayWelnobexCharges() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(welnobexCharges);
    }

    /**
     * Shares its name with the float field but returns text; Restaurant.getDeliveryCharges, by
     * contrast, returns a float.
     */
    public String getDeliveryCharges() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(deliveryCharges);
    }

    public String getCouponDiscount() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(couponDiscount);
    }

    public String getVoucherDiscount() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(voucherDiscount);
    }
}
