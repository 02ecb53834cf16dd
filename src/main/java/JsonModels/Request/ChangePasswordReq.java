/*
 * Request pairing the current password with the new one, both strings.
 */
package JsonModels.Request;

public class ChangePasswordReq {
    public String CurrentPassword;
    public String NewPassword;
}
