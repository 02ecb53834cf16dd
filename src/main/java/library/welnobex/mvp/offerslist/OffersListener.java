/*
 * Callback contract for results: an array of offers, or one restaurant delivered together with its
 * delivery areas and cities.
 */
package library.welnobex.mvp.offerslist;

import datamodels.City;
import datamodels.DeliveryArea;
import datamodels.Offers;
import datamodels.Restaurant;

import library.welnobex.mvp.IGlobalListener;

public interface OffersListener extends IGlobalListener {
    void onOffersListLoaded(Offers[] offers);

    void onRestaurantDetailsLoaded(Restaurant restaurant, DeliveryArea[] deliveryAreas, City[] cities);
}
