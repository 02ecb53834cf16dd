/*
 * Drives the checkout screen. It fills a CheckoutView from the Cart and Customer singletons,
 * checks and sends the order through an ICheckoutInteractor, and passes the interactor's callbacks
 * back to the view. User actions come in through the ICheckoutPresenter methods, which read or
 * change state and call the interactor. Results return through the CheckoutListener methods, which
 * report to AppTracker, may stop the view's loading popup, and update the view. Fields carry state
 * between these calls: the chosen payment method, the credit split worked out when the order is
 * placed, the Sadad pin, the invalid items from a failed order, and the last PlaceOrderResponse.
 * For quick orders, setAddress must run before setUpViews, applyVoucher or placeOrder.
 */
package library.welnobex.mvp.checkout;

import JsonModels.MenuItemsResponseModel;
import JsonModels.PlaceOrderRequestModel;
import JsonModels.PlaceOrderResponse;
import JsonModels.SadadOrderInitiateResponse;
import JsonModels.SadadPaymentRequestModel;

import lorviro.Cart;
import lorviro.Customer;
import lorviro.tokenisation.TokenisationCreditCard;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Address;
import datamodels.BenefitItem;
import datamodels.Campaign;
import datamodels.CampaignVoucher;
import datamodels.CartMenuItem;
import datamodels.CustomerInfo;
import datamodels.InvalidItem;
import datamodels.Restaurant;

import java.util.ArrayList;

import library.welnobex.com.talabatlib.CheckOutScreenModel;

import org.json.JSONException;

import tracking.AppTracker;
import tracking.Purchase;

public class CheckoutPresenter implements ICheckoutPresenter, CheckoutListener {

    /**
     * Set to null by onDestroy, so any call made after that which reaches the view would fail.
     */
    private CheckoutView checkoutView;
    /**
     * Built in the constructor with this presenter as its listener, so its results come back into
     * the CheckoutListener methods below.
     */
    private ICheckoutInteractor checkoutInteractor;
    /**
     * Chooses the address source. When true, the address set by setAddress is used; otherwise the
     * customer's selected address is used.
     */
    private boolean isQuickOrder;
    /**
     * Quick-order address. It is also used by onOrderSucess whenever it is non-null, whatever the
     * value of isQuickOrder.
     */
    private Address address;
    /**
     * Refreshed from the view on each placeOrder call. The error callbacks later read it to decide
     * whether to stay on this page or go back to the cart.
     */
    private boolean isPostDatedOrder = false;
    /**
     * Stays at -1 until a method is chosen, and placeOrder rejects any value below zero. Method 3
     * is the account-credit method in the split below.
     */
    private int selectedPayementMethod = -1;
    /**
     * Written by placeOrder and read by onOrderSucess. Only a value above zero is recorded on the
     * tracked purchase.
     */
    private float payBytalabatCredit;
    private float payByOther;
    private float availableWelnobexCredit = 0;
    private boolean isDeliverytimeIntervallsLoaded = false;
    private String sadadPin = "";
    /**
     * Saved by onVoucherApplied together with discountAmount. The Cart keeps its own copy of both.
     */
    private String voucherCode;
    private float discountAmount;
    /**
     * Kept from the onOrderError call for codes 1 to 3 so that removeInvalidItems can take exactly
     * these items out of the cart.
     */
    private InvalidItem[] invalidItems;
    /**
     * Label fixed once at construction and sent with every failed-transaction event, so a later
     * change to the restaurant's status is not reflected here.
     */
    private String restaurantStatus;
    /**
     * Last successful order response. paymentSuccessfull and onSadadinitiateSuccess both read it,
     * so they depend on onOrderSucess having run first.
     */
    private PlaceOrderResponse response;


    /**
     * Needs the Cart to hold a restaurant already, because the constructor reads its status type
     * straight away.
     */
    public CheckoutPresenter(CheckoutView checkoutView) {
        this.checkoutView = checkoutView;
        checkoutInteractor = new CheckoutInteractor(this);
        // Maps the status type to a tracking label, for example 0 gives "Open", 1 gives "Closed",
        // and any other value such as 2 gives "Busy".
        if (Cart.getInstance().getRestaurant().statusType == 0) {
            restaurantStatus = "Open";
        } else if (Cart.getInstance().getRestaurant().statusType == 1) {
            restaurantStatus = "Closed";
        } else {
            restaurantStatus = "Busy";
        }
    }

