/*
 * Builds Volley requests for each checkout step and turns the parsed responses into
 * CheckoutListener calls. Bodies are Gson-serialised models, URLs come from AppUrls with
 * placeholders filled by CreateApiUrl, and every request uses an onRequestError listener. Some
 * handlers store results in shared state (GlobalDataModel, Cart) before, or instead of, telling
 * the listener, so that state changes even after unregister has cleared the listener. placeOrder
 * brackets its request with the listener's loading popup.
 */
package library.welnobex.mvp.checkout;

import JsonModels.CampaignVoucherRM;
import JsonModels.DeliveryAreasResponse;
import JsonModels.PlaceOrderRequestModel;
import JsonModels.Request.RestaurantReq;
import JsonModels.Request.VoucherReq;
import JsonModels.Response.MenuItemResponse;
import JsonModels.Response.PlaceOrderRM;
import JsonModels.Response.PlaceOrderSadadRM;
import JsonModels.Response.ValidateVoucherRM;
import JsonModels.SadadPaymentRequestModel;

import lorviro.Cart;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.DeliveryTiming;
import datamodels.Restaurant;

import java.util.ArrayList;

import library.welnobex.com.talabatlib.CheckOutScreenModel;
import library.welnobex.com.talabatlib.CreateApiUrl;
import library.welnobex.mvp.IGlobalListener;
import library.welnobex.com.talabatlib.RestuarntListResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout requests: voucher, delivery times, order placement, Sadad payment and reloads.
 */
public class CheckoutInteractor implements ICheckoutInteractor {

    /**
     * Null after unregister; success handlers check it before calling back, while onRequestError
     * passes it to IGlobalListener.passError as it is.
     */
    private CheckoutListener checkoutListener;

    public CheckoutInteractor(CheckoutListener checkoutListener) {
        this.checkoutListener = checkoutListener;
    }

