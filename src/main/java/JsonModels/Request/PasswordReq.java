/*
 * Request holding just one email string, in a field named Email.
 */
package JsonModels.Request;

public class PasswordReq {
    public String Email;
}
