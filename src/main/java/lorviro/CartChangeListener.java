/*
 * Declares callbacks for cart events: messages, an emptied cart, promotion and coupon changes,
 * menu loading, recalculated totals with order flags, and prompts to confirm a coupon or
 * promotion.
 */
package lorviro;

import datamodels.Coupon;
import datamodels.Message;
import datamodels.Promotion;
import datamodels.Restaurant;

public interface CartChangeListener {
	void showMessage(Message message);

	void onCartEmpty();

	void onPromotionChanged();

	void onCouponChanged();

	void loadRestaurantMenu(Restaurant currentRestaurant);

	void onCartAmountChanged(float totalPrice, boolean hasCoupon,
			boolean hasPromotion, boolean isScheduled,
			float minimumOrderAmount, boolean isDeliveryEnabled);

	void showConfirmCouponAlert(Coupon coupon);

	void showConfirmPromotionAlert(Promotion promotion);

	void refreshRestaurant(Restaurant restaurant);
}
