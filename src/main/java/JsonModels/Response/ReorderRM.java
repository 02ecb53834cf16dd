/*
 * Wrapper whose result field holds the reorder response payload.
 */
package JsonModels.Response;

import JsonModels.ReorderResponse;

public class ReorderRM {
    public ReorderResponse result;
}
