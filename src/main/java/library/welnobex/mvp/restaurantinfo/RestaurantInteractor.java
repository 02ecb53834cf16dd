/*
 * Declares a public class with no fields or methods.
 */
package library.welnobex.mvp.restaurantinfo;

public class RestaurantInteractor {
}
