package JsonModels.Response.PayfortResponse;

/**
 * Answer of payfortApi/sdk/token.
 */
public class TokenResponse {
    public String sdk_token;
}
