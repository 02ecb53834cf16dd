package tracking.deeplink;

/**
 * Campaign values read from a deep link query by DeepLinkParser; a value absent from the query stays null.
 */
public class DeepLInkResult {
    public String source;
    public String medium;
    public String campaign;
    public String adjust_tracker;
    public String adjust_campaign;
    public String adjust_adgroup;
    public String adjust_creative;
    public String adjust_label;
}
