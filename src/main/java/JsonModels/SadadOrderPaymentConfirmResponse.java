/*
 * Confirmation outcome: a success flag, an error code and message, and a redirect URL.
 */
package JsonModels;

public class SadadOrderPaymentConfirmResponse {
    public boolean confirmSuccess;
    public String errorCode;
    public String redirectUrl;
    public String errorMessage;
}