    @Override
    public void applyVoucher(int restaurantId, final String voucherCode, float orderAmount, String mobile, boolean hasPromotion, boolean hasCoupon, boolean hasFreeItem) {
        VoucherReq voucherReq = new VoucherReq(restaurantId, voucherCode, orderAmount, mobile, hasPromotion, hasFreeItem, hasCoupon);
        JSONObject body = null;
        try {
            // If the model cannot be turned into a JSONObject, the stack trace is printed and body
            // stays null.
            body = new JSONObject(new Gson().toJson(voucherReq));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // voucherCode is handed to the response handler so that onVoucherApplied can report which
        // code the discount belongs to.
        GsonRequest<ValidateVoucherRM> voucherRequest = new GsonRequest<ValidateVoucherRM>(Request.Method.POST,
                AppUrls.VALIDATEVOUCHER, ValidateVoucherRM.class, null, body, onVoucherValidated(voucherCode), onRequestError());
        WelnobexVolley.addToRequestQueue(voucherRequest);
    }

    private Response.Listener<ValidateVoucherRM> onVoucherValidated(final String voucherCode) {
        return new Response.Listener<ValidateVoucherRM>() {
            @Override
            public void onResponse(ValidateVoucherRM response) {
                if (checkoutListener == null)
                    return;
                // A discount of 0 is a rejected voucher; the status text is the message either way.
                if (response.result.discount == 0) {
                    checkoutListener.onVoucherValidationFalied(response.result.status);
                } else {
                    checkoutListener.onVoucherApplied(voucherCode, response.result.discount, response.result.status);
                }
            }
        };
    }

    @Override
    public void getCampaignVoucher(int restaurantId) {
        // GET request; {restaurantId} in GETCAMPAIGNVOUCHER is replaced by the given id.
        GsonRequest<CampaignVoucherRM> campaignReq = new GsonRequest<CampaignVoucherRM>(CreateApiUrl.createWithParameters(AppUrls.GETCAMPAIGNVOUCHER,
                new String[]{"{restaurantId}", "" + restaurantId}), CampaignVoucherRM.class, null, onCampaignVoucherRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(campaignReq);
    }

    /**
     * This handler calls no listener and needs no null check; the result goes only to the Cart
     * singleton, which is written even after unregister.
     */
    private Response.Listener<CampaignVoucherRM> onCampaignVoucherRecieved() {
        return new Response.Listener<CampaignVoucherRM>() {
            @Override
            public void onResponse(CampaignVoucherRM response) {
                // Kept on the cart, where the presenter reads it when setting up the views.
                Cart.getInstance().setRestaurantCampaignVoucher(response.result);
            }
        };
    }

    @Override
    public void getDeliveryTimeIntervals(int branchId, int areaId) {
        // The array lists each placeholder followed by its value.
        GsonRequest<DeliveryAreasResponse> delAreasReq = new GsonRequest<DeliveryAreasResponse>(CreateApiUrl.createWithParameters(AppUrls.GETRESTAURANT_DELAREAS,
                new String[]{"{Branchid}", "" + branchId, "{areaid}", "" + areaId}), DeliveryAreasResponse.class, null, onDeliveryAreasRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(delAreasReq);
    }

    private Response.Listener<DeliveryAreasResponse> onDeliveryAreasRecieved() {
        return new Response.Listener<DeliveryAreasResponse>() {
            @Override
            public void onResponse(DeliveryAreasResponse response) {
                // Only the val string of each DeliveryTiming is kept, in the server's order, and
                // the list is built even when no listener remains.
                ArrayList<String> delTiming = new ArrayList<String>();
                for (DeliveryTiming dt : response.result.deliveryTimings) {
                    delTiming.add(dt.val);
                }
                if (checkoutListener != null)
                    checkoutListener.onDeliveryTimmingLoaded(delTiming);
            }
        };
    }

    @Override
    public void getRestaurantMenu(Restaurant restaurant) {
        // The area comes from GlobalDataModel.SelectedAreaId, not from the restaurant.
        GsonRequest<MenuItemResponse> menuReq = new GsonRequest<MenuItemResponse>(CreateApiUrl.createWithParameters(AppUrls.GETMENUSECTIONSWITHRESTAURANTINFO,
                new String[]{"{restautandid}", "" + restaurant.getId(), "{Branchid}", "" + restaurant.getBranchId(), "{areaid}", "" + GlobalDataModel.SelectedAreaId}),
                MenuItemResponse.class, null, onMenuRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(menuReq);
    }

    private Response.Listener<MenuItemResponse> onMenuRecieved() {
        return new Response.Listener<MenuItemResponse>() {
            @Override
            public void onResponse(MenuItemResponse response) {
                // Cached globally before the listener check, so the menu is stored even if the
                // screen has unregistered.
                GlobalDataModel.JSON.menuItemsResponseModel = response.result;
                if (checkoutListener != null)
                    checkoutListener.onMenuLoadingCompleted(response.result);
            }
        };
    }

    @Override
    public void getRestaurants(int areaId, int cityId, int time) {
        // The body carries the area, the city and GlobalDataModel.SelectedCountryId.
        RestaurantReq restaurantReq = new RestaurantReq(areaId, cityId, GlobalDataModel.SelectedCountryId);
        GsonRequest<RestuarntListResponse> restaurantListRequest = new GsonRequest<RestuarntListResponse>(
                Request.Method.POST, AppUrls.GETRESTANTS, RestuarntListResponse.class,
                null, restaurantReq.getJsonBody(), onRestaurantsRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(restaurantListRequest);
    }

    private Response.Listener<RestuarntListResponse> onRestaurantsRecieved() {
        return new Response.Listener<RestuarntListResponse>() {
            @Override
            public void onResponse(RestuarntListResponse response) {
                // Both globals are overwritten before the listener check, so the list and the
                // image base URL change even when no listener is registered.
                GlobalDataModel.restaurants = response.result.restaurants;
                GlobalDataModel.imageBaseUrl = response.baseUrl;
                if (checkoutListener != null)
                    checkoutListener.onRestaurantListLoaded();
            }
        };
    }

    @Override
    public void getSadadInitiatePayment(SadadPaymentRequestModel sadadPaymentRequestModel, String sadadPaymentGateawayUrl) {
        JSONObject body = null;
        try {
            body = new JSONObject(new Gson().toJson(sadadPaymentRequestModel));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to the gateway URL the caller supplies, not to an AppUrls constant.
        GsonRequest<PlaceOrderSadadRM> sadadReq = new GsonRequest<PlaceOrderSadadRM>(Request.Method.POST,
                sadadPaymentGateawayUrl, PlaceOrderSadadRM.class, null, body, onSadadInitiated(), onRequestError());
        WelnobexVolley.addToRequestQueue(sadadReq);
    }

    private Response.Listener<PlaceOrderSadadRM> onSadadInitiated() {
        return new Response.Listener<PlaceOrderSadadRM>() {
            @Override
            public void onResponse(PlaceOrderSadadRM response) {
                if (checkoutListener == null)
                    return;
                // The initaiteSuccessed flag alone picks the callback; both callbacks receive the
                // full result object.
                if (response.result.initaiteSuccessed) {
                    checkoutListener.onSadadinitiateSuccess(response.result);
                } else {
                    checkoutListener.onSadadinitiateError(response.result);
                }
            }
        };
    }

    @Override
    public void placeOrder(PlaceOrderRequestModel placeOrderRequestModel) throws JSONException {
        // Unlike the other requests here, a JSONException propagates to the caller, before the
        // popup starts or anything is queued.
        JSONObject body = new JSONObject(new Gson().toJson(placeOrderRequestModel));
        // The popup is started before the request is queued and is stopped in onPlaceOrder's
        // handler.
        if (checkoutListener != null)
            checkoutListener.startLodingPopup();
        GsonRequest<PlaceOrderRM> placeOrderReq = new GsonRequest<PlaceOrderRM>(Request.Method.POST,
                AppUrls.PLACEORDER, PlaceOrderRM.class, null, body, onPlaceOrder(), onRequestError());
        WelnobexVolley.addToRequestQueue(placeOrderReq);
    }

    private Response.Listener<PlaceOrderRM> onPlaceOrder() {
        return new Response.Listener<PlaceOrderRM>() {
            @Override
            public void onResponse(PlaceOrderRM response) {
                if (checkoutListener == null)
                    return;
                // Stopped before any outcome callback is made.
                checkoutListener.stopLodingPopup();
                // The checks run in order: success flag, duplicate-order code, the two closed
                // codes and the busy code (all shown as the busy popup), then anything else to
                // onOrderError with the invalid items. Example: isOrderSuccess false with
                // errorCode equal to POERR_REST_BUSY calls showBusyPopup with the message and the
                // transaction id.
                if (response.result.isOrderSuccess) {
                    checkoutListener.onOrderSucess(response.result);
                } else if (response.result.errorCode == CheckOutScreenModel.ORDER_ERROR_DUPLICATE) {
                    checkoutListener.onDuplicateOrder(response.result.errorMessage, response.result.transactionId);
                } else if (response.result.errorCode == CheckOutScreenModel.POERR_REST_CLOSED1 || response.result.errorCode == CheckOutScreenModel.POERR_REST_CLOSED2
                        || response.result.errorCode == CheckOutScreenModel.POERR_REST_BUSY) {
                    checkoutListener.showBusyPopup(response.result.errorMessage, response.result.transactionId);
                } else {
                    checkoutListener.onOrderError(response.result.errorCode, response.result.errorMessage, response.result.transactionId, response.result.invalidItems);
                }
            }
        };
    }

    /**
     * Maps Volley errors to listener callbacks, as IGlobalListener.passError does.
     */
    public Response.ErrorListener onRequestError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Passes checkoutListener as it stands when the error arrives, which is null after
                // unregister.
                IGlobalListener.passError(checkoutListener, error);
            }
        };
    }

    @Override
    public void unregister() {
        // Only clears the listener; queued requests still complete, and their handlers still
        // update Cart and GlobalDataModel.
        checkoutListener = null;
    }
}
