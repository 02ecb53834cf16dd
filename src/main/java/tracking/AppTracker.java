package tracking;

import android.content.Context;

import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;

import datamodels.CartMenuItem;
import datamodels.CustomerInfo;
import datamodels.Restaurant;
import lorviro.Cart;

/**
 * The app's one entry point for tracking: each call forwards to the matching WelnobexTagManager event. Restaurants
 * are tracked by branch (id and name); payment methods by their code as text.
 */
public class AppTracker {

    /**
     * The receipt of the last placed order, kept until the thank-you screen sends the purchase.
     */
    private static Purchase purchase;

    /**
     * SplashScreen passes isFirstTime true on the very first launch, false on later ones. Loads the tag manager's
     * default container and sends the app-open event (the launcher is opened by no deep link or campaign).
     */
    public static void initializeTrackers(Context context, String containerId, int rawResId, boolean isFirstTime) {
        GlobalDataModel.isFirstTimeUser = isFirstTime;
        if (!WelnobexTagManager.ENABLE_TAGMAN)
            return;
        WelnobexTagManager.getTagManagerInstance(context).loadContainerPreferNonDefault(containerId, rawResId);
        WelnobexTagManager.launch(context, null, 0);
    }

    public static int getRestaurantId(Restaurant restaurant) {
        return restaurant.branchId;
    }

    public static String getRestaurantName(Restaurant restaurant) {
        return restaurant.branchName;
    }

    public static void onPageOpen(Context context, String screenName) {
        WelnobexTagManager.pushOpenScreenEvent(context, screenName);
    }

    public static void onCountrySelected(Context context) {
        WelnobexTagManager.changeCountry(context);
    }

    /**
     * No event of its own: the city is kept in the data layer for the events that follow.
     */
    public static void onCitySelected(Context context, String cityName, String cityId) {
        if (!WelnobexTagManager.ENABLE_TAGMAN)
            return;
        WelnobexTagManager.getDataLayer(context).push("locationCity", cityId);
    }

    /**
     * No event of its own: the area is kept in the data layer for the events that follow.
     */
    public static void onAreaSelected(Context context, String areaName, String areaId) {
        if (!WelnobexTagManager.ENABLE_TAGMAN)
            return;
        WelnobexTagManager.getDataLayer(context).push("locationArea", areaId);
    }

    public static void onAreaSubmitted(Context context, String areaName, String areaId) {
        WelnobexTagManager.addressSubmitted(context, false);
    }

    public static void onAddressSelected(Context context, String areaName, String areaId) {
        WelnobexTagManager.addressSelected(context, areaId);
    }

    public static void onCuisineSelected(Context context, int cuisineId, String cuisineName) {
        WelnobexTagManager.cuisineSelected(context, cuisineId, false);
    }

    /**
     * A freshly loaded list carries no filter, sort or cuisine selection.
     */
    public static void onRestaurantListLoaded(Context context, ArrayList<Restaurant> restaurants) {
        WelnobexTagManager.shopListLoaded(context, restaurants, "", "", "", false);
    }

    public static void onRestaurantInfoLoaded(Context context, Restaurant restaurant) {
        WelnobexTagManager.pushRestaurantView(context, restaurant);
    }

    public static void onProductClicked(Context context, CartMenuItem item, String restaurantName) {
        WelnobexTagManager.itemClick(context, item, ScreenNames.RESTAURANTMENU, restaurantName);
    }

    public static void onProductView(Context context, CartMenuItem item, String restaurantName) {
        WelnobexTagManager.itemDetailsView(context, item, ScreenNames.RESTAURANTMENU, restaurantName);
    }

    public static void onItemAddedToCart(Context context, Restaurant restaurant, CartMenuItem item, int restaurantId, String restaurantName) {
        WelnobexTagManager.pushAddToCart(context, item, restaurantId, restaurantName);
    }

    /**
     * Removing the last item empties the cart and unbinds its restaurant, so restaurant is null then.
     */
    public static void onItemRemovedFromCart(Context context, Restaurant restaurant, CartMenuItem item) {
        WelnobexTagManager.removeFromCart(context, item, restaurant == null ? 0 : getRestaurantId(restaurant),
                restaurant == null ? "" : getRestaurantName(restaurant));
    }

