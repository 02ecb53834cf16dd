package datamodels;

import com.welnobex.helpers.WelnobexUtils;

/**
 * A placed transaction as the thank-you page loads it: its orders plus the page's messages, survey and campaign.
 */
public class TTransactionResponse {
    public int orderId;
    public TOrderResponse[] tOrderResponses;
    public String thankyouMessage;
    public String firstOrderMessage;
    public String prayerTimeMessage;
    public String charityLink;
    public Survey survey;
    public ThankyouCampaign camp;

    public boolean isFirstOrderMessageAvailable() {
        return !WelnobexUtils.isNullOrEmpty(firstOrderMessage);
    }

    public boolean isPrayerTimeMessageAvailable() {
        return !WelnobexUtils.isNullOrEmpty(prayerTimeMessage);
    }

    public boolean isSurveyAvailable() {
        return survey != null;
    }
}
