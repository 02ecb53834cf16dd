/*
 * Finds the first required field left empty in an Address and returns its code, or -1 when none
 * is. Area, profile name and mobile number are checked first. Later checks depend on the country
 * id in the shared GlobalDataModel and on the address type id. Checks run in a fixed order, so
 * only the earliest gap is reported.
 */
package lorviro;

import com.welnobex.helpers.GlobalDataModel;

import datamodels.Address;

public class AddressValidation {
	public static final int FIELD_STREET = 1;
	public static final int FIELD_JUDDA = 2;
	public static final int FIELD_BLOCK = 3;
	public static final int FIELD_BUILDING_NO = 4;
	public static final int FIELD_MOBILE_NUMBER = 5;
	public static final int FIELD_PHONE_NUMBER = 6;
	public static final int FIELD_FLOOR = 7;
	public static final int FIELD_SUITE = 8;
	public static final int FIELD_AREA = 9;
	public static final int FIELD_HOUSE_NUMBER = 10;
	public static final int FIELD_APPARTMENT = 11;
	public static final int FIELD_COMPANYNAME = 12;
	public static final int FIELD_OFFICENUMBER = 13;
	public static final int FIELD_FULLADDRESS = 14;
	public static final int HOUSE = 100;
	public static final int BUILDING = 200;
	public static final int OFFICE = 300;
	/**
	 * Zero is a valid field code, so callers must test for -1, not 0, to detect a complete
	 * address.
	 */
	public static final int FIELD_ADDRESS_PROFILE = 0;

	// Returns the first missing field for the address, or -1 when it is complete.
	public int ValidateAddress(Address selectedAddress) {
		String txtAddName = selectedAddress.profileName;
		String txtStreet = selectedAddress.street;
		String txtJudda = selectedAddress.judda;
		String block = selectedAddress.block;
		String txtHouse = selectedAddress.buildingNo;
		String txtMobile = selectedAddress.mobileNumber;
		String phoneNumber = selectedAddress.phoneNumber;
		String txtFloor = selectedAddress.floor;
		String txtSuite = selectedAddress.suite;
		String txtExtraDirection = selectedAddress.extraDirections;
		int selectedAddressTypeId = selectedAddress.type;
		int selectedAddressAreaId = selectedAddress.areaId;
		// The country comes from static shared state rather than the address, so the same address
		// can pass or fail depending on the selected country.
		int selectedCountryId = GlobalDataModel.SelectedCountryId;

		if (selectedAddressAreaId == 0) {
			return FIELD_AREA;
		} else if (txtAddName.equals("")) {
			return FIELD_ADDRESS_PROFILE;
		} else if (txtMobile.equals("")) {
			return FIELD_MOBILE_NUMBER;
		} else if (selectedCountryId == 4) {
			if (selectedAddressTypeId == 0) {
				if (txtStreet.equals("")) {
					return FIELD_STREET;
				} else if (txtHouse.equals("")) {
					return FIELD_HOUSE_NUMBER;
				}
			} else if (selectedAddressTypeId == 1) {
				if (txtStreet.equals("")) {
					return FIELD_STREET;
				} else if (txtHouse.equals("")) {
					// The same empty buildingNo gives FIELD_BUILDING_NO here but
					// FIELD_HOUSE_NUMBER under type 0. For example, country 4, type 1, street "A",
					// buildingNo "" returns 4, not 10.
					return FIELD_BUILDING_NO;
				} else if (txtFloor.equals("")) {
					return FIELD_FLOOR;
				} else if (txtSuite.equals("")) {
					return FIELD_APPARTMENT;
				}
			} else if (selectedAddressTypeId == 2) {
				if (txtStreet.equals("")) {
					return FIELD_STREET;
				} else if (txtHouse.equals("")) {
					return FIELD_BUILDING_NO;
				} else if (txtJudda.equals("")) {
					// An empty judda is reported as FIELD_COMPANYNAME.
					return FIELD_COMPANYNAME;
				} else if (txtSuite.equals("")) {
					return FIELD_OFFICENUMBER;
				} else if (txtFloor.equals("")) {
					return FIELD_FLOOR;
				}
			}
		} else if (selectedCountryId == 6) {
			if (selectedAddressTypeId == 0) {
				if (txtStreet.equals("")) {
					return FIELD_STREET;
				} else if (txtHouse.equals("")) {
					return FIELD_HOUSE_NUMBER;
				}
			} else if (selectedAddressTypeId == 1) {
				if (txtStreet.equals("")) {
					return FIELD_STREET;
				} else if (txtHouse.equals("")) {
					return FIELD_HOUSE_NUMBER;
				} else if (txtFloor.equals("")) {
					return FIELD_FLOOR;
				} else if (txtSuite.equals("")) {
					return FIELD_APPARTMENT;
				}
			} else if (selectedAddressTypeId == 2) {
				if (txtStreet.equals("")) {
					return FIELD_STREET;
				} else if (txtHouse.equals("")) {
					// In country 6 an empty buildingNo is reported by type: HOUSE_NUMBER for types
					// 0 and 1, OFFICENUMBER for type 2. Type 2 never checks judda.
					return FIELD_OFFICENUMBER;
				} else if (txtFloor.equals("")) {
					return FIELD_FLOOR;
				} else if (txtSuite.equals("")) {
					return FIELD_APPARTMENT;
				}
			}
		} else if (selectedCountryId == 7) {
			// Country 7 ignores the type and street fields and requires only extraDirections.
			if (txtExtraDirection.equals("")) {
				return FIELD_FULLADDRESS;
			}
		} else if (selectedCountryId == 8) {
			if (selectedAddressTypeId == 0) {
				if (txtStreet.equals("")) {
					return FIELD_STREET;
				} else if (txtHouse.equals("")) {
					return FIELD_HOUSE_NUMBER;
				}
			} else if (selectedAddressTypeId == 1) {
				if (txtStreet.equals("")) {
					return FIELD_STREET;
				} else if (txtHouse.equals("")) {
					return FIELD_BUILDING_NO;
				} else if (txtFloor.equals("")) {
					return FIELD_FLOOR;
				} else if (txtSuite.equals("")) {
					return FIELD_APPARTMENT;
				}
			} else if (selectedAddressTypeId == 2) {
				if (txtStreet.equals("")) {
					return FIELD_STREET;
				} else if (txtHouse.equals("")) {
					return FIELD_BUILDING_NO;
				} else if (txtJudda.equals("")) {
					return FIELD_COMPANYNAME;
				} else if (txtSuite.equals("")) {
					return FIELD_OFFICENUMBER;
				} else if (txtFloor.equals("")) {
					return FIELD_FLOOR;
				}
			}
		}
		// Also reached for any country id other than 4, 6, 7 and 8.
		return -1;
	}
}
