/*
 * Status block with a statusCode, a msg and a returnResult string.
 */
package JsonModels.Response;

public class QuickRegisterCompletionStatus {
    public int statusCode;
    public String msg;
    public String returnResult;
}
