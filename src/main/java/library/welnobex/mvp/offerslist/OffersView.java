/*
 * View contract that receives offers already turned into a list of display models, plus restaurant
 * details in the same three-part shape the listener uses.
 */
package library.welnobex.mvp.offerslist;

import com.welnobex.helpers.Welnobex;

import datamodels.City;
import datamodels.DeliveryArea;
import datamodels.OffersDisplayModel;
import datamodels.Restaurant;

import java.util.ArrayList;

public interface OffersView extends Welnobex {

     void onOffersLoaded(ArrayList<OffersDisplayModel> offers);

     void onRestaurantDetailsLoaded(Restaurant restaurant, DeliveryArea[] deliveryAreas, City[] cities);
}
