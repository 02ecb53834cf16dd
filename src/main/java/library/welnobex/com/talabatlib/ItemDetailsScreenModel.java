package library.welnobex.com.talabatlib;

import android.content.DialogInterface;
import android.support.annotation.AnyRes;
import android.support.v7.app.AlertDialog;

import lorviro.Cart;

import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBaseWOMenu;

import datamodels.CartMenuItem;
import datamodels.ChoiceSection;

import tracking.AppTracker;

public abstract class ItemDetailsScreenModel extends WelnobexBaseWOMenu {

    public CartMenuItem cartMenuItem;
    private boolean itemAdded = false;

    /**
     * Sets selected product item with a quantity of one
     * and reports the product view
     * @param cartMenuItem
     */
    public void setCartMenuItem(CartMenuItem cartMenuItem) {
        // The caller's object is kept, not copied, so the quantity reset to one below also changes
        // the item the caller passed in.
        this.cartMenuItem = cartMenuItem;
        this.cartMenuItem.setQuantity(1);

        String rName="";
        // With no selected restaurant, the product view is reported with an empty restaurant name.
        if(GlobalDataModel.SELECTED.restaurant!=null)
        {
            rName=AppTracker.getRestaurantName(GlobalDataModel.SELECTED.restaurant);
        }

        AppTracker.onProductView(this,cartMenuItem,rName);
    }

    /**
     * This will set selected choices for a section
     * And triggers delegate price value with updated price value
     * @param choiceSection
     */
    public void setSelectedItemChoicesForSection(ChoiceSection choiceSection){

        cartMenuItem.setSelectedChoicesForSection(choiceSection);
        // Both display prices are recomputed after each change and pushed to itemPriceChanged as
        // current and old price.
        itemPriceChanged(cartMenuItem.getTotalDisplayPrice(true), cartMenuItem.getTotalDisplayOldPrice());
    }

    /**
     * This will set selected item quantity
     * And triggers delegate price value with updated price value
     * @param quantity
     */
    public void setItemQuantity(int quantity){

        cartMenuItem.setQuantity(quantity);
        itemPriceChanged(cartMenuItem.getTotalDisplayPrice(true), cartMenuItem.getTotalDisplayOldPrice());
    }

    /**
     * This will add selected Item to the cart
     * These steps involved here
     *            Check for cart availability
     *            If cart having stored data, compare with current restaurant
     *            If the data is from same restaurant, add to cart
     *            or show user a alert that cart will be cleared
     */
    public void addItemToCart(CartMenuItem item) {
        Cart cart = Cart.getInstance();
        // A cart with no restaurant yet is bound to the selected restaurant before the item goes
        // in.
        if (cart.getRestaurant() != null) {
            // An item from another restaurant is not added here. It goes to showCartClearAlert for
            // the subclass to handle.
            if (cart.isRestaurantCart(GlobalDataModel.SELECTED.restaurant)) {
                cart.addItem(item,this);
                itemAdded();

                AppTracker.onItemAddedToCart(this,cart.getRestaurant(),item,AppTracker.getRestaurantId(cart.getRestaurant()),AppTracker.getRestaurantName(cart.getRestaurant()));
            } else {
                showCartClearAlert(item);
            }
        } else {
            cart.setRestaurant(GlobalDataModel.SELECTED.restaurant,this);

            cart.addItem(item,this);
            AppTracker.onItemAddedToCart(this,cart.getRestaurant(),item,AppTracker.getRestaurantId(cart.getRestaurant()),AppTracker.getRestaurantName(cart.getRestaurant()));

            itemAdded();


        }
    }

    /**
     * Adds the item after the cart is switched to the selected restaurant. The coupon amount is
     * zeroed first because the cart's restaurant changes.
     */
    public void proceedWithItemAddition(CartMenuItem cartMenuItem) {
        CartFragmenetModel.couponRefreshedAmount = 0;
        Cart.getInstance().setRestaurant(GlobalDataModel.SELECTED.restaurant,this);
        Cart.getInstance().addItem(cartMenuItem,this);
        AppTracker.onItemAddedToCart(this,Cart.getInstance().getRestaurant(), cartMenuItem, AppTracker.getRestaurantId(Cart.getInstance().getRestaurant()), AppTracker.getRestaurantName(Cart.getInstance().getRestaurant()));
        itemAdded();
    }


    public abstract void itemPriceChanged(String currentPrice, String oldPrice);
    public abstract void itemAdded();
    public abstract void showCartClearAlert(CartMenuItem cartMenuItem);

    /**
     * Shows titleResId as the title and maxSelLimit as the message with one OK button whose handler does nothing, so the
     * dialog only closes.
     */
    public void showItemOverSelectedAlert(@AnyRes int titleResId, String maxSelLimit){
        new AlertDialog.Builder(this)
                .setTitle(titleResId)
                .setMessage(maxSelLimit)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
}