    /**
     * Fills every section of the checkout view once: address, items, charges, taxes, payment
     * options, voucher and disclaimer, then records the page load with AppTracker. For quick
     * orders the address comes from the field, so setAddress has to be called first.
     */
    @Override
    public void setUpViews(boolean isQuickOrder) {
        this.isQuickOrder = isQuickOrder;
        if (isQuickOrder) {
            checkoutView.setAddressView(address);
        } else {
            Customer customer = Customer.getInstance();
            checkoutView.setAddressView(customer.getSelectedCustomerAddress());
        }

        Restaurant restaurant = Cart.getInstance().getRestaurant();
        Cart cart = Cart.getInstance();
        // copy of the cart items, with the promotion item appended if one is applied
        ArrayList<CartMenuItem> items = new ArrayList<>();
        items.addAll(cart.getCartItems());
        if (Cart.getInstance().isPromotionApplied()) {
            BenefitItem promotionDetails = Cart.getInstance().getPromotionItem();
            CartMenuItem promotionItem = CartMenuItem.createWith(promotionDetails, true);
            promotionItem.setQuantity(1);
            items.add(promotionItem);
        }
        checkoutView.setItemsView(cart.getRestaurant().getName(), items);
        // The pre-order layout is offered only when the restaurant allows pre-orders while closed
        // and its status type is 0.
        checkoutView.setPostDateOrderLayout(cart.getRestaurant().hasPreOrderOnClosed && cart.getRestaurant().statusType == 0);
        // The alternative delivery-charge text is set on its own, and it is also reused below as
        // the delivery label when there is no welnobex charge.
        if (!WelnobexUtils.isNullOrEmpty(restaurant.altDelChargetxt)) {
            checkoutView.setAltTextDeliveryCharges(restaurant.altDelChargetxt);
        }
        // A welnobex charge above zero replaces the delivery charge in the view. When no
        // alternative text is set, the short fallback labels are passed instead.
        if (restaurant.welnobexCharges > 0) {
            String welnobexServiceText = !WelnobexUtils.isNullOrEmpty(restaurant.altWelnobexText) ? restaurant.altWelnobexText : "t";
            checkoutView.setDeliveryCharges(restaurant.getDisplayWelnobexCharge(), welnobexServiceText);
        } else {
            String deliveryServiceText = !WelnobexUtils.isNullOrEmpty(restaurant.altDelChargetxt) ? restaurant.altDelChargetxt : "d";
            checkoutView.setDeliveryCharges(cart.getDeliveryChargesDisplayPrice(), deliveryServiceText);
        }

        // The municipality and tourist tax rows appear only when the restaurant's rate is above
        // zero. Their custom labels are set only together with their rows.
        if (restaurant.getMunicipalityTax() > 0) {
            checkoutView.setMuncipalityTaxView(cart.getDisplayMuncipalityTax());
            if (!WelnobexUtils.isNullOrEmpty(restaurant.altMunicipalityText)) {
                checkoutView.setAltTextMuncipalityTax(restaurant.altMunicipalityText);
            }
        }
        if (restaurant.getTouristTax() > 0) {
            checkoutView.setTouristTaxView(cart.getDispalyTouristTax());
            if (!WelnobexUtils.isNullOrEmpty(restaurant.altTouristTaxText)) {
                checkoutView.setAltTextTouristTax(restaurant.altTouristTaxText);
            }
        }
        boolean isCreditAvailable = !isQuickOrder && Customer.getInstance().isWelnobexCreditAvailable() && restaurant.isAcceptsDebit();// no welnobex credit for quick orders or restaurants that don't accept debit
        // The first argument is true here, so cash stays offered until an online-payment voucher
        // turns it off in onVoucherApplied.
        checkoutView.setPaymentView(true, restaurant.isAcceptsDebit(), restaurant.isAcceptsCredit(), isCreditAvailable, isPayfortAvaliable(), getuserHaveSelectedSavedCard());
        if (isCreditAvailable) {
            checkoutView.showWelnobexCreditView();
        }
        // Only countries 1 and 3 set a debit card name, and for every other country the view keeps
        // whatever it already shows.
        if (GlobalDataModel.SelectedCountryId == 3) {
            checkoutView.setDebitCardName(3);

        } else if (GlobalDataModel.SelectedCountryId == 1) {
            checkoutView.setDebitCardName(1);
        }

        // With no campaign voucher, the voucher view is shown as available and not custom, with an
        // empty icon and empty text.
        if (Cart.getInstance().getRestaurantCampaignVoucher() != null) {
            CampaignVoucher campaignVoucher = Cart.getInstance().getRestaurantCampaignVoucher();
            checkoutView.setDiscountVoucherView(campaignVoucher.isVoucherAvailable, campaignVoucher.isCustomvoucher, campaignVoucher.getIcon(), campaignVoucher.campaignText, false, "");

        } else {
            checkoutView.setDiscountVoucherView(true, false, "", "", false, "");
        }
        if (!WelnobexUtils.isNullOrEmpty(restaurant.desclaimer)) {
            checkoutView.setDescalimer(restaurant.desclaimer);
        }

        AppTracker.onCheckOutPageLoaded(checkoutView.getContext(), restaurant.name, restaurant.id);
    }

