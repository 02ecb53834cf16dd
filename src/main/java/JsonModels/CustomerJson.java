/*
 * Customer details together with that customer's addresses and tokenised card array.
 */
package JsonModels;

import lorviro.tokenisation.TokenisationCreditCard;

import datamodels.Address;
import datamodels.CustomerInfo;

public class CustomerJson {

	public CustomerInfo customer;
	public Address[] addresses;
	public TokenisationCreditCard[] tokens;
}