    public static void onCartPageLoaded(Context context, int cartCount, int restaurantId) {
        WelnobexTagManager.cartLoaded(context, cartCount, restaurantId);
    }

    public static void onCheckoutClicked(Context context, Cart cart, int branchId, int cartCount) {
        WelnobexTagManager.checkout_clicked(context, branchId, cartCount);
    }

    /**
     * Step 1 of the checkout: no payment method is chosen yet.
     */
    public static void onCheckOutPageLoaded(Context context, String branchName, int branchId) {
        WelnobexTagManager.checkout(context, branchName, branchId, 1, "");
    }

    public static void onPaymentMethodSelected(Context context, int branchId, int paymentMethod, int cartValue) {
        WelnobexTagManager.paymentMethodChoosed(context, branchId, String.valueOf(paymentMethod), cartValue);
    }

    public static void onTokenSelected(Context context) {
        WelnobexTagManager.tokenSelected(context);
    }

    /**
     * No event of its own: the credit left is kept in the data layer ("" when not logged in).
     */
    public static void onWelnobexCreditUpdated(Context context, String credit) {
        if (!WelnobexTagManager.ENABLE_TAGMAN)
            return;
        WelnobexTagManager.getDataLayer(context).push("welnobexCredit", credit);
    }

    public static void onVoucherRedeemed(Context context, int branchId, int cartCount, String voucherCode, String amount) {
        WelnobexTagManager.voucher_redeem(context, branchId, cartCount, voucherCode, amount);
    }

    public static void onVoucherRedeemFailed(Context context, int branchId, Cart cart, String voucherCode, String amount, String errorMessage) {
        WelnobexTagManager.voucher_redeem_failed(context, branchId, cart.getCartItems().size(), voucherCode, amount, errorMessage);
    }

    public static void onPurchaseInitialised(Context context, int branchId, int paymentMethod) {
        WelnobexTagManager.purchaseInitialised(context, String.valueOf(branchId), String.valueOf(paymentMethod));
    }

    public static void onTransactionFailed(Context context, String paymentMethod, int branchId, String errorMessage, String shopStatus, String transactionId) {
        WelnobexTagManager.transactionFailed(context, paymentMethod, branchId, errorMessage, shopStatus, transactionId);
    }

    public static void savePurchase(Purchase placed) {
        purchase = placed;
    }

    public static Purchase getPurchase() {
        return purchase;
    }

    public static void onPurchase(Context context, Purchase placed, CustomerInfo customer, String mobileNumber) {
        WelnobexTagManager.pushOrderComplete(context, placed, getRestaurantName(placed.getRestaurant()), getRestaurantId(placed.getRestaurant()));
    }

    /**
     * valueType 100 is a Facebook login; the customer is already stored, so the tag manager reads the user id.
     */
    public static void onLogin(Context context, CustomerInfo customer, int valueType) {
        WelnobexTagManager.login(context, WelnobexTagManager.COMPLETED, WelnobexTagManager.getUserId(), valueType);
    }

    public static void onRegistrationStarted(Context context, String registrationType) {
        WelnobexTagManager.register(context, WelnobexTagManager.NORMAL, WelnobexTagManager.STARTED, registrationType, "");
    }

    public static void onRegistrationFailed(Context context, String registrationType, String errorMessage) {
        WelnobexTagManager.register(context, WelnobexTagManager.NORMAL, WelnobexTagManager.FAILED, registrationType, errorMessage);
    }

    public static void onRegistrationSucsees(Context context, CustomerInfo customer, String registrationType) {
        WelnobexTagManager.register(context, WelnobexTagManager.NORMAL, WelnobexTagManager.COMPLETED, registrationType, "");
    }

    /**
     * quickOrder marks a registration made while ordering (from the thank-you screen).
     */
    public static void onRegistrationSuccess(Context context, CustomerInfo customer, String registrationType, boolean quickOrder) {
        WelnobexTagManager.register(context, quickOrder ? WelnobexTagManager.QUICKORDER : WelnobexTagManager.NORMAL,
                WelnobexTagManager.COMPLETED, registrationType, "");
    }
}