    @Override
    public void onNewAddressSelected() {
        Customer customer = Customer.getInstance();
        this.checkoutView.setAddressView(customer.getSelectedCustomerAddress());
    }

    @Override
    public void onMobileNumberUpdate(String mobileNumber) {
        checkoutView.updateAddressMobileNumber(mobileNumber);
    }

    /**
     * A blank code is rejected with error 3 and never reaches the interactor. Otherwise the
     * loading popup starts, and either onVoucherApplied or onVoucherValidationFalied stops it. The
     * phone number sent comes from the same address source that isQuickOrder picks elsewhere.
     */
    @Override
    public void applyVoucher() {
        String voucherCode = checkoutView.getVoucherCode();
        if (voucherCode.equals("")) {
            checkoutView.onValidationError(3);
        } else {
            Cart cart = Cart.getInstance();
            checkoutView.startLodingPopup();
            String phone = "";
            if (isQuickOrder) {
                phone = this.address.mobileNumber;
            } else {
                Customer customer = Customer.getInstance();
                phone = customer.getSelectedCustomerAddress().mobileNumber;
            }
            checkoutInteractor.applyVoucher(cart.getRestaurant().getId(), voucherCode, cart.getSubtotalForVoucher(), phone, Cart.getInstance().isPromotionApplied(), Cart.getInstance().isCouponApplied(), Cart.getInstance().isFreeItemAdded());
        }
    }

    /**
     * The view gets a flag that is true only when the customer has saved cards and one of them is
     * currently selected, along with the card that was passed in.
     */
    @Override
    public void userSelectedPyfortSavedCard(TokenisationCreditCard selectedCreditCard) {
        boolean atleastOneCardSelected = Customer.getInstance().isCreditCardsAvailable() && Customer.getInstance().getSelectedCreditCard() != null;
        checkoutView.populateUserSelctedCreditCardView(atleastOneCardSelected, selectedCreditCard);
    }

    @Override
    public void placeOrderWithExistingToken(String transactionId, String sdkToken) {

    }

    /**
     * Stores the method with no change to the view, unlike paymentMethodSelected.
     */
    @Override
    public void setPaymentMethod(int paymentMethod) {
        this.selectedPayementMethod = paymentMethod;
    }

