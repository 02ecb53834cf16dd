/*
 * Entry points the checkout view uses for user actions such as the voucher, the address, the
 * payment method and order placement.
 */
package library.welnobex.mvp.checkout;

import lorviro.tokenisation.TokenisationCreditCard;

import datamodels.Address;

import library.welnobex.mvp.IGlobalPresenter;

import org.json.JSONException;

/**
 * Checkout actions the view hands to its presenter.
 */
public interface ICheckoutPresenter extends IGlobalPresenter {

    void setUpViews(boolean isQuickOrder);

    void onNewAddressSelected();

    void onMobileNumberUpdate(String mobileNumber);

    void applyVoucher();

    void userSelectedPyfortSavedCard(TokenisationCreditCard selectedCreditCard);

    void placeOrderWithExistingToken(String transactionId, String sdkToken);

    void setPaymentMethod(int paymentMethod);

    /**
     * Declares JSONException like ICheckoutInteractor.placeOrder, so the caller must handle it.
     */
    void placeOrder(boolean force, boolean quickOrEmpty, String firstName, String lastName, String cname) throws JSONException;

    void setAddress(Address address);

    void postDateButtonClicked(boolean isChecked);

    void paymentMethodSelected(int paymentMethod);

    Address getDeliveryAddress();

    void editDeliveryAddress();

    void selectDeliveryAddress();

    void paymentSuccessfull();

    void getVoucher(int restaurantId);

    void tryMoreRestaurantsClicked();

    void removeInvalidVoucher();

    void removeInvalidCoupon();

    void removeInvalidItems();

    void removeInvalidPromotion();

    void removeVoucher();

    void setSadadPin(String pinCode);
}
