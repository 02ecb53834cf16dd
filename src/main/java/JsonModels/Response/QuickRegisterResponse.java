/*
 * Quick register payload: a password, a userName and an rst status block.
 */
package JsonModels.Response;

public class QuickRegisterResponse {
    public String password;
    public String userName;
    public QuickRegisterCompletionStatus rst;
}
