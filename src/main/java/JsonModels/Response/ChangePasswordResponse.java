/*
 * Change-password reply with the same shape as the email one: status plus result.
 */
package JsonModels.Response;

public class ChangePasswordResponse {
    public boolean status;
    public String result;
}
