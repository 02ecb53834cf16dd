/*
 * Interactor contract with a single operation that posts an Address.
 */
package library.welnobex.mvp.address;

import datamodels.Address;

import library.welnobex.mvp.IGlobalInteractor;

public interface IAddressInteractor extends IGlobalInteractor {

    void postAddress(Address address);
}
