/*
 * Activity base that requests the customer's saved addresses for the selected city as soon as it
 * is created, and lets the subclass delete one address by id. Both results reach the subclass
 * through abstract callbacks. The delete reply carries only a status, so DeleteAddress keeps the
 * id in selectedAddressId for the listener to report.
 */
package library.welnobex.com.talabatlib;

import JsonModels.Response.AddressDeleteRM;
import JsonModels.Response.CustomerAddressInfoJsonResult;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexBaseActivity;
import com.welnobex.helpers.WelnobexVolley;

import org.json.JSONObject;

public abstract class AddressListModel extends WelnobexBaseActivity {
 
	/**
	 * Only the most recent delete id is kept. If two deletes overlap, both replies report the
	 * later id.
	 */
	private String selectedAddressId; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getCustomerSavedAddresses();
	}

	public void getCustomerSavedAddresses() {
		// Uses the shared WelnobexVolley queue.
		RequestQueue requestQueue = WelnobexVolley.getRequestQueue(this);
		GsonRequest<CustomerAddressInfoJsonResult> myReq = new GsonRequest<CustomerAddressInfoJsonResult>(
				CreateApiUrl.createWithParameters(AppUrls.GETADDRESSES, new String[]{"{cityid}",GlobalDataModel.SelectedCityId+""}), CustomerAddressInfoJsonResult.class,
				null, onAddressReceived(), onRequestError());
		requestQueue.add(myReq);
	}
	public void DeleteAddress(String id) {
		selectedAddressId=id;
		JSONObject element=null;
		// POST with a null body. Both {cityId} and {AddressId} in the URL are replaced, with the
		// selected city and the given id.
		GsonRequest<AddressDeleteRM> deleteReq = new GsonRequest<AddressDeleteRM>(
				Request.Method.POST,
				CreateApiUrl.createWithParameters(AppUrls.DELETE_ADDRESS,
						new String[]{"{cityId}",GlobalDataModel.SelectedCityId+"","{AddressId}",id+""}),
				AddressDeleteRM.class, null, element, onAddressDelete(),
				onRequestError());
		WelnobexVolley.addToRequestQueue(deleteReq);
	}
	
	private Response.Listener<AddressDeleteRM> onAddressDelete() {
		return new Response.Listener<AddressDeleteRM>() {
			@Override
			public void onResponse(AddressDeleteRM response) {
			      // A status code of 0 means the delete succeeded. Any other code is passed on
			      // together with the server message.
			      if(response.result.statusCode == 0)
			    	  onAddressesDelete(selectedAddressId);
			      else
			    	  onAddressDeleteFailed(response.result.statusCode, response.result.msg);
			}
		};
	}
	public abstract void onAddressesDelete(String addressId);
	public abstract void onAddressDeleteFailed(int errorCode, String message);
 
	private Response.Listener<CustomerAddressInfoJsonResult> onAddressReceived() {
		return new Response.Listener<CustomerAddressInfoJsonResult>() {
			@Override
			public void onResponse(CustomerAddressInfoJsonResult response) {
				onAddressesReceived(response);
			}
		};
	}

	public abstract void onAddressesReceived(CustomerAddressInfoJsonResult result);
}
