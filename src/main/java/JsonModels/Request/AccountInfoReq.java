/*
 * Request body carrying account profile fields: names, email, byr, bmon and bday integers, and
 * three boolean flags.
 */
package JsonModels.Request;

public class AccountInfoReq {
    public String firstName;
    public String lastName;
    public String email;
    public int byr;
    public int bmon;
    public int bday;
    public boolean gender;
    public boolean subscribedToNewsletter;
    public boolean subscribedToSMS;
}
