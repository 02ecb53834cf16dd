/*
 * Adds a menu item to the singleton Cart while keeping the cart tied to one restaurant. A quantity
 * of 0 becomes 1. If the cart has no restaurant, it takes the selected one. If the cart's
 * restaurant matches the selection, the item is added directly. A different restaurant with items
 * already in the cart triggers showCartClearAlert. A different restaurant with an empty cart goes
 * through proceedWithItemAddition. Every completed addition shows the toast and is tracked.
 */
package library.welnobex.com.talabatlib;

import lorviro.Cart;

import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBaseWOMenu;

import datamodels.CartMenuItem;

import tracking.AppTracker;

public abstract class RestaurantScreenModel extends WelnobexBaseWOMenu {
    public void addItemToCart(CartMenuItem cartMenuItem) {

        Cart cart = Cart.getInstance();
        // A quantity of 0 is bumped to 1, so an item always enters the cart with a positive count.
        if (cartMenuItem.getQuantity() == 0) {
            cartMenuItem.setQuantity(1);
        }

        if (cart.getRestaurant() != null) {
            // Now check wether this is same cart .

            if (cart.isRestaurantCart(GlobalDataModel.SELECTED.restaurant)) {
                cart.addItem(cartMenuItem, this);
                showToast();
                AppTracker.onItemAddedToCart(this, cart.getRestaurant(), cartMenuItem, AppTracker.getRestaurantId(cart.getRestaurant()), AppTracker.getRestaurantName(cart.getRestaurant()));
            } else if (cart.hasItems()) {
                // The item is not added here. The subclass decides what happens through its alert.
                showCartClearAlert(cartMenuItem);
            } else {
                proceedWithItemAddition(cartMenuItem);
            }
        } else {
            cart.setRestaurant(GlobalDataModel.SELECTED.restaurant, this);
            cart.addItem(cartMenuItem, this);
            showToast();
            AppTracker.onItemAddedToCart(this, cart.getRestaurant(), cartMenuItem, AppTracker.getRestaurantId(cart.getRestaurant()), AppTracker.getRestaurantName(cart.getRestaurant()));
        }
    }

    public abstract void showCartClearAlert(CartMenuItem cartMenuItem);

    public void proceedWithItemAddition(CartMenuItem cartMenuItem) {
        // The coupon amount is reset to 0 before the cart's restaurant is replaced with the
        // current selection.
        CartFragmenetModel.couponRefreshedAmount = 0;
        Cart.getInstance().setRestaurant(GlobalDataModel.SELECTED.restaurant, this);
        Cart.getInstance().addItem(cartMenuItem, this);
        showToast();
        AppTracker.onItemAddedToCart(this, Cart.getInstance().getRestaurant(), cartMenuItem, AppTracker.getRestaurantId(Cart.getInstance().getRestaurant()), AppTracker.getRestaurantName(Cart.getInstance().getRestaurant()));
    }

    public abstract void showToast();

}
