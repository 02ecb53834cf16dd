/*
 * Password reply whose only content is a result string.
 */
package JsonModels.Response;

public class PasswordResponse {
    public String result;
}
