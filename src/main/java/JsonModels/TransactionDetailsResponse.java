/*
 * Transaction record paired with an array of tokenised credit cards.
 */
package JsonModels;

import lorviro.tokenisation.TokenisationCreditCard;

import datamodels.TTransactionResponse;

public class TransactionDetailsResponse {

	public TTransactionResponse transaction;
	public TokenisationCreditCard[] tokens;
}
