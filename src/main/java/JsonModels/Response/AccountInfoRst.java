/*
 * Status part of a result: an integer statusCode and a msg string.
 */
package JsonModels.Response;

public class AccountInfoRst {
    public int statusCode;
    public String msg;
}
