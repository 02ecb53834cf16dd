/*
 * Loads a restaurant's menu for a list screen. setSelectedRestaurant records the restaurant in
 * GlobalDataModel.SELECTED, shows a loading popup and requests the menu sections with the
 * restaurant, branch and selected area ids. On success the listener stops the popup, tracks the
 * load and passes response.result to the subclass. Errors go to the inherited onRequestError.
 */
package library.welnobex.com.talabatlib;

import JsonModels.MenuItemsResponseModel;
import JsonModels.Response.MenuItemResponse;

import com.android.volley.Response;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexFragment;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Restaurant;

import tracking.AppTracker;

public abstract  class RestaurantListLibFragment extends WelnobexFragment{


    public abstract void onMenuLoadingCompleted(MenuItemsResponseModel menu) ;

    public void setSelectedRestaurant(Restaurant resaurant) {

        startLodingPopup();
        // The restaurant is set globally before the request so the response listener can read it
        // for tracking. A later selection overwrites it.
        GlobalDataModel.SELECTED.restaurant = resaurant;
        // Each placeholder is followed by its value. For example, restaurant 12, branch 4 and area
        // 9 fill "{restautandid}", "{Branchid}" and "{areaid}" with "12", "4" and "9".
        String url = CreateApiUrl.createWithParameters(AppUrls.GETMENUSECTIONSWITHRESTAURANTINFO,
                new String[]{"{restautandid}", "" + resaurant.getId(),
                        "{Branchid}", "" + resaurant.getBranchId(),
                        "{areaid}", "" + GlobalDataModel.SelectedAreaId
                });

        GsonRequest<MenuItemResponse> menuRequest = new GsonRequest<MenuItemResponse>(url,
                MenuItemResponse.class, null, onResultRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(menuRequest);

    }

    private Response.Listener<MenuItemResponse> onResultRecieved() {
        return new Response.Listener<MenuItemResponse>() {
            @Override
            public void onResponse(MenuItemResponse response) {
                stopLodingPopup();
                // Tracking is skipped if the global selection is null when the response arrives.
                // The menu is still delivered.
                if (GlobalDataModel.SELECTED.restaurant != null) {
                    AppTracker.onRestaurantInfoLoaded(RestaurantListLibFragment.this.getActivity(), GlobalDataModel.SELECTED.restaurant);
                }
                onMenuLoadingCompleted(response.result);
            }
        };
    }
}
