/*
 * Collects the address fields that a subclass supplies through its abstract getters, builds an
 * Address from them and validates it with AddressValidation. It then posts the address as JSON to
 * the add-address endpoint for the selected city. Which fields are filled depends on the address
 * type. The reply listener picks the add or the edit outcome from whether the submitted address
 * already had an id. getAreas works on its own: it fetches the areas of a city, stores them in
 * GlobalDataModel.areas and passes them to onAreaReceived.
 */
package library.welnobex.com.talabatlib;

import JsonModels.Response.AddAddressRM;

import lorviro.AddressValidation;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexBaseActivity;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Address;
import datamodels.Area;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AddAddressScreenModel extends WelnobexBaseActivity {
	
	/**
	 * Holds the address last passed to addOrEditAddress, because the asynchronous reply reads and
	 * updates it. A second submission made before the first reply arrives replaces the address
	 * that the first reply will see.
	 */
	private Address address;
	/**
	 * These type codes are compared with getAddressType(). Any value other than BUILDING or WORK,
	 * HOME included, takes the final else branch and fills only the building number.
	 */
	protected static final int HOME=0;
	protected static final int BUILDING=1;
	protected static final int WORK=2;
	
	public AddAddressScreenModel()
	{
		
	}
	public void getAreas(int cityId)
	{
		GsonRequest<Area[]> areaReq = new GsonRequest<Area[]>(
				AppUrls.GETAREABYCITY+cityId, Area[].class,
				null, onAreaRecieved(), onRequestError());
		WelnobexVolley.addToRequestQueue(areaReq);
	}
	
	/**
	 * The areas are stored globally first, so the subclass callback and any later reader of
	 * GlobalDataModel.areas see the same array.
	 */
	private Response.Listener<Area[]> onAreaRecieved() {
		return new Response.Listener<Area[]>() {
			@Override
			public void onResponse(Area[] response) {
				GlobalDataModel.areas=response;
				onAreaReceived(GlobalDataModel.areas);
			}
		};
	}
	public abstract void  onAreaReceived(Area[] areas);
	
	public abstract int getAddressType();
	public abstract String getAddressName();
	public abstract String getAddressId();
	public abstract int getAreaId();
	public abstract String getAreaName();
	public abstract String getStreet();
	public abstract String getBlock();
	public abstract String getBuilingNo();
	public abstract String getFloor();
	public abstract String getAppartment();
	public abstract String getCompanyName();
	public abstract String getOfficeNumber();
	public abstract String getMobileNumber();
	public abstract String getHomeNumber();
	public abstract String getExtraDir();
	public abstract String getJudda();
	
	
	public abstract void onAddressEditSuccess(Address address);
	public abstract void onAddressEditFailed(int error,String messsage);
	public abstract void onAddressAddSuccess(Address address);
	public abstract void onAddressValidationError(int errorCode,String errorMessage);
	
	public void validateAndProceed() {
		int addressType=getAddressType();
		Address address=new Address();
		address.profileName=getAddressName();
		address.countyId=GlobalDataModel.SelectedCountryId;
		address.type=getAddressType();
		address.id=getAddressId();
		address.areaId=getAreaId();
		address.areaName=getAreaName();
		address.mobileNumber=getMobileNumber();
		address.phoneNumber=getHomeNumber();
		address.extraDirections=getExtraDir();
		address.street=getStreet();
		// For BUILDING the suite comes from the apartment field. For WORK it comes from the office
		// number, and the company name goes into judda.
		if(addressType==BUILDING){
			address.buildingNo=getBuilingNo();
			address.floor=getFloor();
			address.suite=getAppartment();
		}else if(addressType==WORK){
			address.buildingNo=getBuilingNo();
			address.floor=getFloor();
			address.suite=getOfficeNumber();
			address.judda=getCompanyName();
			// Qatar
			if(GlobalDataModel.SelectedCountryId==6){
				// This overwrites the office number set just above, so for country id 6 a work
				// address carries the apartment value as its suite.
				address.suite=getAppartment();
			}
		}else
			address.buildingNo=getBuilingNo();
		
		AddressValidation validation = new AddressValidation();
		int valError = validation.ValidateAddress(address);
		// ValidateAddress returns -1 when the address is valid. Any code of 0 or more is passed on
		// as a validation error with an empty message, and no request is sent.
		if (valError > -1) {
			onAddressValidationError(valError, "");
			
		} else {
			addOrEditAddress(address);
		}
	}
	/**
	 * Shows the loading popup, which the success listener below stops. The address is stored
	 * before the request is built, so the reply can update it.
	 */
	private void addOrEditAddress(Address address) {
		startLodingPopup();
		JSONObject element = null;
		Gson gson = new Gson();

		this.address=address;

		String json = gson.toJson(address);
		// If the Gson output cannot be parsed, element stays null and the POST is still sent with
		// no body.
		try {
			element = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The {cityId} placeholder in the URL is replaced with the currently selected city id.
		GsonRequest<AddAddressRM> myReq = new GsonRequest<AddAddressRM>(
				Request.Method.POST,
				CreateApiUrl.createWithParameters(AppUrls.ADD_ADDRESS,
						new String[]{"{cityId}",GlobalDataModel.SelectedCityId+""}),
				AddAddressRM.class, null, element,onAddressAddResponse(),
				onRequestError());
		WelnobexVolley.addToRequestQueue(myReq);
	}
	private Response.Listener<AddAddressRM> onAddressAddResponse() {
		return new Response.Listener<AddAddressRM>() {
			@Override
			public void onResponse(AddAddressRM response) {
				stopLodingPopup();
				// A status code of 0 means success. A null or empty id marks a new address, which
				// takes the server-assigned id. Any other status goes to onAddressEditFailed, even
				// when the request was an add.
				if (response.result.rst.statusCode == 0) {
					 if (WelnobexUtils.isNullOrEmpty(address.id)) {
						 address.id=response.result.addressId;
						 address.isOldAddreses=response.result.isOldAddress;
						 onAddressAddSuccess(address);
					} else {
						address.isOldAddreses=response.result.isOldAddress;
						onAddressEditSuccess(address);
					}
				} else {
					onAddressEditFailed(response.result.rst.statusCode, response.result.rst.msg);
				}
			}
		};
	}
}
