/*
 * Connects the restaurant list view to a RestaurantListInteractor that it creates with itself as
 * listener. Interactor results and errors come back through the listener methods and are forwarded
 * to the view. Selecting a restaurant stores it in a field. An open restaurant goes straight to
 * menu loading; otherwise the view shows an alert, and a later userContinuing call reuses the
 * stored restaurant. onDestroy nulls the view and interactor, so the presenter is not usable
 * afterwards.
 */
package library.welnobex.mvp.restaurantlist;

import JsonModels.MenuItemsResponseModel;

import android.content.Context;

import lorviro.ShowCaseViewLogic;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;

import datamodels.Restaurant;

public class RestaurantListPresenter implements IRestaurantListPresenter, RestaurantListListener {

    private IRestaurantListInteractor iRestaurantListInteractor;
    private RestaurantListView restaurantListView;
    private Restaurant restaurant;

    public RestaurantListPresenter(RestaurantListView restaurantView) {
        restaurantListView = restaurantView;
        // Passing this makes the presenter the interactor's listener, so results arrive through
        // onRefreshRestaurantListLoaded, onMenuLoadingCompleted and the error callbacks.
        iRestaurantListInteractor = new RestaurantListInteractor(this);
    }

    @Override
    public void onRefreshRestaurantListLoaded() {
        restaurantListView.swipeShowRefreshRestaurantListLoaded();
    }

    @Override
    public void onNetworkError() {
        restaurantListView.onNetworkError();
    }

    @Override
    public void onServerError(VolleyError error) {
        restaurantListView.onServerError(error);
    }

    @Override
    public void onDataError() {
        restaurantListView.onDataError();
    }


    @Override
    public void findRefreshRestaurant() {
        // No refresh is requested until an area id above zero is selected. Page is always 0 here,
        // so each refresh starts from the first page.
        if (GlobalDataModel.SelectedAreaId > 0)
            iRestaurantListInteractor.getRefreshRestaurants(GlobalDataModel.SelectedAreaId, GlobalDataModel.SelectedCityId, 0);
    }

    @Override
    public void showResturantList() {
        restaurantListView.showRestaurantList();

        // At most one showcase page is shown per call: page 0 for the list wins, and page 1 for
        // shake is shown only when showRestaurantListShowCase returns false.
        if (ShowCaseViewLogic.getInstance().showRestaurantListShowCase()) {
            restaurantListView.showShowCaseView(0);
        } else if (ShowCaseViewLogic.getInstance().showShakeShowCase()) {
            restaurantListView.showShowCaseView(1);
        }
    }

    @Override
    public void setSelectedRestaurant(Context toContext, Restaurant restaurant) {
        // Stored so that a later userContinuing call, such as one after an alert, acts on this
        // restaurant.
        this.restaurant = restaurant;
        // statusType 0 continues directly, 1 shows the closed alert, and any other value, for
        // example 2, shows the busy alert.
        if (restaurant.statusType == 0) {
            userContinuing();

        } else if (restaurant.statusType == 1) {
            restaurantListView.showAlert(RestaurantListView.RESTAURANT_CLOSED, restaurant.getName());
        } else {
            restaurantListView.showAlert(RestaurantListView.RESTAURANT_BUSY, restaurant.getName());
        }
    }

    @Override
    public void userContinuing() {
        // Set in the shared model before the menu request starts; RestaurantMenuPresenter reads
        // this value to decide whether the cart belongs to the shown restaurant.
        GlobalDataModel.SELECTED.restaurant = this.restaurant;
        restaurantListView.startLoadingPopup();
        iRestaurantListInteractor.getRestaurantMenu(this.restaurant);
    }

    @Override
    public void setShowCaseViewDismissed(int pagenumber) {
        // Any page number other than 0 marks the shake showcase as seen. In both cases the flags
        // are then saved using the view's context.
        if (pagenumber == 0)
            ShowCaseViewLogic.getInstance().setShowRestaurantListShowCase();
        else
            ShowCaseViewLogic.getInstance().setShakeShowCase();

        ShowCaseViewLogic.getInstance().saveToPrefs(restaurantListView.getContext());
    }

    @Override
    public void onMenuLoadingCompleted(MenuItemsResponseModel menuItemsResponseModel) {
        restaurantListView.onMenuLoadingCompleted(menuItemsResponseModel);
    }


    @Override
    public void onDestroy() {
        restaurantListView = null;
        // The null check lets a second onDestroy call pass without error, because the first call
        // set the field to null.
        if (iRestaurantListInteractor != null)
            iRestaurantListInteractor.unregister();

        iRestaurantListInteractor = null;
    }

}
