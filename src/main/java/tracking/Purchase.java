/*
 * Holds a placed order's details for AppTracker until the purchase event is sent. Setters fill it
 * in at order time; getters are read when the event is built. The tax parts are stored separately
 * and added together on read.
 */
package tracking;

import java.util.ArrayList;
import java.util.List;

import datamodels.CartMenuItem;
import datamodels.Restaurant;

/**
 * Receipt of a placed order, kept by AppTracker until the purchase event is sent. The cart lines are copied, so
 * clearing the cart afterwards does not empty the receipt.
 */
public class Purchase {

    private String transactionId;
    /**
     * Stored next to transactionId and set on its own; nothing here derives one from the other.
     */
    private String encyptedTransactionId;
    private boolean firstOrder;
    /**
     * An own copy of the cart lines, built by setCart.
     */
    private ArrayList<CartMenuItem> cart;
    private String total;
    private float touristTax;
    private float munciplityTax;
    private String delCharges;
    /**
     * Kept as the numeric code; AppTracker turns payment codes into text when it sends them.
     */
    private int paymentMethod;
    private Restaurant restaurant;
    private String address;
    private String mobileNumber;
    private float usedWelnobexCredit;
    private String voucherCode;
    private String voucherAmount;
    private String voucherType;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getEncyptedTransactionId() {
        return encyptedTransactionId;
    }

    public void setEncyptedTransactionId(String encyptedTransactionId) {
        this.encyptedTransactionId = encyptedTransactionId;
    }

    public boolean isFirstOrder() {
        return firstOrder;
    }

    public void setFirstOrder(boolean firstOrder) {
        this.firstOrder = firstOrder;
    }

    /**
     * A customer's later orders count as reorders; the first one as an acquisition.
     */
    public boolean isReorder() {
        // The inverse of firstOrder, which defaults to false, so an order is a reorder unless
        // setFirstOrder(true) was called.
        return !firstOrder;
    }

    public ArrayList<CartMenuItem> getCart() {
        return cart;
    }

    public void setCart(List<CartMenuItem> cartItems) {
        // A null cart stays null instead of becoming an empty list.
        this.cart = cartItems == null ? null : new ArrayList<CartMenuItem>(cartItems);
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTouristTax(float touristTax) {
        this.touristTax = touristTax;
    }

    public void setMunciplityTax(float munciplityTax) {
        this.munciplityTax = munciplityTax;
    }

    /**
     * Tourist and municipality tax together.
     */
    public float getTax() {
        // For example, tourist 0.5 and municipality 1.0 give 1.5; unset parts count as 0.
        return touristTax + munciplityTax;
    }

    public String getDelCharges() {
        return delCharges;
    }

    public void setDelCharges(String delCharges) {
        this.delCharges = delCharges;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setUsedWelnobexCredit(float usedWelnobexCredit) {
        this.usedWelnobexCredit = usedWelnobexCredit;
    }

    public void setVoucher(String voucherCode, String voucherAmount) {
        // Code and amount are always set together in one call.
        this.voucherCode = voucherCode;
        this.voucherAmount = voucherAmount;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }
}
