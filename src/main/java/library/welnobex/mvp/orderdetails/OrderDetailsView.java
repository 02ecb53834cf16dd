/*
 * Display setters for an order details screen: formatted money strings, an image URL, the item
 * list, an address and status texts.
 */
package library.welnobex.mvp.orderdetails;

import datamodels.Address;
import datamodels.OrderDetailsItem;

import java.util.ArrayList;

public interface OrderDetailsView {
    void setRestaurantName(String restaurantName);

    void setOrderId(String orderId);

    void setOrderDate(String orderDate);

    void setOrderStatus(String orderStatus);

    void setRestaurantImage(String url);

    void setOrderItems(ArrayList<OrderDetailsItem> orderItems);

    void setSubTotal(String subTotal);

    /**
     * The presenter passes "t" for positive welnobexCharges, and otherwise the alternate delivery
     * text or "d"; the value is already a formatted string.
     */
    void setRestaurantDeliveryCharges(String key,String value);

    void setRestaurantDeliveryChargesAltText(String altText);

    void setTotal(String total);

    void setFirstName(String firstName);

    void setDeliveryAddress(Address address);

    /**
     * The presenter sends false with an empty message when the order has no request text.
     */
    void setGeneralRequest(boolean isGeneralRequest,String message);

    void setMuncipaliltyCharges(String muncipaliltyCharges);

    void setMuncipalityTaxAltText(String altText);

    void setTouristTax(String touristTax);

    void setTouristTaxAltTax(String altTax);

    void setCouponDiscount(String couponDiscount);

    void setVoucherDiscount(String voucherDiscount);

    void setPaymentMethod(String paymentMethod);
    void setDeliveryTime(String deliveryTime);

}
