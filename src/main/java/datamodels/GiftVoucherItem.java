/*
 * One gift voucher option: id, amount, title and its image name and image id.
 */
package datamodels;

public class GiftVoucherItem {
	
	public int id;
	public float amount;
	public String title;
	public String appImage;
	public int imageId;

}
