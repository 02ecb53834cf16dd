/*
 * Requests the checkout presenter can start; as CheckoutInteractor shows, each one queues its work
 * and reports through CheckoutListener.
 */
package library.welnobex.mvp.checkout;

import JsonModels.PlaceOrderRequestModel;
import JsonModels.SadadPaymentRequestModel;

import datamodels.Restaurant;

import library.welnobex.mvp.IGlobalInteractor;

import org.json.JSONException;

/**
 * Checkout requests; results come back through CheckoutListener.
 */
public interface ICheckoutInteractor extends IGlobalInteractor {

    void applyVoucher(int restaurantId, String voucherCode, float orderAmount, String mobile, boolean hasPromotion, boolean hasCoupon, boolean hasFreeItem);

    void getCampaignVoucher(int restaurantId);

    void getDeliveryTimeIntervals(int branchId, int areaId);

    void getRestaurantMenu(Restaurant restaurant);

    void getRestaurants(int areaId, int cityId, int time);

    void getSadadInitiatePayment(SadadPaymentRequestModel sadadPaymentRequestModel, String sadadPaymentGateawayUrl);

    /**
     * The only method here that declares JSONException: CheckoutInteractor lets a failed body
     * conversion escape from it instead of sending the request.
     */
    void placeOrder(PlaceOrderRequestModel placeOrderRequestModel) throws JSONException;
}
