/*
 * Voucher request with two constructors; the short one leaves mobile null and the three flags
 * false.
 */
package JsonModels.Request;

public class VoucherReq {

    int RestaurantId;
    float OrderAmount;
    String VoucherCode;
    String mobile;
    boolean haspromotion;
    boolean hasfreeitem;
    boolean hascoupon;

    /**
     * Mobile stays null and haspromotion, hasfreeitem and hascoupon stay false through Java
     * defaults.
     */
    public VoucherReq(int RestaurantId, String VoucherCode, float OrderAmount) {
        this.RestaurantId = RestaurantId;
        this.VoucherCode = VoucherCode;
        this.OrderAmount = OrderAmount;
    }

    /**
     * Full form, which sets every field, including the three flags.
     */
    public VoucherReq(int RestaurantId, String VoucherCode, float OrderAmount, String mobile, boolean haspromotion, boolean hasfreeitem, boolean hascoupon) {
        this.RestaurantId = RestaurantId;
        this.VoucherCode = VoucherCode;
        this.OrderAmount = OrderAmount;
        this.mobile = mobile;
        this.haspromotion = haspromotion;
        this.hasfreeitem = hasfreeitem;
        this.hascoupon = hascoupon;
    }
}
