/*
 * Callbacks through which CheckoutInteractor's response handlers report results to the presenter;
 * errors reach it through IGlobalListener, which it extends.
 */
package library.welnobex.mvp.checkout;

import JsonModels.MenuItemsResponseModel;
import JsonModels.PlaceOrderResponse;
import JsonModels.SadadOrderInitiateResponse;

import datamodels.InvalidItem;
import datamodels.Restaurant;

import java.util.ArrayList;

import library.welnobex.mvp.IGlobalListener;

/**
 * Callbacks from the checkout interactor to the presenter.
 */
public interface CheckoutListener extends IGlobalListener {

    void onOrderSucess(PlaceOrderResponse response);

    void onSadadinitiateSuccess(SadadOrderInitiateResponse sadadResponse);

    void onSadadinitiateError(SadadOrderInitiateResponse sadadResponse);

    void verifyMobileNumber(String mobileNumber);

    /**
     * altText is the server's status text that came with a nonzero discount.
     */
    void onVoucherApplied(String voucherCode, float discount, String altText);

    void onVoucherValidationFalied(String errorMessage);

    void onDuplicateOrder(String errorMessage, String transactionId);

    void onValidationError(int errorCode);

    /**
     * Receives every order failure that is not a duplicate, closed or busy case, along with the
     * server's invalid items.
     */
    void onOrderError(int errorCode, String errorMessage, String transactionId, InvalidItem[] invalidItems);

    void onDeliveryTimmingLoaded(ArrayList<String> deliveryTimeIntervals);

    void onRestaurantDetailsRefreshed(Restaurant restaurant);

    void showBusyPopup(String errorMessage, String transactionId);

    void onRestaurantListLoaded();

    void onMenuLoadingCompleted(MenuItemsResponseModel response);

    /**
     * CheckoutInteractor starts the popup in placeOrder and stops it when the order response
     * arrives.
     */
    void startLodingPopup();

    void stopLodingPopup();
}
