/*
 * Wrapper whose result field holds the transaction details response.
 */
package JsonModels.Response;

import JsonModels.TransactionDetailsResponse;

public class TransactionDetailsRM {
    public TransactionDetailsResponse result;
}
