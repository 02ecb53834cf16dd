/*
 * Fragment base for the cart screen, working on the Cart and Customer singletons and on
 * GlobalDataModel. At checkout, confirmButtonPressed tracks the click. A logged-in customer's
 * addresses are then loaded, and that reply calls redirectFromCart, which checks login again and
 * goes on to onRedirectToCheckOut. Otherwise the customer is sent to login. Other requests fetch
 * the coupons and promotions that qualify for a branch, area and total and store them in Cart.
 * They also reload the restaurant menu into GlobalDataModel or refresh the cart's restaurant
 * details, and each reports back through an abstract callback.
 */
package library.welnobex.com.talabatlib;

import JsonModels.Response.CouponsAndPromotionsRM;
import JsonModels.Response.CustomerAddressInfoJsonResult;
import JsonModels.Response.MenuItemResponse;
import JsonModels.Response.RestaurantRefreshRM;

import lorviro.Cart;
import lorviro.Customer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexFragment;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.CartMenuItem;
import datamodels.Restaurant;

import tracking.AppTracker;

public abstract class CartFragmenetModel extends WelnobexFragment {

    /**
     * Static, so it is shared by every instance of this fragment and survives fragment recreation.
     */
    public static float couponRefreshedAmount = 0;
	/**
	 * Error codes for onErroMessage.
	 */
	protected static final int ERRORCODE_MINIMUMORDERAMOUNT = 0;
	protected static final int ERRORCODE_SELECT_COUPON = 1; 
	protected static final int ERRORCODE_RESTAURANTDOES_NOT_DELIVER = 2;
 	/**
 	 * Set by confirmButtonPressed, or filled lazily from the cart by getRestaurant.
 	 */
 	private Restaurant restaurant;
	/**
	 * Refreshed from the cart each time a coupon request is sent.
	 */
	protected boolean isNonCombinationalItemPresent=false;
 
	public void confirmButtonPressed(Restaurant _restaurant) {
		restaurant=_restaurant;
    	Customer customer=Customer.getInstance();
        AppTracker.onCheckoutClicked(getActivity(), Cart.getInstance(), restaurant.branchId, Cart.getInstance().getCartCount());
    	if(customer.isLoggedIn())
    		loadCustomerDetails();
    	else
    		onRedirectToLogin();
 	}
    public abstract void onRestaurantDetailsRefreshed();
    public  abstract void redirectToRestaurantMenu();
    public abstract void onCompleteCartEditing();
	protected abstract void onErroMessage(int errorCode); 
	public abstract boolean isValidForCheckOut();
	protected abstract void onCouponsAndPromotionsLoaded(boolean isCouponAvailable);
    public Restaurant  getRestaurant(){
    	if(restaurant == null){
    		Cart cart= Cart.getInstance();
    		restaurant  = cart.getRestaurant();
    	}
    	return restaurant;
    }
	protected abstract void onMenuLoadingCompleted();
	protected abstract void onRedirectToCheckOut();
	protected abstract void onRedirectToLogin();
    /**
     * The item is read before deletion so the tracker still receives the removed item.
     */
    public  void removeItemAtPosition(int position){
        Cart cart = Cart.getInstance();
        CartMenuItem item = cart.getCartItems().get(position);
        cart.deleteItemAtPostion(position, getActivity());
        AppTracker.onItemRemovedFromCart(getActivity(), cart.getRestaurant(), item);
    }
	public void redirectFromCart(){

		Customer customer=Customer.getInstance();
    	if(customer.isLoggedIn())
    		onRedirectToCheckOut();
    	else
    		onRedirectToLogin();
	}
	
	/**
	 * The reply's content is not used. It only triggers redirectFromCart, which decides between
	 * checkout and login.
	 */
	public void loadCustomerDetails() {
		startLodingPopup();
		GsonRequest<CustomerAddressInfoJsonResult> myReq = new GsonRequest<CustomerAddressInfoJsonResult>(
				CreateApiUrl.createWithParameters(AppUrls.GETADDRESSES,
						new String[]{"{cityid}",GlobalDataModel.SelectedCityId+""}), CustomerAddressInfoJsonResult.class,
						null, onAddressReceived(), onRequestError());
				WelnobexVolley.addToRequestQueue(myReq);
	}
	private Response.Listener<CustomerAddressInfoJsonResult> onAddressReceived() {
		return new Response.Listener<CustomerAddressInfoJsonResult>() {
			@Override
			public void onResponse(CustomerAddressInfoJsonResult response) {
				redirectFromCart();
			}
		};
	}

