/*
 * Account info payload with the request's fields minus email, plus an rst status object.
 */
package JsonModels.Response;

public class AccountInfoResult {
    public int byr;
    public int bmon;
    public int bday;
    public String firstName;
    public String lastName;
    public boolean gender;
    public boolean subscribedToNewsletter;
    public boolean subscribedToSMS;
    public AccountInfoRst rst;
}
