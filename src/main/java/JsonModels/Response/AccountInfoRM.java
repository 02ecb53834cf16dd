/*
 * Wrapper whose result field holds the account info payload.
 */
package JsonModels.Response;

public class AccountInfoRM {
    public AccountInfoResult result;
}
