package tracking.models;

public class AdjustRejectedVoucher {
    /**
     * These fields are package-private, so code outside tracking.models cannot read them.
     */
    String id;
    String rejection;

    /**
     * Creates a new AdjustRejectedVoucher object.
     * @param voucherCode The voucher code you offered
     * @param voucherRejection The rejection reason
     */
    public AdjustRejectedVoucher(String voucherCode, String voucherRejection) {
        this.id = voucherCode;
        this.rejection = voucherRejection;
    }
}
