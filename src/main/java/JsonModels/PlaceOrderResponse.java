package JsonModels;

import datamodels.InvalidItem;

/**
 * Answer of the place order call: success or an error code (with the items no longer orderable),
 * the transaction ids, campaign and payment redirect.
 */
public class PlaceOrderResponse {
    public boolean isOrderSuccess;
    public int errorCode;
    public String errorMessage;
    public InvalidItem[] invalidItems;
    public String refId;
    public String transactionId;
    public boolean isFirstOrder;
    public boolean isCampEnabled;
    public int campType;
    public String campUrl;
    public String paymentRedirectURL;
}
