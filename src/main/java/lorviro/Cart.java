package lorviro;

import JsonModels.CartSerialiser;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

import datamodels.BenefitItem;
import datamodels.CampaignVoucher;
import datamodels.CartMenuItem;
import datamodels.Coupon;
import datamodels.InvalidItem;
import datamodels.Promotion;
import datamodels.Restaurant;

import java.util.ArrayList;

/**
 * The basket (one process-wide instance): items of one restaurant, its coupons and promotions, the
 * voucher and the totals, saved in SharedPreferences as a CartSerialiser.
 * total = subtotal + free item - coupon discount - voucher discount + delivery charge + taxes.
 */
public class Cart {

    private static final String PREFS_KEY = "cart";
    private static Cart instance = new Cart();

    private ArrayList<CartMenuItem> cartMenuItems = new ArrayList<CartMenuItem>();
    private Restaurant restaurant;
    private int cartCityId;
    private String cartCityName;
    private int cartAreaId;
    private String cartAreaName;

    private Coupon[] coupons;
    private Promotion[] promotions;
    private Coupon selectedCoupon;
    private Promotion selectedPromotion;
    private CampaignVoucher restaurantCampaignVoucher;
    private String voucherCode;
    public float voucherDiscount;

    /**
     * Subtotal at the last amount notification; a different one asks the screen to reload offers.
     */
    private float notifiedSubTotal = -1;
    private CartChangeListener cartChangeListener;
    private CartPreviewChangeListener cartPreviewChangeListener;

    public static Cart getInstance() {
        return instance;
    }

