/*
 * Collects the address fields, area and address type for a new or edited address, and reacts to
 * the callbacks of the inherited address model. The home, work and building toggles act as one
 * radio group that sets selectedAddressType and reshapes the form through
 * controlAddressVisibility. The area is picked in AreaSelectionScreen and comes back in
 * onActivityResult. Success callbacks update the Customer singleton and finish, and errors show a
 * dialog. The same pause, resume and focus flags as other screens decide when to start
 * RedirectionActivity.
 */
package com.fenvivel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import lorviro.AddressValidation;
import lorviro.Customer;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Address;
import datamodels.Area;

import library.welnobex.com.talabatlib.AddAddressScreenModel;

import tracking.WelnobexTagManager;

/**
 * Form for adding or editing an address. An empty addressId means a new address; any other value
 * loads that address from Customer and fills the fields.
 */
public class AddAddressScreen extends AddAddressScreenModel {
	
	private EditText select_area;
	private ToggleButton work, home, building;

	private TextView address_header;
	private EditText AddrName;
	private EditText txtAddr_Street;
	private EditText txtAddr_Floor;
	private EditText txtAddr_Apartment;
	private EditText txtAddr_Mobile;
	private EditText txtAddr_HomePhone;
	private EditText txtAddr_ExtraDirection;
	private EditText txtAddr_HouseName,company_name,office_number;
	private Button btnSave;
	/**
	 * Holds home, work and building in that order so filterCheckBoxBehaviour can leave exactly one
	 * of them checked.
	 */
	private ToggleButton toggleButtons[];
	private Area[] areas;
	/**
	 * Read from the filterAreas extra and passed on unchanged to AreaSelectionScreen.
	 */
	private boolean filterDelAddress;
	TextView top_close;
	TextView top_save;
	/**
	 * 0 is home, 1 building and 2 work, as set by AddressHeaderToggleClicker. It stays 0 for a new
	 * address until a toggle is clicked.
	 */
	int selectedAddressType = 0;
	/**
	 * Stays 0 until an area is chosen or loaded from an existing address.
	 */
	int selectedAddressAreaId = 0;
	private String selectedAreaName = "";
	String addressId = "";
	
