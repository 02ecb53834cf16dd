/*
 * Holds a restaurant list result together with its base URL, as plain public fields.
 */
package library.welnobex.com.talabatlib;

import JsonModels.RestaurantListJM;

public class  RestuarntListResponse  {

    public  String baseUrl ;
    public RestaurantListJM result;
}
