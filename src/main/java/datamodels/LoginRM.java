package datamodels;

/**
 * Credentials for the token request (password grant).
 */
public class LoginRM {
    public String UserName;
    public String Password;
    public String GrantType;
}
