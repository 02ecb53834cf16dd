/*
 * Wraps a single CampaignVoucher object held in result.
 */
package JsonModels;

import datamodels.CampaignVoucher;

public class CampaignVoucherRM {
	public CampaignVoucher result;
}
