/*
 * Wrapper whose result field holds the credit purchase response.
 */
package JsonModels.Response;

import JsonModels.PurchaseCreditResponse;

public class PurchaseCreditRM {
    public PurchaseCreditResponse result;
}
