package JsonModels;

import datamodels.GiftVoucher;

/**
 * Wrapper, and the voucher is null whenever the JSON omits "result".
 */
public class GiftVoucherResponse {
	public GiftVoucher result;

	/*
	 * @Dyn GiftVoucherResponse
	 * 
	 * <table align="left">
	 * <TR>
	 * <TD>Field</TD>
	 * <TD>DataType</TD>
	 * <TD>description</TD></TR>
	 * <TR>
	 * <TD>result</TD>
	 * <TD>GiftVoucher</TD>
	 * <TD>result object</TD></TR>
	 * 
	 *
	 * @end
	 */
}