    /**
     * Checks run in a fixed order: the address (skipped when quickOrEmpty is set), then the
     * delivery time for post-dated orders, then that a payment method was chosen, then that a
     * typed voucher was applied (error 4). Only the first failure is reported and nothing is sent.
     * Once the checks pass, the view is told, the request is built and the interactor places the
     * order.
     */
    @Override
    public void placeOrder(boolean force, boolean quickOrEmpty, String firstName, String lastName, String cname) throws JSONException {
        this.isPostDatedOrder = this.checkoutView.isPostDatedOrder();
        String deliveryTime = this.checkoutView.getDeliveryTime();
        String generalRequest = this.checkoutView.getGeneralRequest();
        int paymentMethod = this.selectedPayementMethod;
        // Paying with account credit (3) takes what the credit covers of the total; the rest is
        // left to pay otherwise. Other methods use no credit.
        availableWelnobexCredit = Customer.getInstance().isWelnobexCreditAvailable() ? Customer.getInstance().getCustomerInfo().welnobexCredit : 0;
        // Example: with credit 30 and a total of 45.5, method 3 takes 30 from credit and leaves
        // 15.5; with credit 60 it takes 45.5 and leaves 0.
        this.payBytalabatCredit = paymentMethod == 3 ? Math.min(availableWelnobexCredit, Cart.getInstance().getCartTotalPrice()) : 0;
        this.payByOther = paymentMethod == 3 ? Cart.getInstance().getCartTotalPrice() - this.payBytalabatCredit : 0;
        float welnobexCredit = this.payBytalabatCredit;
        float acceptPay = this.payByOther;
        // debitPay and acceptPay both get the same remaining amount, so whichever one the request
        // uses carries the uncovered part.
        float debitPay = this.payByOther;
        Cart cart = Cart.getInstance();
        AppTracker.onPurchaseInitialised(checkoutView.getContext(), AppTracker.getRestaurantId(cart.getRestaurant()), paymentMethod);

        if (!quickOrEmpty) {
            Customer customer = Customer.getInstance();
            if (customer.getSelectedCustomerAddress() == null) {
                this.onValidationError(CheckOutScreenModel.CHOOSE_AN_ADDRESS);
                return;
            }
        }

        // The value "notSelected" counts as no delivery time, just like null.
        if (this.isPostDatedOrder && (deliveryTime == null || deliveryTime.equals("notSelected"))) {
            this.onValidationError(CheckOutScreenModel.CHOOSE_DEL_TIME);
        } else if (paymentMethod < 0) {
            this.onValidationError(CheckOutScreenModel.CHOOSE_PAYMENT_METHOD);
        } else if (!WelnobexUtils.isNullOrEmpty(this.checkoutView.getVoucherCode()) && !Cart.getInstance().hasVoucherApplied()) {
            this.onValidationError(4);
        } else {
            this.checkoutView.onPlaceOrderLocalValidataionPassed();

            PlaceOrderRequestModel placeOrderRequestModel;
            // For a quick order, a new CustomerInfo with the given names and the quick address's
            // mobile number replaces the one on the Customer singleton before the request is
            // built.
            if (quickOrEmpty) {
                Customer customer = Customer.getInstance();
                CustomerInfo customerInfo = new CustomerInfo();
                customerInfo.firstName = firstName;
                customerInfo.lastName = lastName;
                customerInfo.mobile = address.mobileNumber;
                customer.setCustomerInfo(customerInfo);
                placeOrderRequestModel = new PlaceOrderRequestModel(firstName, lastName, cname, paymentMethod, deliveryTime, welnobexCredit, debitPay, acceptPay, this.address, cart.getTransactionCart(), generalRequest, force);
            } else {
                placeOrderRequestModel = new PlaceOrderRequestModel(paymentMethod, deliveryTime, welnobexCredit, debitPay, acceptPay, Customer.getInstance().getSelectedCustomerAddress(), cart.getTransactionCart(), generalRequest, force);
            }
            checkoutInteractor.placeOrder(placeOrderRequestModel);
        }

    }

    @Override
    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Delivery-time intervals are requested only when the box becomes checked and the loaded flag
     * is false. The answer arrives in onDeliveryTimmingLoaded.
     */
    @Override
    public void postDateButtonClicked(boolean isChecked) {
        this.checkoutView.onPostDatedSelectionChanged(isChecked);
        if (isChecked && !isDeliverytimeIntervallsLoaded) {
            Cart cart = Cart.getInstance();
            Restaurant restaurant = cart.getRestaurant();
            checkoutInteractor.getDeliveryTimeIntervals(restaurant.branchId, GlobalDataModel.SelectedAreaId);
        }
    }

    /**
     * Besides storing the method, this updates the view. Method 3 shows the credit view, and the
     * credit-card branch starts the device check that leads to card entry. Every other method
     * hides the credit view and shows the cash view. The tracker receives the cart subtotal cut
     * down to an int.
     */
    @Override
    public void paymentMethodSelected(int paymentMethod) {
        this.selectedPayementMethod = paymentMethod;
        this.checkoutView.onPaymentMethodSelected(paymentMethod);
        if (paymentMethod == 3) {
            this.checkoutView.showWelnobexCreditView();
        } else if (paymentMethod == CheckOutScreenModel.PAYMENT_METHOD_CREDIT_CARD && isPayfortAvaliable()) {
            // payment method is credit so ask the user to enter card details
            stopLodingPopup();
            checkoutView.onCheckDeviceIdForInitialiseTokenRequest();
        } else {
            this.checkoutView.hideWelnobexCreditView();
            this.checkoutView.showCashView();
        }
        AppTracker.onPaymentMethodSelected(checkoutView.getContext(), Cart.getInstance().getRestaurant().id, selectedPayementMethod, (int) Cart.getInstance().getCartSubTotal());
    }

    /**
     * Returns the quick-order address or the customer's selected address, so it matches the source
     * that setUpViews displays.
     */
    @Override
    public Address getDeliveryAddress() {
        Address deliveryAddress = null;
        if (isQuickOrder) {
            deliveryAddress = address;
        } else {
            Customer customer = Customer.getInstance();
            deliveryAddress = customer.getSelectedCustomerAddress();
        }
        return deliveryAddress;
    }


    @Override
    public void editDeliveryAddress() {
        this.checkoutView.onRedirectToEditAddress(this.getDeliveryAddress());
    }

