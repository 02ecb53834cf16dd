/*
 * Drives the checkout screen: subclasses supply the form inputs and the UI reactions through
 * abstract methods, while this base class builds the server requests and routes each reply back.
 * Delivery timings, restaurant refresh, voucher validation and order placement each show a loading
 * popup and enqueue a GsonRequest on WelnobexVolley. Each success listener closes the popup and
 * calls the matching abstract hook. State is shared through the Cart and Customer singletons and
 * the GlobalDataModel statics. An entered voucher code must first be accepted through
 * validateVoucher, which records the discount in the cart, or placeOrder refuses to send the
 * order.
 */
package library.welnobex.com.talabatlib;

import JsonModels.DeliveryAreasResponse;
import JsonModels.PlaceOrderRequestModel;
import JsonModels.Request.VoucherReq;
import JsonModels.Response.PlaceOrderRM;
import JsonModels.Response.RestaurantRefreshRM;
import JsonModels.Response.ValidateVoucherRM;

import android.os.Bundle;

import lorviro.Cart;
import lorviro.Customer;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexBaseWOMenu;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Campaign;
import datamodels.DeliveryTiming;
import datamodels.Restaurant;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tracking.AppTracker;
import tracking.Purchase;

public abstract class CheckOutScreenModel extends WelnobexBaseWOMenu {

    /**
     * Overwritten at the start of each placeOrder call with the subclass's isPostDatedOrder()
     * answer. A missing delivery time blocks the order only when this is true.
     */
    public boolean isPostDatedOrder = false;


    /**
     * Codes passed to onValidationError when placeOrder finds a missing choice;
     * PLEASE_APPLY_VOUCHER below is the fourth code used that way.
     */
    public static final int CHOOSE_AN_ADDRESS = 0;
    public static final int CHOOSE_DEL_TIME = 1;
    public static final int CHOOSE_PAYMENT_METHOD = 2;

    /**
     * The values run 0, 1, 2 and then jump to 4; there is no 3.
     */
    public static final int PAYMENT_METHOD_CASH = 0;
    public static final int PAYMENT_METHOD_DEBIT_CARD = 1;
    public static final int PAYMENT_METHOD_CREDIT_CARD = 2;
    public static final int PAYMENT_METHOD_CARD_ON_DEL = 4;

