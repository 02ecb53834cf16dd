/*
 * Carries two separate arrays, coupons and promotions, in one response.
 */
package JsonModels;

import datamodels.Coupon;
import datamodels.Promotion;

public class CouponsAndPromotionsResponse {

	public Coupon[] coupons;
	public Promotion[] promotions;
}