    @Override
    public void selectDeliveryAddress() {
        this.checkoutView.onRedirectToAddressList();
    }

    /**
     * For method 3, reports the customer's remaining credit to the tracker, or an empty string
     * when no one is logged in. Any exception from that lookup is printed and does not stop the
     * view from getting the stored response.
     */
    @Override
    public void paymentSuccessfull() {
        if (selectedPayementMethod == 3) try {
            if (Customer.getInstance().isLoggedIn()) {
                AppTracker.onWelnobexCreditUpdated(checkoutView.getContext(), String.valueOf(Customer.getInstance().getCustomerInfo().welnobexCredit));
            } else {
                AppTracker.onWelnobexCreditUpdated(checkoutView.getContext(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.checkoutView.onOrderSucess(response);
    }

    /**
     * Stores the response for later payment callbacks, saves a Purchase record built from the cart
     * for tracking, and then moves on according to the payment method.
     */
    @Override
    public void onOrderSucess(PlaceOrderResponse response) {
        this.response = response;
        new Campaign(response.isCampEnabled, response.campType, response.campUrl);

        // Total and delivery charges are stored as strings by adding the number to an empty
        // string, for example 45.5f becomes "45.5".
        Purchase purchase = new Purchase();
        purchase.setFirstOrder(response.isFirstOrder);
        purchase.setCart(Cart.getInstance().getCartItems());
        purchase.setTotal("" + Cart.getInstance().getCartTotalPrice());
        purchase.setTouristTax(Cart.getInstance().getTouristTax());
        purchase.setMunciplityTax(Cart.getInstance().getMuncipalityTax());
        purchase.setDelCharges("" + Cart.getInstance().getDeliveryCharges());
        purchase.setPaymentMethod(selectedPayementMethod);
        purchase.setEncyptedTransactionId(response.transactionId);
        purchase.setRestaurant(Cart.getInstance().getRestaurant());

        // Use the address set on this presenter if there is one, otherwise the customer's selected address
        if (this.address != null) {
            purchase.setAddress(this.address.getAddressDescription());
        } else {
            purchase.setAddress(Customer.getInstance().getSelectedCustomerAddress().getAddressDescription());
        }

        if (this.payBytalabatCredit > 0) {
            purchase.setUsedWelnobexCredit(this.payBytalabatCredit);
        }

        if (Cart.getInstance().hasVoucherApplied()) {
            purchase.setVoucher(Cart.getInstance().getVoucherCode(), "" + Cart.getInstance().voucherDiscount);
            // The voucher type comes from the campaign voucher when there is one; otherwise it is
            // "normal".
            purchase.setVoucherType(Cart.getInstance().getRestaurantCampaignVoucher() != null ? Cart.getInstance().getRestaurantCampaignVoucher().getVoucherTypeForTracking() : "normal");

        }

        // Any exception while reading the mobile number is swallowed, so savePurchase still runs.
        try {
            String mobileNumber = "";
            if (address != null) {
                mobileNumber = address.mobileNumber;
            } else {
                if (Customer.getInstance().getSelectedCustomerAddress() != null) {
                    mobileNumber = Customer.getInstance().getSelectedCustomerAddress().mobileNumber;
                }
            }
            purchase.setMobileNumber(mobileNumber);
        } catch (Exception e) {
        }
        AppTracker.savePurchase(purchase);


        // After the order is created, the next step depends on the payment method. Cash (0)
        // finishes at once; 3 redirects only when a URL came back. In country 2 method 1 gets a
        // further call, through Sadad. Method 2 with Payfort continues with a token or the
        // Payfort flow, and any other case redirects with paymentRedirectURL, which may be empty.
        if (selectedPayementMethod == CheckOutScreenModel.PAYMENT_METHOD_CASH) {
            this.checkoutView.onOrderSucess(response);

        }
        // redirect to the payment page only if the response carries a redirect URL
        else if (selectedPayementMethod == 3) {
            if (WelnobexUtils.isNullOrEmpty(response.paymentRedirectURL)) {
                this.checkoutView.onOrderSucess(response);
            } else {
                this.checkoutView.onRedirectToPaymentPage(response.paymentRedirectURL, "", selectedPayementMethod);
            }
        } else if (GlobalDataModel.SelectedCountryId == 2) {
            if (selectedPayementMethod == CheckOutScreenModel.PAYMENT_METHOD_DEBIT_CARD) {
                // The gateway URL stays empty when the response has none. The interactor's answer
                // comes back through onSadadinitiateSuccess or onSadadinitiateError.
                String sadadPaymentGateawayUrl = "";
                if (!WelnobexUtils.isNullOrEmpty(response.paymentRedirectURL)) {
                    sadadPaymentGateawayUrl = response.paymentRedirectURL;
                }
                // The pin comes from setSadadPin and stays empty if that was never called before
                // the order succeeded.
                SadadPaymentRequestModel sadadPaymentRequestModel = new SadadPaymentRequestModel(this.sadadPin, response.transactionId, GlobalDataModel.SelectedLanguage);
                checkoutInteractor.getSadadInitiatePayment(sadadPaymentRequestModel, sadadPaymentGateawayUrl);
            } else {
                this.checkoutView.onRedirectToPaymentPage(response.paymentRedirectURL, "", selectedPayementMethod);
            }
        } else if (selectedPayementMethod == CheckOutScreenModel.PAYMENT_METHOD_CREDIT_CARD && isPayfortAvaliable()) {
            // With no saved card the selected card is a new one with no token. An empty token sends
            // the user to the Payfort flow instead of reusing the saved token.
            String selectedToken = Customer.getInstance().getSelectedCreditCard().token;
            if (!WelnobexUtils.isNullOrEmpty(selectedToken)) {
                AppTracker.onTokenSelected(checkoutView.getContext());
                // continue with existing token
                checkoutView.onContinueWithExistingToken(response, selectedToken);
            } else {
                // continue with  Payfort flow
                checkoutView.onContinueWithPayfort(response);
            }
        } else {
            this.checkoutView.onRedirectToPaymentPage(response.paymentRedirectURL, "", selectedPayementMethod);
        }
    }

    /**
     * Unlike the other redirects, this one passes the stored order's transaction id instead of an
     * empty string.
     */
    @Override
    public void onSadadinitiateSuccess(SadadOrderInitiateResponse sadadResponse) {
        this.checkoutView.onRedirectToPaymentPage(sadadResponse.redirectUrl, response.transactionId, this.selectedPayementMethod);
    }

    @Override
    public void onSadadinitiateError(SadadOrderInitiateResponse sadadResponse) {
        this.checkoutView.sadadinitiateError(sadadResponse.errorMessage);
    }

    @Override
    public void verifyMobileNumber(String mobileNumber) {
        this.checkoutView.verifyMobileNumber(mobileNumber);
    }

    /**
     * Applies the discount to the Cart and updates the view. When the campaign voucher requires
     * online payment, cash is removed and the payment view is rebuilt with cash turned off. The
     * fourth payment-view argument here is the restaurant's debit flag alone.
     */
    @Override
    public void onVoucherApplied(String voucherCode, float discount, String altText) {
        this.voucherCode = voucherCode;
        discountAmount = discount;
        checkoutView.stopLodingPopup();
        Cart.getInstance().applyVoucher(voucherCode, discount);
        AppTracker.onVoucherRedeemed(checkoutView.getContext(), Cart.getInstance().getRestaurant().id, Cart.getInstance().getCartItems().size(), voucherCode, discount + "");
        checkoutView.onVoucherApplied(discount, altText);
        boolean hasOnlineVoucherApplied = Cart.getInstance().getRestaurantCampaignVoucher() != null && Cart.getInstance().getRestaurantCampaignVoucher().onlinePayment;

        if (hasOnlineVoucherApplied) {
            checkoutView.removeCashPayment();
        }
        Restaurant restaurant = Cart.getInstance().getRestaurant();
        checkoutView.setPaymentView(!hasOnlineVoucherApplied, restaurant.isAcceptsDebit(), restaurant.isAcceptsCredit(), restaurant.isAcceptsDebit(), isPayfortAvaliable(), getuserHaveSelectedSavedCard());
    }

    @Override
    public void onVoucherValidationFalied(String errorMessage) {
        checkoutView.stopLodingPopup();
        AppTracker.onVoucherRedeemFailed(checkoutView.getContext(), Cart.getInstance().getRestaurant().id, Cart.getInstance(), checkoutView.getVoucherCode(), "", errorMessage);
        checkoutView.onVoucherValidationFalied(errorMessage);
    }

    /**
     * Each of the order-failure callbacks records a failed transaction with the status label from
     * construction before it updates the view.
     */
    @Override
    public void onDuplicateOrder(String errorMessage, String transactionId) {
        AppTracker.onTransactionFailed(checkoutView.getContext(), checkoutView.getPayementMethod(), AppTracker.getRestaurantId(Cart.getInstance().getRestaurant()), errorMessage, restaurantStatus, transactionId);
        this.checkoutView.stopLodingPopup();
        this.checkoutView.onDuplicateOrder(errorMessage);
    }

    @Override
    public void onValidationError(int errorCode) {
        this.checkoutView.stopLodingPopup();
        this.checkoutView.onValidationError(errorCode);
    }

    /**
     * Codes 60, 61, 62 and 64 go to the coupon, promotion and voucher handlers, which are given
     * the post-dated flag. Codes 1 to 3 keep the invalid items for removeInvalidItems. Any other
     * code goes to the generic error view.
     */
    @Override
    public void onOrderError(int errorCode, String errorMessage, String transactionId, InvalidItem[] invalidItems) {
        AppTracker.onTransactionFailed(checkoutView.getContext(), checkoutView.getPayementMethod(), AppTracker.getRestaurantId(Cart.getInstance().getRestaurant()), errorMessage, restaurantStatus, transactionId);
        this.checkoutView.stopLodingPopup();
        if (errorCode == 60) {
            this.checkoutView.onOrderCouponNotAvailable(errorMessage, this.isPostDatedOrder);
        } else if (errorCode == 62) {
            this.checkoutView.onOrderVoucherNotAvailable(errorMessage, this.isPostDatedOrder);
        } else if (errorCode == 61) {
            this.checkoutView.onOrderPromotionNotAvailable(errorMessage, this.isPostDatedOrder);
        } else if (errorCode == 64) {
            this.checkoutView.onOrderVoucherNotAvailable(errorMessage, this.isPostDatedOrder);
        } else if (errorCode == 1 || errorCode == 2 || errorCode == 3) {
            this.invalidItems = invalidItems;
            this.checkoutView.onOrderItemNotAvailable(errorMessage, false);
        } else {
            this.checkoutView.onOrderError(errorCode, errorMessage);
        }
    }


    @Override
    public void onDeliveryTimmingLoaded(ArrayList<String> deliveryTimeIntervals) {
        this.checkoutView.stopLodingPopup();
        this.checkoutView.onDeliveryTimmingLoaded(deliveryTimeIntervals);
    }

    /**
     * Passes the refreshed restaurant to the Cart together with the current area, and the view is
     * not touched here.
     */
    @Override
    public void onRestaurantDetailsRefreshed(Restaurant restaurant) {
        Cart.getInstance().refreshRestaurant(restaurant, this.checkoutView.getContext(), GlobalDataModel.SelectedAreaId);
    }

    @Override
    public void showBusyPopup(String errorMessage, String transactionId) {
        AppTracker.onTransactionFailed(checkoutView.getContext(), checkoutView.getPayementMethod(), AppTracker.getRestaurantId(Cart.getInstance().getRestaurant()), errorMessage, restaurantStatus, transactionId);
        this.checkoutView.stopLodingPopup();
        this.checkoutView.showBusyPopup(errorMessage);
    }

    /**
     * Reached after the restaurant reload that tryMoreRestaurantsClicked starts. It stops that
     * call's popup and then redirects.
     */
    @Override
    public void onRestaurantListLoaded() {
        checkoutView.stopLodingPopup();
        checkoutView.onRedirectToRestaurantList();
    }


    /**
     * Reached after the menu reload started by removeInvalidItems. The response is not used, and
     * the view just goes back to the cart page.
     */
    @Override
    public void onMenuLoadingCompleted(MenuItemsResponseModel response) {
        checkoutView.onRedirectToCartPage();
    }


    //region Loader
    @Override
    public void startLodingPopup() {
        //not needed currently
    }

    @Override
    public void stopLodingPopup() {
        //not needed currently
    }
    //endregion

    //region Error Handeling
    @Override
    public void onNetworkError() {
        this.checkoutView.onNetworkError();
    }

    @Override
    public void onServerError(VolleyError volleyError) {
        this.checkoutView.onServerError(volleyError);
    }

    @Override
    public void onDataError() {
        this.checkoutView.onDataError();
    }
    //endregion


    @Override
    public void getVoucher(int restaurantId) {
        checkoutInteractor.getCampaignVoucher(restaurantId);
    }

    /**
     * When restaurants are already loaded, the view redirects at once. Otherwise the list for the
     * cart's area and city is fetched first, and onRestaurantListLoaded does the redirect.
     */
    @Override
    public void tryMoreRestaurantsClicked() {
        if (GlobalDataModel.restaurants == null) {
            //we need to reload restaurants first and then redircet in the callback

            checkoutView.startLodingPopup();
            checkoutInteractor.getRestaurants(Cart.getInstance().getCartAreaId(), Cart.getInstance().getCartCityId(), 0);

        } else {
            checkoutView.onRedirectToRestaurantList();
        }
    }

    /**
     * Removes any applied voucher, clears the code field, recalculates the total, and rebuilds the
     * payment view with cash enabled again.
     */
    @Override
    public void removeInvalidVoucher() {
        Restaurant restaurant = Cart.getInstance().getRestaurant();
        Cart.getInstance().removeVoucherIfApplied();
        checkoutView.resetVoucherCode();
        Cart.getInstance().recalcualteTotal();
        checkoutView.setPaymentView(true, restaurant.isAcceptsDebit(), restaurant.isAcceptsCredit(), restaurant.isAcceptsDebit(), isPayfortAvaliable(), getuserHaveSelectedSavedCard());
        checkoutView.onVoucherRemoved();
    }

    /**
     * The cart is told whether to do more than drop the coupon, based on the negated post-dated
     * flag. A post-dated order stays on this page with its payment view refreshed; any other order
     * goes back to the cart.
     */
    @Override
    public void removeInvalidCoupon() {
        Cart.getInstance().removeInvalidSelectedCoupon(!this.isPostDatedOrder);
        if (this.isPostDatedOrder) {
            Restaurant restaurant = Cart.getInstance().getRestaurant();
            checkoutView.setPaymentView(true, restaurant.isAcceptsDebit(), restaurant.isAcceptsCredit(), restaurant.isAcceptsDebit(), isPayfortAvaliable(), getuserHaveSelectedSavedCard());
        } else {
            checkoutView.onRedirectToCartPage();
        }

    }

    /**
     * Needs invalidItems from an earlier onOrderError with code 1 to 3. It starts a popup and
     * reloads the menu, and onMenuLoadingCompleted then opens the cart page.
     */
    @Override
    public void removeInvalidItems() {
        Cart.getInstance().removeInvalidItems(this.invalidItems);
        Cart.getInstance().recalcualteTotal();
        this.checkoutView.startLodingPopup();
        this.checkoutInteractor.getRestaurantMenu(Cart.getInstance().getRestaurant());
    }

    /**
     * Follows the same branching as removeInvalidCoupon, but on the post-dated branch the items
     * list is also redrawn, because the promotion line is gone.
     */
    @Override
    public void removeInvalidPromotion() {
        Cart.getInstance().removeInvalidSelectedPromotion(!this.isPostDatedOrder);
        if (this.isPostDatedOrder) {
            Restaurant restaurant = Cart.getInstance().getRestaurant();
            this.checkoutView.setItemsView(restaurant.getName(), Cart.getInstance().getCartItems());
            checkoutView.setPaymentView(true, restaurant.isAcceptsDebit(), restaurant.isAcceptsCredit(), restaurant.isAcceptsDebit(), isPayfortAvaliable(), getuserHaveSelectedSavedCard());

        } else {
            this.checkoutView.onRedirectToCartPage();
        }
    }

    @Override
    public void removeVoucher() {
        Restaurant restaurant = Cart.getInstance().getRestaurant();
        Cart.getInstance().removeVoucherIfApplied();
        checkoutView.resetVoucherCode();
        Cart.getInstance().recalcualteTotal();
        checkoutView.setPaymentView(true, restaurant.isAcceptsDebit(), restaurant.isAcceptsCredit(), restaurant.isAcceptsDebit(), isPayfortAvaliable(), getuserHaveSelectedSavedCard());
        checkoutView.onVoucherRemoved();
    }

    @Override
    public void setSadadPin(String pinCode) {
        this.sadadPin = pinCode;
    }

    /**
     * Drops the view and the interactor. The null check lets a repeated call skip unregistering.
     */
    @Override
    public void onDestroy() {
        checkoutView = null;
        if (checkoutInteractor != null) {
            this.checkoutInteractor.unregister();
        }
        checkoutInteractor = null;
    }

    /**
     * Despite its name, returns whether the customer has any saved cards. It does so only where
     * isPayfortAvaliable is true, and returns false everywhere else.
     */
    private boolean getuserHaveSelectedSavedCard() {
        boolean userSavedCardSelected = false;
        if (isPayfortAvaliable()) {
            userSavedCardSelected = Customer.getInstance().isCreditCardsAvailable();
        }
        return userSavedCardSelected;
    }

    /**
     * True only when the selected country id is 4 and that country has its Payfort flag set; every
     * other country gets false.
     */
    public boolean isPayfortAvaliable() {
        boolean payfortAvailable = false;
        if (GlobalDataModel.SelectedCountryId == 4) {
            payfortAvailable = WelnobexUtils.getSelectedCountry().isPayfortEnabledCountry;
        }
        return payfortAvailable;
    }

}
