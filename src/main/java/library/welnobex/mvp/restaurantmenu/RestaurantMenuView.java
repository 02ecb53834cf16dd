/*
 * Screen operations the menu presenter calls: rendering the menu, prompting a restaurant switch,
 * confirming an added item, updating the cart preview and its padding, opening item details, and
 * supplying a Context for cart storage.
 */
package library.welnobex.mvp.restaurantmenu;

import android.content.Context;

import datamodels.CartMenuItem;
import datamodels.Restaurant;

public interface RestaurantMenuView {

    void setRestaurantMenu();

    void showRestaurantChangePopup(Restaurant restaurant, CartMenuItem cartMenuItem);

    void onItemAdded(CartMenuItem cartMenuItem);

    void setCartItemQuantity(int cartItemsQuantity);

    void showBottomLayout(boolean isMinAmountPassed, String qualifyingAmount, String buttonText);

    void hideCartPreview();

    void onNavigateToItemDetails(CartMenuItem cartMenuItem);

    void setCartPreviewPaddingVisibility(boolean show);

    Context getContext();
}
