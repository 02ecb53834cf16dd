/*
 * Initiation outcome: a success flag, error and display messages, and a redirect URL.
 */
package JsonModels;

public class SadadOrderInitiateResponse {
    public boolean initaiteSuccessed;
    public String errorMessage;
    public String displayMessage;
    public String redirectUrl;
}
