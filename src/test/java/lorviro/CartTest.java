/*
 * Exercises Cart's price arithmetic, offer rules and persistence under Robolectric, which supplies
 * the Context that Cart needs for adding, deleting and saving. Cart is a singleton, so each test
 * starts by resigning the previous one and binding a fresh restaurant. The restaurant object is
 * kept, and later changes to its charges and taxes show up in Cart's getters. Totals are compared
 * within 0.001 because they are float sums.
 */
package lorviro;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

import datamodels.BenefitItem;
import datamodels.CartMenuItem;
import datamodels.ChoiceItem;
import datamodels.ChoiceSection;
import datamodels.Coupon;
import datamodels.Promotion;
import datamodels.Restaurant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private Context context;
    private Cart cart;
    private Restaurant restaurant;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // App 2 with a three-decimal KD format decides how strings such as "10.000 KD" look in the
        // assertions below.
        GlobalDataModel.App = 2;
        WelnobexFormatter.getInstance().setFormat("KD", 3);
        // Drops the cart an earlier test left, together with what it saved, so each test starts
        // empty.
        Cart.resign(context);
        cart = Cart.getInstance();
        restaurant = restaurant(1);
        cart.setRestaurant(restaurant, context);
    }

    private static Restaurant restaurant(int branchId) {
        Restaurant r = new Restaurant();
        r.id = branchId;
        r.branchId = branchId;
        r.branchName = "Branch " + branchId;
        return r;
    }

    /**
     * Builds a cart line whose single choice section selects every given choice price; with no
     * prices, the line costs price times quantity.
     */
    private static CartMenuItem item(int id, float price, int quantity, float... choicePrices) {
        CartMenuItem item = new CartMenuItem();
        item.id = id;
        item.price = price;
        item.setQuantity(quantity);
        ChoiceSection section = new ChoiceSection();
        section.id = 1;
        section.itemChoices = new ArrayList<ChoiceItem>();
        for (int i = 0; i < choicePrices.length; i++) {
            ChoiceItem choice = new ChoiceItem();
            choice.id = i + 1;
            choice.price = choicePrices[i];
            section.itemChoices.add(choice);
        }
        item.setSelectedChoicesForSection(section);
        return item;
    }

    private static Coupon coupon(float minimum, float discount, boolean isPercentage) {
        Coupon coupon = new Coupon();
        coupon.id = 7;
        coupon.minimumOrderAmount = minimum;
        coupon.discount = discount;
        coupon.isPercentage = isPercentage;
        return coupon;
    }

    @Test
    public void lineTotalIsPricePlusSelectedChoicesTimesQuantity() {
        // (2 + 0.5 + 0.25) × 3 = 8.25: choice prices are added per unit before multiplying by
        // quantity.
        assertEquals(8.25f, item(1, 2f, 3, 0.5f, 0.25f).getTotalPrice(), 0.001f);
    }

    @Test
    public void totalIsSubtotalOfLinesPlusDeliveryCharge() {
        restaurant.deliveryCharges = 0.5f;
        cart.addItem(item(1, 2f, 1), context);
        cart.addItem(item(2, 1.5f, 2), context);

        // Subtotal 2 × 1 + 1.5 × 2 = 5; the 0.5 delivery charge brings the total to 5.5.
        assertEquals(5f, cart.getCartSubTotal(), 0.001f);
        assertEquals(5.5f, cart.getCartTotalPrice(), 0.001f);
    }

    @Test
    public void welnobexChargeIsChargedInsteadOfDeliveryCharge() {
        restaurant.deliveryCharges = 0.5f;
        restaurant.welnobexCharges = 0.3f;

        // With both charges set, the 0.3 welnobex charge is returned and the 0.5 delivery charge
        // is not.
        assertEquals(0.3f, cart.getDeliveryCharges(), 0.001f);
    }

    @Test
    public void touristAndMunicipalityTaxesArePercentagesOfSubtotal() {
        restaurant.touristTax = 10;
        restaurant.municipalityTax = 5;
        cart.addItem(item(1, 10f, 1), context);

        // 10% and 5% of the 10 subtotal give 1 and 0.5, and both are added: 10 + 1 + 0.5 = 11.5.
        assertEquals(1f, cart.getTouristTax(), 0.001f);
        assertEquals(0.5f, cart.getMuncipalityTax(), 0.001f);
        assertEquals(11.5f, cart.getCartTotalPrice(), 0.001f);
    }

    @Test
    public void percentageCouponTakesItsShareOffTheTotal() {
        cart.addItem(item(1, 10f, 1), context);
        cart.setSelectedCoupon(coupon(5, 10, true));

        // The 10 subtotal meets the coupon's minimum of 5, so 10% comes off, giving 9.
        assertEquals(9f, cart.getCartTotalPrice(), 0.001f);
    }

    @Test
    public void fixedCouponNeverTakesMoreThanTheSubtotal() {
        cart.addItem(item(1, 2f, 1), context);
        cart.setSelectedCoupon(coupon(0, 3, false));

        // A fixed 3 off a 2 subtotal is capped at 2, leaving 0 rather than -1.
        assertEquals(0f, cart.getCartTotalPrice(), 0.001f);
    }

    @Test
    public void couponLeavesNonCombinationalItemsOut() {
        CartMenuItem promotional = item(2, 6f, 1);
        promotional.isNonCombinational = true;
        cart.addItem(item(1, 4f, 1), context);
        cart.addItem(promotional, context);
        cart.setSelectedCoupon(coupon(0, 50, true));

        // Only the 4 line takes the 50% discount: 4 × 0.5 + 6 = 8.
        assertEquals(8f, cart.getCartTotalPrice(), 0.001f);
    }

    @Test
    public void couponIsDroppedWhenSubtotalFallsBelowItsMinimum() {
        CartMenuItem line = item(1, 3f, 2);
        cart.addItem(line, context);
        cart.setSelectedCoupon(coupon(5, 10, true));

        // One unit makes the subtotal 3, under the coupon minimum of 5; once the change is
        // reported through notifyTotalItemTotalChanged, the coupon is no longer applied.
        line.setQuantity(1);
        cart.notifyTotalItemTotalChanged();

        assertFalse(cart.isCouponApplied());
    }

    @Test
    public void voucherDiscountLowersTotalAndStrikeOutShowsTotalBeforeIt() {
        cart.addItem(item(1, 10f, 1), context);
        cart.applyVoucher("SAVE", 2f);

        assertEquals(8f, cart.getCartTotalPrice(), 0.001f);
        // The strike-out price is the 10 total before the voucher, shown with three decimals and
        // the code after the amount.
        assertEquals("10.000 KD", cart.getStrikeOutDisplayPriceCheckout());
    }

    @Test
    public void voucherIsValidatedAgainstSubtotalAfterCoupon() {
        cart.addItem(item(1, 10f, 1), context);
        cart.setSelectedCoupon(coupon(0, 10, true));

        // 10 less the 10% coupon is 9, the amount a voucher is checked against.
        assertEquals(9f, cart.getSubtotalForVoucher(), 0.001f);
    }

    @Test
    public void belowMinimumOrderTheRemainingAmountIsReported() {
        restaurant.minimumAmount = 5f;
        cart.addItem(item(1, 3f, 1), context);

        assertFalse(cart.isMinimumOrderAmountPassed());
        // A 3 subtotal against a 5 minimum leaves 2 still to order.
        assertEquals("2.000 KD", cart.getQualifyAmount());
    }

    @Test
    public void freeItemPriceIsAddedToTotal() {
        BenefitItem freeItem = new BenefitItem();
        freeItem.price = 0.5f;
        Promotion promotion = new Promotion();
        promotion.benefitItems = new BenefitItem[]{freeItem};
        cart.addItem(item(1, 4f, 1), context);
        cart.setSelectedPromotion(promotion);

        // The free item's 0.5 price is added to the 4 subtotal.
        assertEquals(4.5f, cart.getCartTotalPrice(), 0.001f);
    }

    @Test
    public void promotionReplacesCouponWhenOffersCannotBeMixed() {
        Promotion promotion = new Promotion();
        promotion.benefitItems = new BenefitItem[]{new BenefitItem()};
        cart.addItem(item(1, 10f, 1), context);
        cart.setSelectedCoupon(coupon(0, 10, true));
        // Choosing a promotion with benefit items after a coupon leaves only the promotion
        // applied.
        cart.setSelectedPromotion(promotion);

        assertFalse(cart.isCouponApplied());
        assertTrue(cart.isPromotionApplied());
    }

    @Test
    public void bindingAnotherRestaurantEmptiesTheCart() {
        cart.addItem(item(1, 1f, 1), context);
        // Binding branch 2 while the cart holds branch 1's item clears the cart.
        cart.setRestaurant(restaurant(2), context);

        assertFalse(cart.hasItems());
    }

    @Test
    public void deletingTheLastItemUnbindsTheRestaurant() {
        cart.addItem(item(1, 1f, 1), context);
        cart.deleteItemAtPostion(0, context);

        assertNull(cart.getRestaurant());
    }

    @Test
    public void savedCartIsRestoredAfterRestart() {
        cart.addItem(item(1, 2f, 3, 0.5f), context);
        SharedPreferences prefs = context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), 0);
        // Adding an item saved the cart under "cart"; resign clears that entry, so the saved
        // string is written back to mimic a restart with the data still stored.
        String saved = prefs.getString("cart", null);
        Cart.resign(context);
        prefs.edit().putString("cart", saved).commit();

        Cart restored = Cart.getSavedCart(context);

        assertEquals(1, restored.getRestaurant().branchId);
        // (2 + 0.5) × 3 = 7.5 shows that the choice and the quantity survive the round trip.
        assertEquals(7.5f, restored.getCartSubTotal(), 0.001f);
    }
}
