package datamodels;

import com.welnobex.helpers.GlobalDataModel;

/**
 * The campaign voucher a restaurant offers at checkout; onlinePayment vouchers rule out cash.
 */
public class CampaignVoucher {

    public boolean isVoucherAvailable;
    public boolean isCustomvoucher;
    public boolean onlinePayment;
    public String campaignText;
    public String icon;

    public String getIcon() {
        return GlobalDataModel.imageBaseUrl + icon;
    }

    public String getVoucherTypeForTracking() {
        return isCustomvoucher ? "custom" : "campaign";
    }
}
