/*
 * Serialises an Address with Gson and posts it to the add-address endpoint for the selected city.
 * The response handler writes the server's results back into that same Address object, then
 * reports add success, edit success or failure to the listener; network errors go through
 * IGlobalListener.passError. After unregister the listener field is null, so later success
 * responses return without a callback.
 */
package library.welnobex.mvp.address;

import JsonModels.Response.AddAddressRM;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Address;

import library.welnobex.com.talabatlib.CreateApiUrl;
import library.welnobex.mvp.IGlobalListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a new or edited address; an address without an id is a new one.
 */
public class AddressInteractor implements IAddressInteractor {

    private AddressListener addressListener;

    public AddressInteractor(AddressListener addressListener) {
        this.addressListener = addressListener;
    }

    @Override
    public void postAddress(Address address) {
        JSONObject element = null;
        try {
            element = new JSONObject(new Gson().toJson(address));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // {cityId} in the URL is replaced with GlobalDataModel.SelectedCityId, read at the time of
        // the call.
        GsonRequest<AddAddressRM> addressReq = new GsonRequest<AddAddressRM>(Request.Method.POST,
                CreateApiUrl.createWithParameters(AppUrls.ADD_ADDRESS, new String[]{"{cityId}", GlobalDataModel.SelectedCityId + ""}),
                AddAddressRM.class, null, element, onAddressAddResponse(address), onRequestError());
        WelnobexVolley.addToRequestQueue(addressReq);
    }

    private Response.Listener<AddAddressRM> onAddressAddResponse(final Address address) {
        return new Response.Listener<AddAddressRM>() {
            @Override
            public void onResponse(AddAddressRM response) {
                if (addressListener == null)
                    return;
                // Status code 0 means success; any other code, for a new or an edited address,
                // goes to onAddressEditFailed with the server message.
                if (response.result.rst.statusCode == 0) {
                    address.isOldAddreses = response.result.isOldAddress;
                    // An address that had no id before the call counts as new and receives the id
                    // the server assigned.
                    if (WelnobexUtils.isNullOrEmpty(address.id)) {
                        address.id = response.result.addressId;
                        addressListener.onAddressAddSuccess(address);
                    } else {
                        addressListener.onAddressEditSuccess(address);
                    }
                } else {
                    addressListener.onAddressEditFailed(response.result.rst.statusCode, response.result.rst.msg);
                }
            }
        };
    }

    /**
     * Maps Volley errors to listener callbacks, as IGlobalListener.passError does.
     */
    public Response.ErrorListener onRequestError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // addressListener is read when the error arrives, not when the request was made.
                IGlobalListener.passError(addressListener, error);
            }
        };
    }

    @Override
    public void unregister() {
        addressListener = null;
    }
}
