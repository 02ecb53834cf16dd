/*
 * Screen operations the presenter drives to show restaurant details: one setter per field,
 * visibility switches for the optional tax and charge rows, a choose-area placeholder, and a
 * signal that the menu has finished loading.
 */
package library.welnobex.mvp.restaurantinfo;

import com.welnobex.helpers.Welnobex;

public interface RestaurantInfoView extends Welnobex {
    void setAreaName(String areaName);

    /**
     * Receives the restaurant's statusType value unmapped.
     */
    void setStatus(int status);

    void setCityName(String cityName);

    void setCuisines(String cuisines);

    void setWorkkinghrs(String deliverySchedule);

    void setDeliveryTime(String deliveryTime);

    void setMinimumOrder(String displayMinimumAmount);

    void setRestaurantDeliveryCharges(String displayDeliveryCharges);

    void setChooseAreaView();

    void setAlternateDeliveryChargeText(String altDelChargetxt);

    /**
     * RestaurantInfoPresenter passes only true to these visibility methods, along with a
     * display-formatted amount.
     */
    void setMunicipalityTaxVisibility(boolean isVisible, String municipalityText);

    void setAlternateMunicipalityTaxText(String alternateMunicipalityText);

    void setWelnobexChargesVisibility(boolean isVisible, String welnobexChargeText);

    /**
     * May receive the fallback texts "t" or "d" when no alternate text is set.
     */
    void setAlternateWelnobexChargeText(String altWelnobexChargetxt);

    void setTouristTaxVisibility(boolean isVisible, String displayTouristTax);

    void setAlternateTouristTaxText(String altTouristTaxtxt);

    void controlCityVisibility(boolean isCityVisible);

    void setPostDatedDelivery(boolean hasPreOrdering);

    void setPaymentMethods(boolean isDebit, boolean isCredit);

    /**
     * Called once the menu model has been stored.
     */
    void restaurantInfoLoaded();

}
