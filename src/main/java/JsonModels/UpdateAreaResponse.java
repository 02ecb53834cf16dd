package JsonModels;

/**
 * Has the same fields as RedeemWelnobexVoucherResponse, minus its STATUS_OK constant.
 */
public class UpdateAreaResponse {
	public String returnResult;
	public String msg;
	public int statusCode;
}
