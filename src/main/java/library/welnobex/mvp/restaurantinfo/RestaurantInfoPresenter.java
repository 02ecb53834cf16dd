/*
 * Connects the restaurant info screen to a RestaurantInfoInteractor that it creates with itself as
 * listener. The screen calls the load methods, and the completion callbacks read
 * GlobalDataModel.SELECTED.restaurant to fill the view. The isAreaChoosen flag selects between the
 * full detail layout and a reduced choose-area layout. Network, server and data errors go to the
 * view unchanged. onDestroy clears the view and unregisters the interactor so that later
 * successful responses do not call back.
 */
package library.welnobex.mvp.restaurantinfo;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Country;
import datamodels.Restaurant;

public class RestaurantInfoPresenter implements IRestaurantInfoPresenter, RestaurantInfoListener {

    private RestaurantInfoView restaurantInfoView;
    /**
     * Read once in the constructor, so a later country change is not seen; only its
     * isCityInAddress flag is used.
     */
    private Country country;
    private IRestaurantInfoInteractor restaurantInfoInteractor;
    /**
     * Defaults to true, so the full layout is used unless setAreaChoosen(false) is called before
     * the views are filled.
     */
    private boolean isAreaChoosen = true;

    public RestaurantInfoPresenter(RestaurantInfoView restaurantInfoView) {
        this.restaurantInfoView = restaurantInfoView;
        country = WelnobexUtils.getSelectedCountry();
        // Passing this makes the presenter the interactor's listener, so loads report back through
        // the callbacks below.
        restaurantInfoInteractor = new RestaurantInfoInteractor(this);
    }

    @Override
    public void setRestaurantInfoViews(Restaurant selectedRestaurant) {
        if (isAreaChoosen) {
            // Area and city names come from GlobalDataModel, not from the restaurant passed in.
            restaurantInfoView.setAreaName(GlobalDataModel.SelectedAreaName);
            restaurantInfoView.setStatus(selectedRestaurant.statusType);
            restaurantInfoView.setCityName(GlobalDataModel.SelectedCityName);
            restaurantInfoView.setCuisines(selectedRestaurant.getCuisineString());
            restaurantInfoView.setWorkkinghrs(selectedRestaurant.getDeliverySchedule());
            restaurantInfoView.setDeliveryTime(selectedRestaurant.getDeliveryTime());
            restaurantInfoView.setMinimumOrder(selectedRestaurant.getDisplayMinimumAmount());
            restaurantInfoView.setRestaurantDeliveryCharges(selectedRestaurant.getDisplayDeliveryCharges());

            // Alternate texts are sent only when non-empty; otherwise no call is made for them.
            if (!WelnobexUtils.isNullOrEmpty(selectedRestaurant.altDelChargetxt)) {
                restaurantInfoView.setAlternateDeliveryChargeText(selectedRestaurant.altDelChargetxt);
            }
            // Tax rows are only switched on here, never off: a zero or negative tax makes no
            // visibility call.
            if (selectedRestaurant.municipalityTax > 0) {
                restaurantInfoView.setMunicipalityTaxVisibility(true, selectedRestaurant.getDisplayMunicipalityTax());
                if (!WelnobexUtils.isNullOrEmpty(selectedRestaurant.altMunicipalityText)) {
                    restaurantInfoView.setAlternateMunicipalityTaxText(selectedRestaurant.altMunicipalityText);
                }
            }

            // The charge row is made visible in both branches. Above zero it shows the welnobex
            // charge with altWelnobexText or "t"; otherwise it shows the delivery charge with
            // altDelChargetxt or "d". For example, welnobexCharges 0 with an empty altDelChargetxt
            // shows the delivery amount with "d".
            if (selectedRestaurant.welnobexCharges > 0) {
                restaurantInfoView.setWelnobexChargesVisibility(true, selectedRestaurant.getDisplayWelnobexCharge());
                if (!WelnobexUtils.isNullOrEmpty(selectedRestaurant.altWelnobexText)) {
                    restaurantInfoView.setAlternateWelnobexChargeText(selectedRestaurant.altWelnobexText);
                } else {
                    restaurantInfoView.setAlternateWelnobexChargeText("t");
                }
            } else {
                restaurantInfoView.setWelnobexChargesVisibility(true, selectedRestaurant.getDisplayDeliveryCharges());
                if (!WelnobexUtils.isNullOrEmpty(selectedRestaurant.altDelChargetxt)) {
                    restaurantInfoView.setAlternateWelnobexChargeText(selectedRestaurant.altDelChargetxt);
                } else {
                    restaurantInfoView.setAlternateWelnobexChargeText("d");
                }
            }

            if (selectedRestaurant.touristTax > 0) {
                restaurantInfoView.setTouristTaxVisibility(true, selectedRestaurant.getDisplayTouristTax());
                if (!WelnobexUtils.isNullOrEmpty(selectedRestaurant.altTouristTaxText)) {
                    restaurantInfoView.setAlternateTouristTaxText(selectedRestaurant.altTouristTaxText);
                }
            }

            restaurantInfoView.setPaymentMethods(selectedRestaurant.isAcceptsDebit(), selectedRestaurant.isAcceptsCredit());
            restaurantInfoView.controlCityVisibility(country.isCityInAddress);
            restaurantInfoView.setPostDatedDelivery(selectedRestaurant.hasPreOrderOnClosed);
        } else {
            // Without an area, only cuisines, payment methods and city visibility are set beside
            // the choose-area view; fees, hours, status and taxes are not touched.
            restaurantInfoView.setChooseAreaView();
            restaurantInfoView.setCuisines(selectedRestaurant.getCuisineString());
            restaurantInfoView.setPaymentMethods(selectedRestaurant.isAcceptsDebit(), selectedRestaurant.isAcceptsCredit());
            restaurantInfoView.controlCityVisibility(country.isCityInAddress);
        }
    }

    @Override
    public void loadRestaurantMenu(int restaurantid, int areaid, int branchid) {
        restaurantInfoInteractor.getRestaurantMenu(restaurantid, areaid, branchid);
    }

    @Override
    public void setAreaChoosen(boolean isAreaChoosen) {
        this.isAreaChoosen = isAreaChoosen;
    }

    @Override
    public void loadRestaurantInfo(int restaurantid, int areaid, int branchid) {
        restaurantInfoInteractor.getRestaurantInfo(restaurantid, areaid, branchid);
    }

    @Override
    public void onDestroy() {
        // Clears both references; unregister nulls the interactor's listener, so later successful
        // responses no longer reach this presenter.
        restaurantInfoView = null;
        if (restaurantInfoInteractor != null) {
            restaurantInfoInteractor.unregister();
        }
        restaurantInfoInteractor = null;
    }

    @Override
    public void onMenuLoadingCompleted() {
        // In the menu path this runs right after onRestaurantLoadingCompleted, so the info views
        // are already filled.
        restaurantInfoView.restaurantInfoLoaded();
    }

    @Override
    public void onRestaurantLoadingCompleted() {
        // Uses the global selection the interactor has just written rather than a passed value;
        // both load paths end here.
        setRestaurantInfoViews(GlobalDataModel.SELECTED.restaurant);
    }

    @Override
    public void onNetworkError() {
        // Error callbacks pass straight through to the view without a null check on it.
        restaurantInfoView.onNetworkError();
    }

    @Override
    public void onServerError(VolleyError volleyError) {
        restaurantInfoView.onServerError(volleyError);
    }

    @Override
    public void onDataError() {
        restaurantInfoView.onDataError();
    }
}
