/*
 * Decides how a tapped menu item reaches the shared Cart singleton and keeps the menu screen's
 * cart preview in step with it. Items with choices open a details screen instead. Other items are
 * added with quantity 1 when the cart is empty or already belongs to this restaurant. Otherwise
 * the view asks the user to switch restaurants, and that choice comes back through
 * changeRestaurantAndAddItem. Every add goes through addItemToCart, which tracks it and tells the
 * view.
 */
package library.welnobex.mvp.restaurantmenu;

import android.content.Context;

import lorviro.Cart;

import com.welnobex.helpers.GlobalDataModel;

import datamodels.CartMenuItem;
import datamodels.Restaurant;

import tracking.AppTracker;

public class RestaurantMenuPresenter implements IRestaurantMenuPresenter {

    private RestaurantMenuView restaurantMenuView;

    public RestaurantMenuPresenter(RestaurantMenuView restaurantMenuView) {
        this.restaurantMenuView = restaurantMenuView;
    }

    @Override
    public void setUpViews() {
        restaurantMenuView.setRestaurantMenu();
    }

    @Override
    public void addItem(Restaurant restaurant, CartMenuItem cartMenuItem) {

        if (cartMenuItem.hasChoices())
            restaurantMenuView.onNavigateToItemDetails(cartMenuItem);
        else {
            Cart cart = Cart.getInstance();
            // Quantity is set to 1 before branching, so an item deferred to the switch popup still
            // reaches changeRestaurantAndAddItem with quantity 1.
            cartMenuItem.setQuantity(1);
            if (cart.hasItems()) {
                if (cart.isRestaurantCart(restaurant))
                    addItemToCart(cart, cartMenuItem);
                else {
                    // The popup receives the globally selected restaurant rather than the
                    // restaurant argument.
                    restaurantMenuView.showRestaurantChangePopup(GlobalDataModel.SELECTED.restaurant, cartMenuItem);
                }
            } else {
                cart.setRestaurant(restaurant, restaurantMenuView.getContext());
                addItemToCart(cart, cartMenuItem);
            }
        }
    }

    @Override
    public void changeRestaurantAndAddItem(Context context, Restaurant restaurant, CartMenuItem cartMenuItem) {
        Cart cart = Cart.getInstance();
        cart.setRestaurant(restaurant, context);
        addItemToCart(cart, cartMenuItem);
    }

    @Override
    public void onResume() {
        Cart cart = Cart.getInstance();
        // The preview is shown only when the cart has items and belongs to the restaurant selected
        // in the list screen; otherwise the preview and its padding are hidden.
        if (cart.hasItems() && cart.isRestaurantCart(GlobalDataModel.SELECTED.restaurant)) {
            restaurantMenuView.setCartItemQuantity(cart.getCartCount());
            restaurantMenuView.showBottomLayout(cart.isMinimumOrderAmountPassed(), cart.getQualifyAmount(), cart.getCartSubTotalDisplayPrice());
            restaurantMenuView.setCartPreviewPaddingVisibility(true);
        } else {
            restaurantMenuView.hideCartPreview();
            restaurantMenuView.setCartPreviewPaddingVisibility(false);
        }
    }

    private void addItemToCart(Cart cart, CartMenuItem cartMenuItem) {
        cart.addItem(cartMenuItem, restaurantMenuView.getContext());

        // The restaurant object comes from the cart, while the id and name come from the global
        // selection.
        AppTracker.onItemAddedToCart(restaurantMenuView.getContext(),
                Cart.getInstance().getRestaurant(),
                cartMenuItem,
                AppTracker.getRestaurantId(GlobalDataModel.SELECTED.restaurant),
                AppTracker.getRestaurantName(GlobalDataModel.SELECTED.restaurant)
        );

        restaurantMenuView.onItemAdded(cartMenuItem);
    }


    @Override
    public void onDestroy() {
        restaurantMenuView = null;
    }

}