	public static boolean isFromAddressList = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.add_address_screen);
			// Views must be found before AssignValues and controlAddressVisibility touch them.
			findViewsByIds();
			
			includeSlideMenu(R.layout.activity_welnobex_menu, R.id.menu_frame, new FocMenuFragment());
			
			OrderFlowTab.isFromOrderFLow = true;
			// Set on every open, including when the screen is closed through the close link.
			isFromAddressList = true;
			
			if(getIntent().hasExtra("AddressID")) {
				addressId = getIntent().getStringExtra("AddressID");
			}
			else {
				addressId = "";
			}
			
			filterDelAddress = getIntent().getBooleanExtra("filterAreas", false);
			
			select_area.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// If areas are already cached, the chooser opens now. Otherwise getAreas
					// fetches them for the selected city, and onAreaReceived opens the chooser
					// once they arrive.
					if(GlobalDataModel.areas != null) {
						selectAreaButtonClicked();
					}
					else {
						getAreas(GlobalDataModel.SelectedCityId);
					}
				}
			});
			

	        
			top_close = (TextView) findViewById(R.id.lnkAddr_Close);
	        top_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					isFromAddressList = true;
					AddAddressScreen.this.finish();
				}
			});

	        top_save = (TextView) findViewById(R.id.txtAddr_Save);
	        top_save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Sends the header save link through the same handler as the bottom button.
					// btnSave is assigned later in onCreate, before any click can arrive.
					btnSave.performClick();
				}
			});
	        
			// In edit mode AssignValues clicks the matching toggle, which already sets the type
			// and the layout.
			if(!WelnobexUtils.isNullOrEmpty(addressId)) {
				Address addressObj = Customer.getInstance().getAddress(addressId);
				AssignValues(addressObj);
			}
			
			// For a new address this applies the home layout for type 0, even though no toggle is
			// checked.
			controlAddressVisibility(getAddressType());
			btnSave = (Button) findViewById(R.id.btnAddAddr_SaveAddress);
			btnSave.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					validateAndProceed();
				}
			});
		}
		catch(Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	/**
	 * Copies a stored address into the form. The suite value fills both the apartment and the
	 * office number fields, and judda fills the company name. Type 0 clicks home, 2 clicks work,
	 * and any other value clicks building, so the click listener sets selectedAddressType and the
	 * layout; for example, a stored type 5 ends up as type 1.
	 */
	public void AssignValues(Address addressObj) {
		
		AddrName.setText(addressObj.profileName);
		txtAddr_Street.setText(addressObj.street);
		txtAddr_HouseName.setText(addressObj.buildingNo);
		txtAddr_Mobile.setText(addressObj.mobileNumber);
		txtAddr_HomePhone.setText(addressObj.phoneNumber);
		txtAddr_ExtraDirection.setText(addressObj.extraDirections);
		selectedAddressAreaId = addressObj.areaId;
		selectedAreaName = addressObj.areaName;
		select_area.setText(selectedAreaName);


		  
		txtAddr_Floor.setText(addressObj.floor);
		txtAddr_Apartment.setText(addressObj.suite);
		company_name.setText(addressObj.judda);
		office_number.setText(addressObj.suite);
		  
		int addType = addressObj.type;
		if(addType == 0) {
			home.performClick();
		}
		else if(addType  == 2) {
			work.performClick();
		}
		else {
			building.performClick();
		}
		address_header.setText(R.string.edit_address);
	}
	/**
	 * Outside country 7, type 0 hides floor, apartment, company and office. Type 1 shows floor and
	 * apartment. Type 2 shows floor, company and office, but country 6 shows floor and apartment
	 * with the office name hint instead. Any other type leaves the views as they were.
	 */
	public void controlAddressVisibility(int addressType) {

		if(GlobalDataModel.SelectedCountryId != 7) {

			if(addressType == 0)
			{
				txtAddr_HouseName.setHint(R.string.house_name_number);
				txtAddr_Floor.setVisibility(View.GONE);
				txtAddr_Apartment.setVisibility(View.GONE);
				company_name.setVisibility(View.GONE);
				office_number.setVisibility(View.GONE);
			}
			else if(addressType == 1)
			{
				txtAddr_HouseName.setHint(R.string.reg_building_number);
				txtAddr_Floor.setVisibility(View.VISIBLE);
				txtAddr_Apartment.setVisibility(View.VISIBLE);
				company_name.setVisibility(View.GONE);
				office_number.setVisibility(View.GONE);
			}
			else if(addressType == 2)
			{
				txtAddr_HouseName.setHint(R.string.reg_building_number);
				txtAddr_Floor.setVisibility(View.VISIBLE);
				txtAddr_Apartment.setVisibility(View.GONE);
				company_name.setVisibility(View.VISIBLE);
				office_number.setVisibility(View.VISIBLE);
				if(GlobalDataModel.SelectedCountryId == 6){
					company_name.setVisibility(View.GONE);
					txtAddr_Apartment.setVisibility(View.VISIBLE);
					txtAddr_HouseName.setHint(R.string.office_name_number);
					office_number.setVisibility(View.GONE);
				}

			}

		}
		else{
			// Only a full address text is asked for in this country
			txtAddr_ExtraDirection.setHint(R.string.full_address);

			company_name.setVisibility(View.GONE);
			office_number.setVisibility(View.GONE);
			txtAddr_Apartment.setVisibility(View.GONE);
			txtAddr_Floor.setVisibility(View.GONE);
			txtAddr_HouseName.setVisibility(View.GONE);
			txtAddr_Street.setVisibility(View.GONE);

		}

	}

	public void findViewsByIds() {
		
		AddrName				= 	(EditText) 	findViewById(R.id.txtAddr_Name);
		txtAddr_Street			= 	(EditText) 	findViewById(R.id.txtAddr_Street);
		txtAddr_HouseName		=	(EditText)	findViewById(R.id.txtAddr_HouseName);
		txtAddr_Mobile			=	(EditText)	findViewById(R.id.txtAddr_Mobile);
		txtAddr_HomePhone		=	(EditText)	findViewById(R.id.txtAddr_HomePhone);
		txtAddr_ExtraDirection 	=	(EditText)	findViewById(R.id.txtAddr_ExtraDirection);
		
		
		txtAddr_Floor			=	(EditText)	findViewById(R.id.txtAddr_Floor);
		txtAddr_Apartment		=   (EditText) findViewById(R.id.txtAddr_Suite);
		select_area			=   (EditText) findViewById(R.id.select_area);
		work = (ToggleButton) findViewById(R.id.work);
		home = (ToggleButton) findViewById(R.id.home);
		building = (ToggleButton) findViewById(R.id.building);
		toggleButtons = new ToggleButton[3];
		toggleButtons[0] = home;
		toggleButtons[1] = work;
		toggleButtons[2] = building;
		// Each toggle gets its own listener instance, and the listener tells them apart by view
		// id.
		home.setOnClickListener(new AddressHeaderToggleClicker());
		work.setOnClickListener(new AddressHeaderToggleClicker());
		building.setOnClickListener(new AddressHeaderToggleClicker());
		company_name = (EditText) findViewById(R.id.company_name);
		office_number = (EditText) findViewById(R.id.office_number);
		address_header = (TextView) findViewById(R.id.address_header);
		
	}
	
	/**
	 * Maps the clicked toggle's id to an address type (work 2, building 1, anything else 0), then
	 * updates the form for that type.
	 */
	private class AddressHeaderToggleClicker implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ToggleButton toggle = (ToggleButton) v;
			filterCheckBoxBehaviour(toggleButtons, toggle);
			if (v.getId() == R.id.work) {
				selectedAddressType = 2;
			} else if (v.getId() == R.id.building) {
				selectedAddressType = 1;
			} else {
				selectedAddressType = 0;
			}
			controlAddressVisibility(selectedAddressType);
		}
	}
	
	/**
	 * Leaves only the clicked button checked. ToggleButton flips its state before the listener
	 * runs, so re-checking it also restores a button that was clicked while already checked.
	 */
	public void filterCheckBoxBehaviour(ToggleButton[] allValues,
			ToggleButton currentToggleButton) {
		for (ToggleButton tb : allValues) {
			if (tb == currentToggleButton)
				tb.setChecked(true);
			else
				tb.setChecked(false);
		}
	}
	
	@Override
	protected String getScreenName() {

		return "Add Address Screen";
	}

	@Override
	public void onServerError(VolleyError error) {

	}
	
	/**
	 * Getters read the field text at the moment of the call, so they also return text from fields
	 * that controlAddressVisibility has hidden.
	 */
	@Override
	public String getAddressName() {

		return AddrName.getText().toString();
	}

	@Override
	public String getBlock() {

		// Block and judda are not collected by this form, and both getters return empty strings.
		return "";
	}

	@Override
	public String getStreet() {

		return txtAddr_Street.getText().toString();
	}

	@Override
	public String getJudda() {
		return "";
	}

	@Override
	public String getFloor() {
		
		return txtAddr_Floor.getText().toString();
	}

	@Override
	public String getAppartment() {
		
		return txtAddr_Apartment.getText().toString();
	}

	@Override
	public String getMobileNumber() {

		return txtAddr_Mobile.getText().toString();
	}

	@Override
	public String getHomeNumber() {

		return txtAddr_HomePhone.getText().toString();
	}

	@Override
	public String getExtraDir() {

		return txtAddr_ExtraDirection.getText().toString();
	}

	@Override
	public String getAddressId() {
		
		return addressId;
	}

	@Override
	public int getAreaId() {
		
		return selectedAddressAreaId;
	}

	@Override
	public String getAreaName() {

		return selectedAreaName;
	}

	@Override
	public int getAddressType() {

		return selectedAddressType;
	}

	@Override
	public String getBuilingNo() {
		
		return txtAddr_HouseName.getText().toString();
	}

	@Override
	public String getCompanyName() {

		return company_name.getText().toString();
	}

	@Override
	public String getOfficeNumber() {

		return office_number.getText().toString();
	}

	/**
	 * Opens the chooser once the city's areas have loaded. The passed array is not read here.
	 */
	@Override
	public void onAreaReceived(Area[] lstAreas) {
		
		selectAreaButtonClicked();
	}

	/**
	 * Redirect is checked before from, so an intent that carries both extras goes to checkout.
	 * Missing extras become empty strings, and the screen just finishes. From registration, the
	 * home screen comes up with CLEAR_TOP and SINGLE_TOP, so the screens above it are dropped.
	 */
	@Override
	public void onAddressAddSuccess(Address adInfo) {
		
		Customer.getInstance().AddCustomerAddress(adInfo);
		this.setResult(RESULT_OK);
		String redirect = getIntent().hasExtra("redirect")?getIntent().getStringExtra("redirect"):"";
		String from = getIntent().hasExtra("from")?getIntent().getStringExtra("from"):"";
		if(redirect.equals("Checkout Screen")) {
			Intent intent = new Intent(this, CheckOutScreen.class);
			this.startActivity(intent);
		}
		else if(from.equals("Register Screen")) {
			Intent intent = new Intent(this, FocHome.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP 
	                | Intent.FLAG_ACTIVITY_NEW_TASK
	                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		this.finish();
	}

	@Override
	public void onAddressEditSuccess(Address adInfo) {

		Customer.getInstance().EditCustomerAddress(adInfo);
		this.setResult(RESULT_OK);
		this.finish();
	}
	
	/**
	 * Builds "please enter", a newline and the label of the failing field. A code with no match
	 * shows the prefix alone, and the text depends only on code.
	 */
	@Override
	public void onAddressValidationError(int code, String msg) {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(AddAddressScreen.this);
		StringBuilder errString = new StringBuilder(getString(R.string.please_enter)).append('\n');
		
		if(code == AddressValidation.FIELD_ADDRESS_PROFILE) {
			errString.append(getString(R.string.address_name));
		}
		if(code == AddressValidation.FIELD_STREET) {
			errString.append(getString(R.string.reg_street_name));
		}
		
		if(code == AddressValidation.FIELD_BUILDING_NO) {
			errString.append(getString(R.string.reg_building_number));
		}
		if(code == AddressValidation.FIELD_MOBILE_NUMBER) {
			errString.append(getString(R.string.mobile));
		}
		if(code == AddressValidation.FIELD_FLOOR) {
			errString.append(getString(R.string.reg_floor));
		}
		if(code == AddressValidation.FIELD_AREA) {
			errString.append(getString(R.string.region));
		}
		if(code == AddressValidation.FIELD_HOUSE_NUMBER) {
			errString.append(getString(R.string.house_name_number));
		}
		if(code == AddressValidation.FIELD_APPARTMENT) {
			errString.append(getString(R.string.reg_appartment));
		}
		if(code == AddressValidation.FIELD_COMPANYNAME) {
			errString.append(getString(R.string.company_name));
		}
		if(code == AddressValidation.FIELD_OFFICENUMBER) {
			errString.append(getString(R.string.office_number));
		}
		if(code == AddressValidation.FIELD_FULLADDRESS) {
			errString.append(getString(R.string.full_address));
		}

		alert.setMessage(errString.toString());
		alert.setNeutralButton(R.string.ok, null);
		alert.show();
	}

	@Override
	public void onAddressEditFailed(int errorcode, String message) {

		AlertDialog.Builder alert = new AlertDialog.Builder(AddAddressScreen.this);
		alert.setMessage(message);
		alert.setNeutralButton(R.string.ok, null);
		alert.show();
	}
	
	/**
	 * Opens AreaSelectionScreen in selection mode. Its result comes back under SELECT_AREA_REQ.
	 */
	public void selectAreaButtonClicked() {
		
		Intent areaChooser = new Intent(AddAddressScreen.this, AreaSelectionScreen.class);
		areaChooser.putExtra("selectArea", true);
		areaChooser.putExtra("filterAreas", filterDelAddress);
		startActivityForResult(areaChooser, SELECT_AREA_REQ);
	}
	
	public final int SELECT_AREA_REQ = 20;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// onActivityResult runs before onResume, so setting shown here keeps the return from the
		// chooser from counting as a return from the background. It also makes onPause skip its
		// dispatch until the next focus change.
		shown = true;

		if(requestCode == SELECT_AREA_REQ && resultCode == RESULT_OK) {
			
			// A result without an area id falls back to 0.
			selectedAddressAreaId = data.getIntExtra("selectedAreaId", 0);
			selectedAreaName = data.getStringExtra("selectedAreaName");
			select_area.setText(selectedAreaName);
		}
	}

	public boolean isAppWentToBg = false;
	public boolean isWindowFocused = false;
	private boolean shown = false;

	@Override
	public void onPause() {

		appplicationInBackground();
		super.onPause();
	}

	@Override
	public void onResume() {

		applicationWillEnterForeground();
		super.onResume();
	}

	/**
	 * Redirects only after a pause that no other screen marked as in-app, in country 6 with
	 * redirection turned on. Setting shown then blocks a repeat.
	 */
	private void applicationWillEnterForeground() {

		if (isAppWentToBg) {

			isAppWentToBg = false;

			if (!shown && !OrderFlowTab.isFromOrderFLow) {

				OrderFlowTab.isFromOrderFLow = true;

				shown = true;
				if (GlobalDataModel.SelectedCountryId == 6) {

					if (GlobalDataModel.FOCREDIRECTION.redirectApplication) {

						Intent redirection = new Intent(this, RedirectionActivity.class);
						startActivity(redirection);
					}
				}
			}
		}
	}

	public void appplicationInBackground() {

		if (!shown) {

			WelnobexTagManager.dispatchTagManager();
			OrderFlowTab.isFromOrderFLow = false;
			isAppWentToBg = true;
		}
	}

	/**
	 * Clears shown on every focus change, so the chooser's suppression set in onActivityResult
	 * lasts only until focus returns.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		isWindowFocused = hasFocus;
		shown = false;
		isAppWentToBg = true;

		if (!hasFocus) {
			isWindowFocused = true;
		}

		super.onWindowFocusChanged(hasFocus);
	}
}