    /**
     * Compared against the errorCode of a failed place-order reply in onPlaceOrder; 52, 70 and 54
     * all lead to showBusyPopup.
     */
    public static final int ORDER_ERROR_DUPLICATE = 55;
    public static final int POERR_REST_CLOSED1 = 52;
    public static final int POERR_REST_CLOSED2 = 70;
    public static final int QATAR_SHUTDOWN = 118;
    public static final int POERR_REST_BUSY = 54;
    /**
     * A validation code rather than a server code: placeOrder reports it when a voucher code is
     * entered but the cart has no voucher applied.
     */
    public static final int PLEASE_APPLY_VOUCHER = 200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cart cart = Cart.getInstance();
        // Reads the restaurant from the cart, so the cart must already hold one when this screen
        // is created.
        AppTracker.onCheckOutPageLoaded(this, cart.getRestaurant().branchName, cart.getRestaurant().branchId);

    }

    public void loadDeliveryTimmings(Restaurant restaurant) {
        startLodingPopup();
        // The {Branchid} and {areaid} placeholders are replaced with their paired values; for
        // branch 12 and selected area 5 the URL gets 12 and 5. The area comes from
        // GlobalDataModel, not from the restaurant.
        GsonRequest<DeliveryAreasResponse> delAreasReq = new GsonRequest<DeliveryAreasResponse>(CreateApiUrl.createWithParameters(AppUrls.GETRESTAURANT_DELAREAS, new String[]{"{Branchid}", restaurant.getBranchId() + "", "{areaid}", GlobalDataModel.SelectedAreaId + ""}), DeliveryAreasResponse.class, null, onDeliveryAreasRecived(), onRequestError()
        );
        WelnobexVolley.addToRequestQueue(delAreasReq);
    }

    protected abstract void onDeliveryTimmingLoaded(ArrayList<String> delTiming);

    private Response.Listener<DeliveryAreasResponse> onDeliveryAreasRecived() {
        return new Response.Listener<DeliveryAreasResponse>() {
            @Override
            public void onResponse(DeliveryAreasResponse response) {
                stopLodingPopup();

                // Only the val string of each timing is kept, in the order the server sent them.
                ArrayList<String> delTiming = new ArrayList<String>();
                for (DeliveryTiming dt : response.result.deliveryTimings) {
                    delTiming.add(dt.val);
                }

                onDeliveryTimmingLoaded(delTiming);

            }
        };
    }

    public void loadRestaurantDetails(int restaurantid, int branchid, int areaId) {
        startLodingPopup();

        // Three placeholders are filled from the arguments; here the area id is passed in rather
        // than read from GlobalDataModel.
        GsonRequest<RestaurantRefreshRM> restaurantReq = new GsonRequest<RestaurantRefreshRM>(CreateApiUrl.createWithParameters(AppUrls.RESTAURANT_DETAILS, new String[]{"{restaurantid}", restaurantid + "", "{areaid}", areaId + "", "{branchid}", branchid + ""}), RestaurantRefreshRM.class, null, onRestaurantRecieved(), onRequestError()
        );
        WelnobexVolley.addToRequestQueue(restaurantReq);
    }

    private Response.Listener<RestaurantRefreshRM> onRestaurantRecieved() {
        return new Response.Listener<RestaurantRefreshRM>() {
            @Override
            public void onResponse(RestaurantRefreshRM response) {

                stopLodingPopup();
                // With a null result the popup still closes, but neither the cart nor the subclass
                // is told.
                if (response.result != null) {
                    // The cart is refreshed before the hook runs, so onRestaurantDetailsRefreshed
                    // sees the updated restaurant.
                    Cart.getInstance().refreshRestaurant(response.result, CheckOutScreenModel.this, GlobalDataModel.SelectedAreaId);
                    onRestaurantDetailsRefreshed();
                }
            }
        };
    }

    protected abstract void onRestaurantDetailsRefreshed();

    // inputs

    public abstract String getDeliveryTime();

    /**
     * A negative value means no method is chosen and fails validation in placeOrder.
     */
    public abstract int getSelectedPaymentMethod();

    public abstract float getPayByWelnobexCredit();

    public abstract float getPayByCreditCard();

    public abstract float getPayByDebitCard();

    public abstract String getGeneralRequest();

    /// logic

    public abstract boolean isPostDatedOrder();

    public abstract void onValidationError(int errorCode);

    public abstract void setTotalPrice(String str);

    public abstract void setDiscountPrice(String str);

    public abstract void setVoucherDiscount(String str);

    /**
     * Kept from the last validateVoucher call so that the success listener can report which code
     * was redeemed.
     */
    private String redeemedVoucherCode;

    public void validateVoucher(Restaurant restaurant, String voucherCode, float total) {

        // The request model goes through Gson to a string and then into a JSONObject, because the
        // POST body is handed to GsonRequest as a JSONObject.
        VoucherReq voucher = new VoucherReq(restaurant.id, voucherCode, total);
        Gson gson = new Gson();
        redeemedVoucherCode = voucherCode;
        String voucherrequest =gson.toJson(voucher);
        JSONObject vJson=null;
        try {
            vJson=new JSONObject(voucherrequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<ValidateVoucherRM> validateVoucherReq = new GsonRequest<ValidateVoucherRM>(
                Request.Method.POST, AppUrls.VALIDATEVOUCHER, ValidateVoucherRM.class, null, vJson, onVoucherValidated(), onRequestError()
        );
        WelnobexVolley.addToRequestQueue(validateVoucherReq);
        startLodingPopup();
    }

    private Response.Listener<ValidateVoucherRM> onVoucherValidated() {
        return new Response.Listener<ValidateVoucherRM>() {
            @Override
            public void onResponse(ValidateVoucherRM response) {
                stopLodingPopup();
                // A zero discount counts as a rejection, and the server's status text is passed on
                // as the error message.
                if (response.result.discount == 0) {
                    onVoucherValidationFalied(response.result.status);
                } else {
                    Cart cart = Cart.getInstance();
                    // Storing the discount in the cart is what lets placeOrder pass its
                    // hasVoucherApplied check.
                    cart.setVoucherDiscount(response.result.discount);
                    onVoucherApplied(response.result.discount);

                    AppTracker.onVoucherRedeemed(CheckOutScreenModel.this,cart.getRestaurant().branchId,cart.getCartItems().size(),redeemedVoucherCode,""+response.result.discount);

                }

            }
        };
    }

    public abstract void onVoucherValidationFalied(String errorMessage);

    public abstract void onVoucherApplied(float discount);

    protected abstract String getVoucherCode();

    public void placeOrder(boolean allowDuplicate) throws JSONException {
        // Every input is read from the subclass once, before validation starts.
        isPostDatedOrder = isPostDatedOrder();
        String deliveryTime = getDeliveryTime();
        String generalRequest = getGeneralRequest();
        int selectedPaymentMethod = getSelectedPaymentMethod();
        float payByWelnobexCredit = getPayByWelnobexCredit();
        float payByCreditCard = getPayByCreditCard();
        float payByDebitCard = getPayByDebitCard();

        Cart cart = Cart.getInstance();
        // The checks run in order and stop at the first failure: address, then delivery time (only
        // for a post-dated order), then payment method, then a voucher code that was entered but
        // not applied. Each failure calls onValidationError and sends nothing.
        Customer customer = Customer.getInstance();

        // validate

        if (customer.getSelectedCustomerAddress() == null)
            onValidationError(CHOOSE_AN_ADDRESS);
        else if ((isPostDatedOrder && deliveryTime == null))
            onValidationError(CHOOSE_DEL_TIME);
        else if (selectedPaymentMethod < 0)
            onValidationError(CHOOSE_PAYMENT_METHOD);
        else if (!WelnobexUtils.isNullOrEmpty(getVoucherCode()) && !cart.hasVoucherApplied())
            onValidationError(PLEASE_APPLY_VOUCHER);
        else {

            //reset coupon amount
            CartFragmenetModel.couponRefreshedAmount = 0.0f;


            // allowDuplicate travels in the request body together with the payment split, the
            // selected address and the cart's transaction form.
            PlaceOrderRequestModel placeOrderRequestModel = new PlaceOrderRequestModel(selectedPaymentMethod, deliveryTime, payByWelnobexCredit, payByDebitCard, payByCreditCard, customer.getSelectedCustomerAddress(), cart.getTransactionCart(), generalRequest, allowDuplicate);

            Gson gson = new Gson();
            String transJsonString =gson.toJson(placeOrderRequestModel);
            // A JSONException here is not caught, so it leaves placeOrder before the popup starts
            // and before any request is sent.
            JSONObject transrequest =new JSONObject(transJsonString);


            startLodingPopup();

            GsonRequest<PlaceOrderRM> placeorderReq = new GsonRequest<PlaceOrderRM>(
                    Request.Method.POST, AppUrls.PLACEORDER, PlaceOrderRM.class, null, transrequest, onPlaceOrder(), onRequestError()
            );
            WelnobexVolley.addToRequestQueue(placeorderReq);
        }
    }

    private Response.Listener<PlaceOrderRM> onPlaceOrder() {
        return new Response.Listener<PlaceOrderRM>() {
            @Override
            public void onResponse(PlaceOrderRM response) {
                stopLodingPopup();
                // The receipt is built from the cart and customer singletons as they stand when
                // the reply arrives. It is saved for tracking before onOrderSucess receives it.
                if (response.result.isOrderSuccess) {

                    Campaign campaign = new Campaign(response.result.isCampEnabled, response.result.campType, response.result.campUrl);
                    Purchase receipt = new Purchase();

                    receipt.setTransactionId(response.result.refId);
                    receipt.setEncyptedTransactionId(response.result.transactionId);
                    receipt.setFirstOrder(response.result.isFirstOrder);
                    receipt.setCart(Cart.getInstance().getCartItems());
                    receipt.setTotal(Cart.getInstance().getCartTotalPrice() + "");
                    receipt.setTouristTax(Cart.getInstance().getTouristTax());
                    receipt.setMunciplityTax(Cart.getInstance().getMuncipalityTax());
                    receipt.setDelCharges(Cart.getInstance().getDeliveryCharges() + "");
                    receipt.setPaymentMethod(getSelectedPaymentMethod());
                    receipt.setRestaurant(Cart.getInstance().getRestaurant());
                    receipt.setAddress(Customer.getInstance().getSelectedCustomerAddress().getAddressDescription());
                    // The phone number defaults to an empty string when no address is selected.
                    // Any exception while reading it is swallowed, so the receipt is still saved.
                    String origPhoneNumber = "";
                    try {
                        if (Customer.getInstance().getSelectedCustomerAddress() != null) {
                            origPhoneNumber = Customer.getInstance().getSelectedCustomerAddress().mobileNumber;
                        }
                        receipt.setMobileNumber(origPhoneNumber);
                    } catch (Exception e) {

                    }

                    AppTracker.savePurchase(receipt);
                    onOrderSucess(response.result.isFirstOrder, campaign, receipt);
                } else {
                    // Failure codes map to hooks: 55 goes to onDuplicateOrder; 52, 70 and 54 go to
                    // showBusyPopup; 118 goes to showQatarShutDownPopup. Any other code goes to
                    // onOrderError with its message.
                    if (response.result.errorCode == ORDER_ERROR_DUPLICATE) {
                        onDuplicateOrder(response.result.errorMessage);
                    } else if (response.result.errorCode == POERR_REST_CLOSED1) {
                        showBusyPopup(response.result.errorMessage);
                    } else if (response.result.errorCode == POERR_REST_CLOSED2) {
                        showBusyPopup(response.result.errorMessage);
                    } else if (response.result.errorCode == POERR_REST_BUSY) {
                        showBusyPopup(response.result.errorMessage);
                     }
                    else if (response.result.errorCode == QATAR_SHUTDOWN) {
                        showQatarShutDownPopup(response.result.errorMessage);
                    }
                    else {
                        onOrderError(response.result.errorCode, response.result.errorMessage);
                    }

                }
            }
        };
    }

    protected abstract void showBusyPopup(String errorMessage);

    protected abstract void showQatarShutDownPopup(String errorMessage);

    protected abstract void homeButtonClicked();

    public abstract void onDuplicateOrder(String errorMessage);

    public abstract void onOrderError(int errorCode, String errorMessage);

    public abstract void onOrderSucess(boolean isFirstOrder, Campaign campaign, Purchase receipt);


}
