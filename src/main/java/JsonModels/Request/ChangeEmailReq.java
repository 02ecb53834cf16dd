/*
 * Request pairing a new email with the current password, both strings.
 */
package JsonModels.Request;

public class ChangeEmailReq {

    public String NewEmail;
    public String CurrentPassword;
}
