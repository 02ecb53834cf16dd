/*
 * Second-version address callbacks that keep the add, edit, area and validation results. They add
 * deletion success by address id, deletion failure with a code and message, and a received geo
 * Address.
 */
package library.welnobex.mvp.addressV2;

import datamodels.Address;
import datamodels.Area;

import library.welnobex.mvp.IGlobalListener;

public interface AddressListener extends IGlobalListener {
    void onAddressAddSuccess(Address address);

    void onAddressEditSuccess(Address address);

    void onAddressEditFailed(int errorMessageRes, String batchTag);

    void onAreaReceived(Area[] areas);

    void onAddressValidationError(int input, String batchTag);

    void onAddressDeleted(String addressID);

    void onAddressDeleteFailed(int error, String message);

    void onGeoAddressRecieved(Address address);

}
