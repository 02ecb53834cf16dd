package JsonModels;

import datamodels.CustomerInfo;

/**
 * used for deserialising the quick register response
 * 
 */

public class QuickRegisterResponse {
	/**
	 * The registered customer arrives under the JSON key "result".
	 */
	public CustomerInfo result;
}
