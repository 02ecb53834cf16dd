/*
 * Fetches restaurant data with Volley GsonRequests built from URL templates and writes the results
 * into GlobalDataModel before notifying a RestaurantInfoListener. The menu request fills both the
 * selected restaurant and the menu model, then fires the restaurant and menu callbacks in that
 * order. The detail request only replaces the selected restaurant and fires the restaurant
 * callback. Errors from both requests go through one shared error listener, and unregister
 * detaches the listener without touching requests already queued.
 */
package library.welnobex.mvp.restaurantinfo;

import JsonModels.Response.MenuItemResponse;
import JsonModels.Response.RestaurantRefreshRM;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import library.welnobex.com.talabatlib.CreateApiUrl;
import library.welnobex.mvp.IGlobalListener;

public class RestaurantInfoInteractor implements IRestaurantInfoInteractor {

    /**
     * Set to null by unregister; both success callbacks check it for null before notifying.
     */
    private RestaurantInfoListener restaurantInfoListener;

    /**
     * Package-private; the presenter creates it and passes itself as the listener.
     */
    RestaurantInfoInteractor(RestaurantInfoListener restaurantInfoListener) {
        this.restaurantInfoListener = restaurantInfoListener;
    }

    @Override
    public void getRestaurantMenu(int restaurantid, int areaid, int branchid) {
        // The String array pairs each placeholder token with its value, e.g. restaurant 12, branch
        // 3, area 7 give "{restautandid}","12","{Branchid}","3","{areaid}","7".
        GsonRequest<MenuItemResponse> menuReq =
                new GsonRequest<MenuItemResponse>(CreateApiUrl.createWithParameters(AppUrls.GETMENUSECTIONSWITHRESTAURANTINFO,
                        new String[]{"{restautandid}", String.valueOf(restaurantid), "{Branchid}", String.valueOf(branchid), "{areaid}", String.valueOf(areaid)}), MenuItemResponse.class, null, onResultRecieved(), onRequestError());
        // Volley runs the request asynchronously; the outcome arrives later through
        // onResultRecieved or onRequestError.
        WelnobexVolley.addToRequestQueue(menuReq);
    }

    private Response.Listener<MenuItemResponse> onResultRecieved() {
        return new Response.Listener<MenuItemResponse>() {
            @Override
            public void onResponse(MenuItemResponse response) {
                // The response is applied only when a restaurant is already selected; with none
                // selected, the menu data is also dropped and neither callback fires.
                if (GlobalDataModel.SELECTED.restaurant != null) {
                    // The restaurant is stored and announced before the menu, so the presenter
                    // fills the info views before restaurantInfoLoaded is signalled.
                    GlobalDataModel.SELECTED.restaurant = response.result.restaurant;

                    if (restaurantInfoListener != null) {
                        restaurantInfoListener.onRestaurantLoadingCompleted();
                    }

                    // Keeps the whole result object as the menu model, not just its restaurant.
                    GlobalDataModel.JSON.menuItemsResponseModel = response.result;
                    if (restaurantInfoListener != null) {
                        restaurantInfoListener.onMenuLoadingCompleted();
                    }
                }
            }
        };
    }

    @Override
    public void getRestaurantInfo(int restaurantid, int areaid, int branchid) {
        // The argument order changes here because loadRestaurantDetails takes branch before area.
        loadRestaurantDetails(restaurantid, branchid, areaid);
    }

    private void loadRestaurantDetails(final int restaurantid, final int branchid, final int areaid) {
        // These placeholder tokens are all lowercase and differ from those of the menu request.
        GsonRequest<RestaurantRefreshRM> restaurantReq = new GsonRequest<RestaurantRefreshRM>(CreateApiUrl.createWithParameters(AppUrls.RESTAURANT_DETAILS,
                new String[]{"{restaurantid}", String.valueOf(restaurantid), "{areaid}", String.valueOf(areaid), "{branchid}", String.valueOf(branchid)}), RestaurantRefreshRM.class, null, onRestaurantRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(restaurantReq);
    }

    /**
     * Stores a non-null result as the selected restaurant and notifies the listener.
     */
    private Response.Listener<RestaurantRefreshRM> onRestaurantRecieved() {
        return new Response.Listener<RestaurantRefreshRM>() {
            @Override
            public void onResponse(final RestaurantRefreshRM response) {
                if (response.result != null) {
                    Log.d("Restaurant", "Details recieved");
                    // Unlike the menu path, this overwrites the selected restaurant even when none
                    // was selected before.
                    GlobalDataModel.SELECTED.restaurant = response.result;
                    if (restaurantInfoListener != null) {
                        restaurantInfoListener.onRestaurantLoadingCompleted();
                    }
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
                // Reads the field when the error arrives, so after unregister the listener passed
                // is null.
                IGlobalListener.passError(restaurantInfoListener, error);
            }
        };
    }

    @Override
    public void unregister() {
        // Only the listener is dropped; queued requests are not cancelled, so their responses can
        // still write to GlobalDataModel.
        restaurantInfoListener = null;
    }
}
