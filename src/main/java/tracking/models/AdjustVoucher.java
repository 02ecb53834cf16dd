package tracking.models;

public class AdjustVoucher {
    public String id;
    public String value;
    public String type;

    /**
     * Creates a new AdjustVoucher object. The `type` is always set to `normal`.
     * @param voucherNumber The voucher number or id that identifies the voucher
     * @param voucherValue The voucher value
     */
    public AdjustVoucher(String voucherNumber, String voucherValue) {
        // Both values are stored as passed, without null or format checks.
        this.id = voucherNumber;
        this.value = voucherValue;
        // The field is public, so callers can overwrite it later.
        this.type  = "normal";
    }
}
