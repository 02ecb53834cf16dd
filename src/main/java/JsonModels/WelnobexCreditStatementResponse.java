/*
 * Array of credit statement entries held in result.
 */
package JsonModels;

import datamodels.WelnobexCreditStatement;

public class WelnobexCreditStatementResponse {
	public WelnobexCreditStatement[] result;
}
