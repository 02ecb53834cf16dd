package datamodels;

/**
 * Bearer token from the token endpoint (JSON key "access_token"); Customer saves it as JSON.
 */
public class Token {
    public String access_token;
}
