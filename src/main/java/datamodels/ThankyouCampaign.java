package datamodels;

/**
 * Campaign offered on the thank-you page; an id of 0 or less means none.
 */
public class ThankyouCampaign {
    public int id;
}
