/*
 * Callbacks for address outcomes: an added or edited Address, edit and validation failures
 * carrying a batch tag, and a received array of areas.
 */
package library.welnobex.mvp.address;

import datamodels.Address;
import datamodels.Area;

import library.welnobex.mvp.IGlobalListener;

public interface AddressListener extends IGlobalListener {
    void onAddressAddSuccess(Address address);

    void onAddressEditSuccess(Address address);

    void onAddressEditFailed(int errorMessageRes, String batchTag);

    void onAddressValidationError(int input, String batchTag);

    void onAreaReceived(Area[] areas);
}
