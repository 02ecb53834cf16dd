/*
 * Voucher check result: a float discount and a status string.
 */
package JsonModels;

public class VoucherResponse {
    public float discount;
    public String status;
}
