/*
 * Wrapper whose result field holds the quick register response.
 */
package JsonModels.Response;

public class QuickRegisterRM {

    public QuickRegisterResponse result;
}
