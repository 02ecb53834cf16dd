/*
 * Wrapper whose result field holds the coupons and promotions payload.
 */
package JsonModels.Response;

import JsonModels.CouponsAndPromotionsResponse;

public class CouponsAndPromotionsRM {
    public CouponsAndPromotionsResponse result;
}
