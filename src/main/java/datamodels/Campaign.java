/*
 * Holds values set once by the constructor: whether a campaign is active, its numeric type and its
 * URL. The fields stay public and writable afterwards.
 */
package datamodels;

/**
 * Class to hold campaign info
 *
 **/
public class Campaign {
    public boolean isCampaignActive;
    public int campaignType;
    public String campaignUrl;

    public Campaign(boolean isCampaignActive, int campaignType,
                    String campaignUrl) {
        this.campaignType = campaignType;
        this.campaignUrl = campaignUrl;
        this.isCampaignActive = isCampaignActive;
    }
}
