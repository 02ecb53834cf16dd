package JsonModels.Response.PayfortResponse;

/**
 * Answer of a purchase with a saved card (payfortApi/v1/purchase/exist); no field is read yet.
 */
public class TokenPurchaseResponse {
}
