/*
 * Sends Volley requests for the restaurant list screen and hands each reply either to a listener
 * or to shared state in GlobalDataModel. A refresh posts the selected area and city with the
 * global country, then stores the list and image base URL globally before telling the listener.
 * Menu and details requests fill URL placeholders with the restaurant's ids and the globally
 * selected area. Menu results go to the listener, while details only replace the selected
 * restaurant, with no callback. All three requests share one error listener, and unregister clears
 * the listener so that late replies still update global state but reach no view.
 */
package library.welnobex.mvp.restaurantlist;

import JsonModels.Request.RestaurantReq;
import JsonModels.Response.MenuItemResponse;
import JsonModels.Response.RestaurantRefreshRM;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Restaurant;

import library.welnobex.com.talabatlib.CreateApiUrl;
import library.welnobex.mvp.IGlobalListener;
import library.welnobex.com.talabatlib.RestuarntListResponse;

/**
 * Restaurant list loads: pull-to-refresh list, the chosen restaurant's menu and its details.
 */
public class RestaurantListInteractor implements IRestaurantListInteractor {

    private RestaurantListListener restaurantListListener;

    public RestaurantListInteractor(RestaurantListListener restaurantListListener) {
        this.restaurantListListener = restaurantListListener;
    }

    @Override
    public void getRefreshRestaurants(int areaId, int cityId, int page) {
        // The country is read from global state rather than passed in, so SelectedCountryId must
        // be set before this call.
        RestaurantReq restaurantReq = new RestaurantReq(areaId, cityId, GlobalDataModel.SelectedCountryId);
        GsonRequest<RestuarntListResponse> restaurantListRequest = new GsonRequest<RestuarntListResponse>(
                Request.Method.POST, AppUrls.GETRESTANTS, RestuarntListResponse.class,
                null, restaurantReq.getJsonBody(), onRefreshRestaurantsRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(restaurantListRequest);
    }

    private Response.Listener<RestuarntListResponse> onRefreshRestaurantsRecieved() {
        return new Response.Listener<RestuarntListResponse>() {
            @Override
            public void onResponse(RestuarntListResponse response) {
                // The globals are written before the callback, so the listener can read the new
                // list from GlobalDataModel.
                GlobalDataModel.restaurants = response.result.restaurants;
                GlobalDataModel.imageBaseUrl = response.baseUrl;
                // Read by the restaurant list screen, which reloads its rows on resume.
                GlobalDataModel.REFRESHFLAGS.isRestaurantListRefreshed = true;
                // The listener is null after unregister; the globals above are still updated for a
                // reply that arrives late.
                if (restaurantListListener != null)
                    restaurantListListener.onRefreshRestaurantListLoaded();
            }
        };
    }

    @Override
    public void getRestaurantMenu(Restaurant restaurant) {
        // The array alternates placeholder and value, and each id is turned into a string by
        // concatenation; the area comes from the global selection, not from the restaurant.
        GsonRequest<MenuItemResponse> menuReq = new GsonRequest<MenuItemResponse>(CreateApiUrl.createWithParameters(AppUrls.GETMENUSECTIONSWITHRESTAURANTINFO,
                new String[]{"{restautandid}", "" + restaurant.getId(), "{Branchid}", "" + restaurant.getBranchId(), "{areaid}", "" + GlobalDataModel.SelectedAreaId}),
                MenuItemResponse.class, null, onMenuRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(menuReq);
    }

    private Response.Listener<MenuItemResponse> onMenuRecieved() {
        return new Response.Listener<MenuItemResponse>() {
            @Override
            public void onResponse(MenuItemResponse response) {
                if (restaurantListListener != null)
                    restaurantListListener.onMenuLoadingCompleted(response.result);
            }
        };
    }

    @Override
    public void getRestaurantDetails(Restaurant restaurant) {
        // This uses the same pairing as the menu URL, but with this endpoint's own placeholder
        // names and order.
        GsonRequest<RestaurantRefreshRM> detailsReq = new GsonRequest<RestaurantRefreshRM>(CreateApiUrl.createWithParameters(AppUrls.RESTAURANT_DETAILS,
                new String[]{"{restaurantid}", "" + restaurant.getId(), "{areaid}", "" + GlobalDataModel.SelectedAreaId, "{branchid}", "" + restaurant.getBranchId()}),
                RestaurantRefreshRM.class, null, onRestaurantRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(detailsReq);
    }

    /**
     * No listener call follows, so callers see the update only by reading SELECTED.restaurant;
     * errors still reach the listener.
     */
    private Response.Listener<RestaurantRefreshRM> onRestaurantRecieved() {
        return new Response.Listener<RestaurantRefreshRM>() {
            @Override
            public void onResponse(RestaurantRefreshRM response) {
                // The refreshed details replace the selected restaurant.
                GlobalDataModel.SELECTED.restaurant = response.result;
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
                // The listener is read when the error arrives, so it is null if unregister ran
                // first.
                IGlobalListener.passError(restaurantListListener, error);
            }
        };
    }

    @Override
    public void unregister() {
        // No queued request is cancelled, so replies still write their global results.
        restaurantListListener = null;
    }
}
