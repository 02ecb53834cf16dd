/*
 * Change-email reply: a boolean status with a result string.
 */
package JsonModels.Response;

public class ChangeEmailResponse {
    public boolean status;
    public String result;
}
