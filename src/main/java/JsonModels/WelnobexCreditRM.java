package JsonModels;

import JsonModels.Response.WelnobexCreditResponse;

public class WelnobexCreditRM {
	/**
	 * Wraps the WelnobexCreditResponse from the Response package under "result".
	 */
	public WelnobexCreditResponse result;
}
