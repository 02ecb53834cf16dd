/*
 * Fragment logic for a customer's past orders: it fetches the order list or order details and
 * rebuilds the cart from a previous order. List and details responses go to the same handler and
 * on to the onOrdersListRecieved hook. A reorder response is kept in selectedRestaurant and
 * reoderitems so that, when the cart already holds items, the subclass can show an alert and later
 * call loadCartForAnotherRestarant to clear and refill it.
 */
package library.welnobex.com.talabatlib;

import JsonModels.Response.OrderListRM;
import JsonModels.Response.ReorderRM;

import lorviro.Cart;

import com.android.volley.Response;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexFragment;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.CartMenuItem;
import datamodels.OrderInfo;
import datamodels.ReorderItem;
import datamodels.Restaurant;

public abstract class OrderListScreenModel extends WelnobexFragment {

    public OrderInfo[] orders;
    private Restaurant selectedRestaurant;
    /**
     * Filled by each reorder response that has both restaurant and items;
     * loadCartForAnotherRestarant reads it together with selectedRestaurant.
     */
    private ReorderItem[] reoderitems;

    public void getOrderList(){
        startLodingPopup();
        // The {CityId} and {areaId} placeholders are filled from the current global selection at
        // call time.
        GsonRequest<OrderListRM> myReq = new GsonRequest<OrderListRM>(
                CreateApiUrl.createWithParameters(AppUrls.ORDERLIST,
                        new String[]{"{CityId}", "" + GlobalDataModel.SelectedCityId, "{areaId}", "" + GlobalDataModel.SelectedAreaId}),
                OrderListRM.class,
                null,
                onOrderListRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(myReq);
    }

    /**
     * The URL carries the order id and the current area; the response is handled by
     * onCartRecieved.
     */
    public void reoder(OrderInfo order){
        startLodingPopup();
        GsonRequest<ReorderRM> myReq = new GsonRequest<ReorderRM>(
                CreateApiUrl.createWithParameters(AppUrls.GETORDERITEMS,
                        new String[]{"{orderid}", "" + order.oid,"{areaId}","" + GlobalDataModel.SelectedAreaId}),
                ReorderRM.class,
                null,
                onCartRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(myReq);
    }

    public void getOrderDetails(OrderInfo order){
        startLodingPopup();
        GsonRequest<OrderListRM> myReq = new GsonRequest<OrderListRM>(
                CreateApiUrl.createWithParameters(AppUrls.ORDER_DETAILS,
                        new String[]{"{CityId}", "" + GlobalDataModel.SelectedCityId}),
                OrderListRM.class,
                null,
                onOrderListRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(myReq);
    }


    private Response.Listener<OrderListRM> onOrderListRecieved(){
        return new Response.Listener<OrderListRM>() {
            @Override
            public void onResponse(OrderListRM response) {
                stopLodingPopup();
                onOrdersListRecieved(response);
            }
        };
    }

    private Response.Listener<ReorderRM> onCartRecieved(){
        return new Response.Listener<ReorderRM>() {
            @Override
            public void onResponse(ReorderRM response) {
                stopLodingPopup();

                // Both restaurant and items must be present to load anything; if either is missing
                // and err is null, nothing is shown.
                if ((response.result.restaurant != null) && (response.result.items != null)){
                    Cart cart = Cart.getInstance();
                    Restaurant restaurant = response.result.restaurant;
                    selectedRestaurant = response.result.restaurant;
                    reoderitems = response.result.items;

                    // Any items already in the cart, even from the same restaurant, trigger the
                    // alert instead of merging.
                    if (cart.hasItems()){
                        showCartClearAlert();
                    }else {
                        cart.setRestaurant(restaurant,getActivity());
                        loadCart(cart, response.result.items);
                    }
                }else if (response.result.err != null){
                    showOrderLoadingError(response.result.err);
                }

            }
        };
    }

    /**
     * Adds each item in order, then calls onCartLoaded once; an empty array only triggers the
     * hook.
     */
    private void loadCart(Cart cart, ReorderItem[] items){
        for (ReorderItem item : items){
            CartMenuItem menuItem = CartMenuItem.createWith(item);
            cart.addItem(menuItem,getActivity());
        }
        onCartLoaded();
    }

    protected void loadCartForAnotherRestarant(){

        // Precondition: a reorder response has already stored the restaurant and items. The coupon
        // amount is reset and the cart cleared before the new restaurant is set.
        CartFragmenetModel.couponRefreshedAmount = 0;
        Cart cart = Cart.getInstance();
        cart.clearCart(getActivity());
        cart.setRestaurant(selectedRestaurant, getActivity());
        loadCart(cart, reoderitems);

    }

    public abstract void onOrdersListRecieved(OrderListRM orderList);

    public abstract void onCartLoaded();

    public abstract void showCartClearAlert();

    public abstract void showNoOrdersFound();

    public abstract void showOrderLoadingError(String message);

    public abstract void goToLoginScreen();

}
