/*
 * Presenter contract: fills the view from an Address, validates and then adds one, and reports the
 * selected address type and country.
 */
package library.welnobex.mvp.address;

import datamodels.Address;

import library.welnobex.mvp.IGlobalPresenter;

public interface IAddressPresenter extends IGlobalPresenter {

    void setAddressView(Address address);

    void setAddressViewForQuckOrder(Address address);

     void validateAndAddAddress();

    int getSelectedAddressType();

    int getSelectedCountryId();

    void addressTypeSlected(int addressType);
}
