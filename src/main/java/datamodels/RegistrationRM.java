package datamodels;

/**
 * Registration sent with the token request; ProviderKey and token come from a Facebook sign-in.
 */
public class RegistrationRM {
    public String Email;
    public String Username;
    public String FirstName;
    public String LastName;
    public int AreaId;
    public String Password;
    public String BirthDate;
    public String ProviderKey;
    public String token;
}
