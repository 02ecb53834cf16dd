/*
 * Callbacks through which Tokenisation reports results: a success and failure pair for SDK token
 * setup, one for posting payment results and one for purchases with a stored token.
 */
package lorviro.tokenisation;

import JsonModels.Response.PayfortResponse.TokenPurchaseResponse;

public interface TokenistaionApiListener {
    void onSdkInitailisationCompleted(String sdkToken);

    void onSdkInitialisationFailed();

    void onPaymentInfoUpdationCompleted();

    void onPaymentInfoUpdationFailed();

    void onPaymentCompletedWithExistingToken(TokenPurchaseResponse response);

    void onRecurringTransactionFailed();
}