	public void loadCouponsAndPromotions(int branchId,float total,Restaurant res) {
        // Skips the request for a null restaurant, a total of 0 or less, or the same total as the
        // last request. For example, a second call with 12.5 after a request for 12.5 returns at
        // once.
        if(res == null || total <= 0 || couponRefreshedAmount == total)
            return;
        // When the restaurant offers neither meal deals nor coupons, nothing is sent and
        // couponRefreshedAmount keeps its old value.
        if(res.isMealDealAvailable || res.isCouponAvailable) {
            startLodingPopup();
            Cart cart = Cart.getInstance();
            isNonCombinationalItemPresent = cart.isNonCombinationalPromotionalItemPresent();
            // Recorded before the reply arrives, so a repeated call with the same total is skipped
            // even while this request is pending; a failed request clears it for a retry.
            couponRefreshedAmount = total;
            GsonRequest<CouponsAndPromotionsRM> couponReq = new GsonRequest<CouponsAndPromotionsRM>(
                    CreateApiUrl.createWithParameters(AppUrls.GETQUALIFIEDCOUPONS, new String[]{"{branchId}", branchId + "", "{areaId}",
                            GlobalDataModel.SelectedAreaId + "", "{total}", total + ""}), CouponsAndPromotionsRM.class,
                    null, onCouponsAndPromotionsRecieved(), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            couponRefreshedAmount = 0;
                            onRequestError().onErrorResponse(error);
                        }
                    });
            WelnobexVolley.addToRequestQueue(couponReq);
        }
    }

	private Response.Listener<CouponsAndPromotionsRM> onCouponsAndPromotionsRecieved() {
		return new Response.Listener<CouponsAndPromotionsRM>() {
			@Override
			public void onResponse(CouponsAndPromotionsRM response) {
				stopLodingPopup();
                // An empty array is stored in the cart as null, and a null field leaves the cart's
                // current value untouched. The callback flag is true whenever either field is
                // non-null. For example, empty coupons with null promotions give setCoupons(null),
                // leave the promotions as they were and pass true.
                if(response.result.coupons != null)
					Cart.getInstance().setCoupons(response.result.coupons.length >0 ?  response.result.coupons : null);
                if(response.result.promotions != null)
                    Cart.getInstance().setPromotions(response.result.promotions.length > 0 ?  response.result.promotions : null);
				onCouponsAndPromotionsLoaded(response.result.coupons != null || response.result.promotions != null);
            }};
	}

	/**
	 * The global selection is set before the request because the reply listener writes the
	 * delivery areas onto GlobalDataModel.SELECTED.restaurant.
	 */
	public void getRestaurantMenu(Restaurant resaurant) {
		GlobalDataModel.SELECTED.restaurant=resaurant;
		GsonRequest<MenuItemResponse> menuReq = new GsonRequest<MenuItemResponse>(
				CreateApiUrl.createWithParameters(
						AppUrls.GETMENUSECTIONSWITHRESTAURANTINFO, new String[] {
								"{restautandid}", resaurant.getId() + "",
								"{Branchid}", resaurant.getBranchId() + "",
								"{areaid}", GlobalDataModel.SelectedAreaId + "" }), MenuItemResponse.class,
						null, onResultRecieved(), onRequestError());
		WelnobexVolley.addToRequestQueue(menuReq);
	}
	private Response.Listener<MenuItemResponse> onResultRecieved() {
		return new Response.Listener<MenuItemResponse>() {
			@Override
			public void onResponse(MenuItemResponse response) {
				stopLodingPopup();
                GlobalDataModel.JSON.menuItemsResponseModel = response.result;
                GlobalDataModel.SELECTED.restaurant.setDelAreas(response.result.deliveryAreas);
                onMenuLoadingCompleted();
            }
		};
	}
	public void loadRestaurantDetails(int restaurantId,int branchId,int areaId) {
		startLodingPopup();
		GsonRequest<RestaurantRefreshRM> restaurantReq = new GsonRequest<RestaurantRefreshRM>(
				CreateApiUrl.createWithParameters(AppUrls.RESTAURANT_DETAILS, new String[]{"{restaurantid}", restaurantId +""
                        ,"{areaid}",areaId + "","{branchid}",branchId +""}),
				RestaurantRefreshRM.class, null, onRestaurantRecieved(), onRequestError());
		WelnobexVolley.addToRequestQueue(restaurantReq);
    }
	
	private Response.Listener<RestaurantRefreshRM> onRestaurantRecieved() {
		return new Response.Listener<RestaurantRefreshRM>() {
			@Override
			public void onResponse(RestaurantRefreshRM response) {
				stopLodingPopup();
				// With a null result the popup is still stopped, but neither the cart nor the
				// subclass is notified.
				if(response.result != null)
				{
					Cart.getInstance().refreshRestaurant(response.result, getActivity(), GlobalDataModel.SelectedAreaId);
					onRestaurantDetailsRefreshed();
				}
			}
		};
	}
}