    /**
     * Loads the cart saved in the preferences into the instance.
     */
    public static Cart getSavedCart(Context context) {
        String json = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE).getString(PREFS_KEY, null);
        if (json != null) {
            CartSerialiser saved = new Gson().fromJson(json, CartSerialiser.class);
            instance.cartMenuItems = saved.getCartMenuItems();
            instance.restaurant = saved.getRestaurant();
            instance.cartCityId = saved.getCityId();
            instance.cartCityName = saved.getCityName();
            instance.cartAreaId = saved.getAreaId();
            instance.cartAreaName = saved.getAreaName();
        }
        return instance;
    }

    /**
     * Starts a new empty cart (after an order) and drops the saved one.
     */
    public static void resign(Context context) {
        instance = new Cart();
        context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE).edit().remove(PREFS_KEY).apply();
    }

    private void save(Context context) {
        CartSerialiser cartSerialiser = new CartSerialiser(cartMenuItems, restaurant, cartCityId, cartCityName, cartAreaId, cartAreaName);
        SharedPreferences.Editor editor = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE).edit();
        editor.putString(PREFS_KEY, new Gson().toJson(cartSerialiser)).apply();
    }

    // region listeners

    public void addCartChangeListner(CartChangeListener cartChangeListener) {
        this.cartChangeListener = cartChangeListener;
    }

    public void removeCartChangeListener() {
        cartChangeListener = null;
    }

    public void addCartPreviewChangeListener(CartPreviewChangeListener cartPreviewChangeListener) {
        this.cartPreviewChangeListener = cartPreviewChangeListener;
    }

    public void removeCartPreviewChange() {
        cartPreviewChangeListener = null;
    }

    /**
     * Tells the preview bar the state of the cart; it shows no items unless the cart belongs to the
     * selected restaurant.
     */
    public void refreshCartPreview() {
        if (cartPreviewChangeListener != null) {
            int count = isRestaurantCart(GlobalDataModel.SELECTED.restaurant) ? getCartCount() : 0;
            cartPreviewChangeListener.onPreviewChange(isMinimumOrderAmountPassed(), count, getQualifyAmountValue());
        }
    }

    /**
     * Drops offers the new amounts no longer qualify for, then reports the amounts.
     */
    public void notifyTotalItemTotalChanged() {
        recalcualteTotal();
        float subTotal = getCartSubTotal();
        boolean reloadCoupon = subTotal != notifiedSubTotal;
        notifiedSubTotal = subTotal;
        if (cartChangeListener != null && hasItems())
            cartChangeListener.onCartAmountChanged(getCartTotalPrice(), isMinimumOrderAmountPassed(), isCouponApplied(),
                    isPromotionApplied(), getQualifyAmountValue(), reloadCoupon);
        refreshCartPreview();
    }

    /**
     * When the cart tab shows: loads the menu of the cart's restaurant if another one (or none) is
     * loaded, and reports the amounts.
     */
    public void resumeToCartView() {
        if (!hasItems())
            return;
        if (cartChangeListener != null && (!isRestaurantCart(GlobalDataModel.SELECTED.restaurant)
                || GlobalDataModel.JSON.menuItemsResponseModel == null))
            cartChangeListener.loadRestaurantMenu(restaurant);
        notifyTotalItemTotalChanged();
    }

    // endregion

    // region items and restaurant

    public ArrayList<CartMenuItem> getCartItems() {
        return cartMenuItems;
    }

    public boolean hasItems() {
        return !cartMenuItems.isEmpty();
    }

    /**
     * The number of items, counting quantities.
     */
    public int getCartCount() {
        int count = 0;
        for (CartMenuItem item : cartMenuItems)
            count += item.getQuantity();
        return count;
    }

    public boolean isCartInValid() {
        return restaurant == null || cartMenuItems.isEmpty();
    }

    public void addItem(CartMenuItem cartMenuItem, Context context) {
        cartMenuItems.add(cartMenuItem);
        notifyTotalItemTotalChanged();
        save(context);
    }

    /**
     * Removing the last item empties the cart.
     */
    public void deleteItemAtPostion(int position, Context context) {
        cartMenuItems.remove(position);
        if (cartMenuItems.isEmpty()) {
            clearCart(context);
        } else {
            notifyTotalItemTotalChanged();
            save(context);
        }
    }

    /**
     * Empties the cart and unbinds it from its restaurant.
     */
    public void clearCart(Context context) {
        cartMenuItems.clear();
        restaurant = null;
        resetOffers();
        save(context);
        refreshCartPreview();
        if (cartChangeListener != null)
            cartChangeListener.onCartEmpty();
    }

    private void resetOffers() {
        coupons = null;
        promotions = null;
        selectedCoupon = null;
        selectedPromotion = null;
        restaurantCampaignVoucher = null;
        clearVoucher();
    }

    /**
     * Removes the items the server reported as no longer available.
     */
    public void removeInvalidItems(InvalidItem[] invalidItems) {
        for (InvalidItem invalidItem : invalidItems) {
            for (int i = cartMenuItems.size() - 1; i >= 0; i--) {
                if (cartMenuItems.get(i).id == invalidItem.id)
                    cartMenuItems.remove(i);
            }
        }
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    /**
     * Binds the cart to the restaurant in the selected city and area; a different restaurant
     * empties it first.
     */
    public void setRestaurant(Restaurant restaurant, Context context) {
        if (!isRestaurantCart(restaurant)) {
            cartMenuItems.clear();
            resetOffers();
        }
        this.restaurant = restaurant;
        cartCityId = GlobalDataModel.SelectedCityId;
        cartCityName = GlobalDataModel.SelectedCityName;
        cartAreaId = GlobalDataModel.SelectedAreaId;
        cartAreaName = GlobalDataModel.SelectedAreaName;
        save(context);
    }

    public boolean isRestaurantCart(Restaurant restaurant) {
        return this.restaurant != null && restaurant != null && this.restaurant.branchId == restaurant.branchId;
    }

    /**
     * Takes the restaurant's details (charges, taxes) for the given area; the delivery areas are
     * kept when the new details have none.
     */
    public void refreshRestaurant(Restaurant restaurant, Context context, int areaId) {
        if (restaurant.delAreas == null && this.restaurant != null)
            restaurant.delAreas = this.restaurant.delAreas;
        this.restaurant = restaurant;
        cartAreaId = areaId;
        cartAreaName = GlobalDataModel.SelectedAreaName;
        save(context);
    }

    public int getCartAreaId() {
        return cartAreaId;
    }

    public int getCartCityId() {
        return cartCityId;
    }

    // endregion

    // region totals

    public float getCartSubTotal() {
        return getCartSubTotal(false);
    }

    /**
     * With true, the items that no coupon may be combined with are left out.
     */
    public float getCartSubTotal(boolean isNonCombinationalPromotionalItemPresent) {
        float subTotal = 0;
        for (CartMenuItem item : cartMenuItems) {
            if (!(isNonCombinationalPromotionalItemPresent && item.isNonCombinational))
                subTotal += item.getTotalPrice();
        }
        return subTotal;
    }

    public boolean isNonCombinationalPromotionalItemPresent() {
        for (CartMenuItem item : cartMenuItems) {
            if (item.isNonCombinational)
                return true;
        }
        return false;
    }

    private float getCouponDiscount() {
        return selectedCoupon == null ? 0 : selectedCoupon.getDiscount(getCartSubTotal(true));
    }

    private float getFreeItemPrice() {
        return isFreeItemAdded() ? selectedPromotion.selectedBenefitItem.getItemPrice() : 0;
    }

    public float getDeliveryCharges() {
        return restaurant == null ? 0 : restaurant.getDeliveryCharges();
    }

    public float getTouristTax() {
        return restaurant == null ? 0 : getCartSubTotal() * restaurant.touristTax / 100;
    }

    public float getMuncipalityTax() {
        return restaurant == null ? 0 : getCartSubTotal() * restaurant.municipalityTax / 100;
    }

    private float getTotalBeforeVoucher() {
        return getCartSubTotal() + getFreeItemPrice() - getCouponDiscount() + getDeliveryCharges() + getTouristTax() + getMuncipalityTax();
    }

    public float getCartTotalPrice() {
        return getTotalBeforeVoucher() - voucherDiscount;
    }

    /**
     * The amount a voucher is validated against: the subtotal after the coupon discount.
     */
    public float getSubtotalForVoucher() {
        return getCartSubTotal() - getCouponDiscount();
    }

    public boolean isMinimumOrderAmountPassed() {
        return restaurant != null && getCartSubTotal() >= restaurant.getMinimumAmount();
    }

    private float getQualifyAmountValue() {
        return restaurant == null ? 0 : Math.max(restaurant.getMinimumAmount() - getCartSubTotal(), 0);
    }

    /**
     * The amount still needed to reach the minimum order, formatted.
     */
    public String getQualifyAmount() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(getQualifyAmountValue());
    }

    /**
     * Drops a selected coupon or promotion whose minimum the subtotal no longer reaches.
     */
    public void recalcualteTotal() {
        if (selectedCoupon != null && (getCartSubTotal(true) <= 0 || getCartSubTotal(true) < selectedCoupon.minimumOrderAmount))
            removeSelectedCoupon();
        if (selectedPromotion != null && getCartSubTotal() < selectedPromotion.minimumOrderAmount)
            removeSelectedPromotion();
    }

    public String getCartSubTotalDisplayPrice() {
        return Restaurant.displayPrice(getCartSubTotal());
    }

    public String getCartTotalDisplayPrice() {
        return Restaurant.displayPrice(getCartTotalPrice());
    }

    public String getDeliveryChargesDisplayPrice() {
        return Restaurant.displayPrice(getDeliveryCharges());
    }

    public String getDispalyTouristTax() {
        return Restaurant.displayPrice(getTouristTax());
    }

    public String getDisplayMuncipalityTax() {
        return Restaurant.displayPrice(getMuncipalityTax());
    }

    public String getCouponDiscountDisplayAmount() {
        return Restaurant.displayPrice(getCouponDiscount());
    }

    /**
     * The total before the voucher discount, or "0" when no voucher is applied.
     */
    public String getStrikeOutDisplayPriceCheckout() {
        return hasVoucherApplied() ? Restaurant.displayPrice(getTotalBeforeVoucher()) : "0";
    }

    // endregion

    // region coupons

    public Coupon[] getCoupons() {
        return coupons;
    }

    /**
     * Takes the qualified coupons; the selected coupon stays selected if it is still among them.
     */
    public void setCoupons(Coupon[] coupons) {
        Coupon previous = selectedCoupon;
        this.coupons = coupons;
        selectedCoupon = null;
        if (previous != null && coupons != null) {
            for (Coupon coupon : coupons) {
                if (coupon.id == previous.id) {
                    coupon.isSelected = true;
                    selectedCoupon = coupon;
                }
            }
        }
    }

    public boolean canAddCoupon(Coupon coupon) {
        return coupon.getHintType(isNonCombinationalPromotionalItemPresent()) == 1;
    }

    /**
     * Applies the coupon in place of any other; without mixed offers the promotion is dropped.
     */
    public void setSelectedCoupon(Coupon coupon) {
        if (selectedCoupon != null)
            selectedCoupon.isSelected = false;
        coupon.isSelected = true;
        selectedCoupon = coupon;
        if (!restaurant.ismixoffer && selectedPromotion != null) {
            removeSelectedPromotion();
            if (cartChangeListener != null)
                cartChangeListener.onPromotionChanged();
        }
        if (cartChangeListener != null)
            cartChangeListener.onCouponChanged();
        notifyTotalItemTotalChanged();
    }

    private void removeSelectedCoupon() {
        if (selectedCoupon != null)
            selectedCoupon.isSelected = false;
        selectedCoupon = null;
    }

    public boolean isCouponApplied() {
        return selectedCoupon != null;
    }

    /**
     * The applicable coupon giving the largest discount, or null.
     */
    public Coupon getBestCoupon() {
        Coupon best = null;
        if (coupons != null) {
            float combinableSubTotal = getCartSubTotal(true);
            for (Coupon coupon : coupons) {
                if (canAddCoupon(coupon) && (best == null || coupon.getDiscount(combinableSubTotal) > best.getDiscount(combinableSubTotal)))
                    best = coupon;
            }
        }
        return best;
    }

    /**
     * True when no coupon is applied, one applies, and it would not replace a promotion.
     */
    public boolean isBestCouponAvailable() {
        return !isCouponApplied() && (restaurant.ismixoffer || !isPromotionApplied()) && getBestCoupon() != null;
    }

    /**
     * Drops the coupon the server refused, also from the offered ones.
     */
    public void removeInvalidSelectedCoupon(boolean notify) {
        if (selectedCoupon != null && coupons != null) {
            ArrayList<Coupon> remaining = new ArrayList<Coupon>();
            for (Coupon coupon : coupons) {
                if (coupon != selectedCoupon)
                    remaining.add(coupon);
            }
            coupons = remaining.isEmpty() ? null : remaining.toArray(new Coupon[remaining.size()]);
        }
        removeSelectedCoupon();
        if (notify && cartChangeListener != null) {
            cartChangeListener.onCouponChanged();
            notifyTotalItemTotalChanged();
        }
    }

    // endregion

    // region promotions

    public Promotion[] getPromotions() {
        return promotions;
    }

    /**
     * Takes the qualified promotions; the selected one (with its free item) stays selected if it is
     * still among them.
     */
    public void setPromotions(Promotion[] promotions) {
        Promotion previous = selectedPromotion;
        this.promotions = promotions;
        selectedPromotion = null;
        if (previous != null && promotions != null) {
            for (Promotion promotion : promotions) {
                if (promotion.id == previous.id) {
                    promotion.isSelected = true;
                    promotion.selectedBenefitItem = previous.selectedBenefitItem;
                    selectedPromotion = promotion;
                }
            }
        }
    }

    public boolean canAddPromotion(Promotion promotion) {
        return promotion.getHintType() == 1;
    }

    /**
     * Applies the promotion in place of any other; a single free item without choices is taken at
     * once, otherwise it comes through setSelectedBenefitItem. Without mixed offers the coupon is
     * dropped.
     */
    public void setSelectedPromotion(Promotion promotion) {
        removeSelectedPromotion();
        promotion.isSelected = true;
        selectedPromotion = promotion;
        if (!promotion.isBenefitListOfItems && promotion.benefitItems != null && promotion.benefitItems.length > 0
                && !promotion.benefitItems[0].containsChoices)
            promotion.selectedBenefitItem = promotion.benefitItems[0];
        if (!restaurant.ismixoffer && selectedCoupon != null) {
            removeSelectedCoupon();
            if (cartChangeListener != null)
                cartChangeListener.onCouponChanged();
        }
        if (cartChangeListener != null)
            cartChangeListener.onPromotionChanged();
        notifyTotalItemTotalChanged();
    }

    /**
     * Applies the promotion in place of the applied coupon.
     */
    public void proceedWithPromotion(Promotion promotion) {
        removeSelectedCoupon();
        setSelectedPromotion(promotion);
    }

    private void removeSelectedPromotion() {
        if (selectedPromotion != null) {
            selectedPromotion.isSelected = false;
            selectedPromotion.selectedBenefitItem = null;
        }
        selectedPromotion = null;
    }

    public void setSelectedBenefitItem(BenefitItem benefitItem) {
        selectedPromotion.selectedBenefitItem = benefitItem;
        notifyTotalItemTotalChanged();
    }

    /**
     * No free item was picked: a promotion still waiting for its free item is dropped.
     */
    public void setNoBenefitItemSelected() {
        if (selectedPromotion != null && selectedPromotion.selectedBenefitItem == null)
            removeSelectedPromotion();
        notifyTotalItemTotalChanged();
    }

    /**
     * Deleting the free item drops its promotion.
     */
    public void setBenefitItemDeleted() {
        removeSelectedPromotion();
        notifyTotalItemTotalChanged();
    }

    public boolean isPromotionApplied() {
        return selectedPromotion != null;
    }

    public boolean isFreeItemAdded() {
        return selectedPromotion != null && selectedPromotion.selectedBenefitItem != null;
    }

    public BenefitItem getPromotionItem() {
        return selectedPromotion == null ? null : selectedPromotion.selectedBenefitItem;
    }

    /**
     * Drops the promotion the server refused, also from the offered ones.
     */
    public void removeInvalidSelectedPromotion(boolean notify) {
        if (selectedPromotion != null && promotions != null) {
            ArrayList<Promotion> remaining = new ArrayList<Promotion>();
            for (Promotion promotion : promotions) {
                if (promotion != selectedPromotion)
                    remaining.add(promotion);
            }
            promotions = remaining.isEmpty() ? null : remaining.toArray(new Promotion[remaining.size()]);
        }
        removeSelectedPromotion();
        if (notify && cartChangeListener != null) {
            cartChangeListener.onPromotionChanged();
            notifyTotalItemTotalChanged();
        }
    }

    // endregion

    // region voucher

    public void setVoucherDiscount(float voucherDiscount) {
        this.voucherDiscount = voucherDiscount;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void applyVoucher(String voucherCode, float discount) {
        this.voucherCode = voucherCode;
        this.voucherDiscount = discount;
    }

    public boolean hasVoucherApplied() {
        return voucherCode != null && voucherCode.length() > 0;
    }

    public void clearVoucher() {
        voucherCode = null;
        voucherDiscount = 0;
    }

    public void removeVoucherIfApplied() {
        if (hasVoucherApplied())
            clearVoucher();
    }

    public CampaignVoucher getRestaurantCampaignVoucher() {
        return restaurantCampaignVoucher;
    }

    public void setRestaurantCampaignVoucher(CampaignVoucher restaurantCampaignVoucher) {
        this.restaurantCampaignVoucher = restaurantCampaignVoucher;
    }

    // endregion

    /**
     * The cart part of the place-order request.
     */
    public TransactionCart getTransactionCart() {
        TransactionCart transactionCart = new TransactionCart();
        transactionCart.restaurantId = restaurant.id;
        transactionCart.branchId = restaurant.branchId;
        transactionCart.areaId = cartAreaId;
        transactionCart.items = cartMenuItems;
        transactionCart.couponId = selectedCoupon == null ? 0 : selectedCoupon.id;
        transactionCart.promotionId = selectedPromotion == null ? 0 : selectedPromotion.id;
        transactionCart.freeItem = getPromotionItem();
        transactionCart.voucherCode = voucherCode;
        transactionCart.subTotal = getCartSubTotal();
        transactionCart.deliveryCharges = getDeliveryCharges();
        transactionCart.touristTax = getTouristTax();
        transactionCart.municipalityTax = getMuncipalityTax();
        transactionCart.couponDiscount = getCouponDiscount();
        transactionCart.voucherDiscount = voucherDiscount;
        transactionCart.total = getCartTotalPrice();
        return transactionCart;
    }

    public static class TransactionCart {
        public int restaurantId;
        public int branchId;
        public int areaId;
        public ArrayList<CartMenuItem> items;
        public int couponId;
        public int promotionId;
        public BenefitItem freeItem;
        public String voucherCode;
        public float subTotal;
        public float deliveryCharges;
        public float touristTax;
        public float municipalityTax;
        public float couponDiscount;
        public float voucherDiscount;
        public float total;
    }
}
