/*
 * Methods the checkout presenter calls on the screen: setters and show or hide calls render the
 * address, items, charges, taxes, payment options and voucher; getters and is-methods hand back
 * the user's current input; on-callbacks and redirects report results and move to other screens.
 * It also exposes its Context.
 */
package library.welnobex.mvp.checkout;

import JsonModels.PlaceOrderResponse;

import android.content.Context;

import lorviro.tokenisation.TokenisationCreditCard;

import com.welnobex.helpers.Welnobex;

import datamodels.Address;
import datamodels.CartMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The checkout screen driven by CheckoutPresenter.
 */
public interface CheckoutView extends Welnobex {

    Context getContext();

    void setAddressView(Address address);

    void setItemsView(String restaurantName, List<CartMenuItem> items);

    void setPostDateOrderLayout(boolean visible);

    void setAltTextDeliveryCharges(String altText);

    void setDeliveryCharges(String deliveryCharges, String serviceText);

    void setMuncipalityTaxView(String muncipalityTax);

    void setAltTextMuncipalityTax(String altText);

    void setTouristTaxView(String touristTax);

    void setAltTextTouristTax(String altText);

    /**
     * Takes one flag per payment option, plus whether a saved card is already selected.
     */
    void setPaymentView(boolean acceptsCash, boolean acceptsDebit, boolean acceptsCredit, boolean welnobexCreditAvailable, boolean payfortAvailable, boolean savedCardSelected);

    void showWelnobexCreditView();

    void hideWelnobexCreditView();

    void showCashView();

    void removeCashPayment();

    void setDebitCardName(int countryId);

    void setDiscountVoucherView(boolean isVoucherAvailable, boolean isCustomVoucher, String icon, String campaignText, boolean isApplied, String voucherCode);

    void setDescalimer(String desclaimer);

    void updateAddressMobileNumber(String mobileNumber);

    String getVoucherCode();

    void resetVoucherCode();

    /**
     * Unlike the CheckoutListener callback of the same name, this one carries no voucher code.
     */
    void onVoucherApplied(float discount, String altText);

    void onVoucherValidationFalied(String errorMessage);

    void onVoucherRemoved();

    void populateUserSelctedCreditCardView(boolean atleastOneCardSelected, TokenisationCreditCard selectedCreditCard);

    boolean isPostDatedOrder();

    String getDeliveryTime();

    String getGeneralRequest();

    String getPayementMethod();

    void onValidationError(int errorCode);

    void onPlaceOrderLocalValidataionPassed();

    void onPostDatedSelectionChanged(boolean isChecked);

    void onDeliveryTimmingLoaded(ArrayList<String> deliveryTimeIntervals);

    void onPaymentMethodSelected(int paymentMethod);

    void onCheckDeviceIdForInitialiseTokenRequest();

    void onRedirectToEditAddress(Address address);

    void onRedirectToAddressList();

    void onRedirectToPaymentPage(String url, String transactionId, int paymentMethod);

    void onRedirectToRestaurantList();

    void onRedirectToCartPage();

    void onOrderSucess(PlaceOrderResponse response);

    void onContinueWithExistingToken(PlaceOrderResponse response, String token);

    void onContinueWithPayfort(PlaceOrderResponse response);

    void sadadinitiateError(String errorMessage);

    void verifyMobileNumber(String mobileNumber);

    /**
     * The view's failure callbacks drop the transaction id that CheckoutListener's
     * onDuplicateOrder, showBusyPopup and onOrderError receive; onOrderError also drops the
     * invalid items.
     */
    void onDuplicateOrder(String errorMessage);

    void showBusyPopup(String errorMessage);

    /**
     * Each of these four not-available callbacks also carries whether the order is post-dated.
     */
    void onOrderCouponNotAvailable(String errorMessage, boolean isPostDatedOrder);

    void onOrderVoucherNotAvailable(String errorMessage, boolean isPostDatedOrder);

    void onOrderPromotionNotAvailable(String errorMessage, boolean isPostDatedOrder);

    void onOrderItemNotAvailable(String errorMessage, boolean isPostDatedOrder);

    void onOrderError(int errorCode, String errorMessage);
}
