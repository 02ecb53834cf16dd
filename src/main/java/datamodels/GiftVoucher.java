/*
 * Groups the offered gift voucher items under one shared description text.
 */
package datamodels;

public class GiftVoucher {

	public GiftVoucherItem[] giftVouchers;
	public String description;
	
}
