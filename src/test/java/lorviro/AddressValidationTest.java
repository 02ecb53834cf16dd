/*
 * Checks AddressValidation.ValidateAddress, which returns the code of the first missing field of
 * an Address, or -1 when nothing is missing. Each test first sets the static
 * GlobalDataModel.SelectedCountryId, because the expected rules differ by country. It then clears
 * fields of an otherwise filled address and compares the field code returned.
 */
package lorviro;

import static org.junit.Assert.assertEquals;

import com.welnobex.helpers.GlobalDataModel;

import org.junit.Test;

import datamodels.Address;

public class AddressValidationTest {

    /**
     * Fills every field except phone, judda and extra directions, which stay empty; type selects
     * which address rules the tests exercise (0, 1 and 2 are used below).
     */
    private static Address complete(int type) {
        Address a = new Address();
        a.areaId = 11;
        a.type = type;
        a.profileName = "Home";
        a.mobileNumber = "50000001";
        a.phoneNumber = "";
        a.street = "Gulf Road";
        a.judda = "";
        a.block = "2";
        a.buildingNo = "14";
        a.floor = "3";
        a.suite = "7";
        a.extraDirections = "";
        return a;
    }

    @Test
    public void areaIsReportedBeforeEmptyTextFields() {
        GlobalDataModel.SelectedCountryId = 4;
        Address a = complete(0);
        // Area and profile name are both empty, and FIELD_AREA is expected, so the area check runs
        // before the text fields.
        a.areaId = 0;
        a.profileName = "";
        assertEquals(AddressValidation.FIELD_AREA, new AddressValidation().ValidateAddress(a));
    }

    @Test
    public void missingProfileNameIsZero() {
        GlobalDataModel.SelectedCountryId = 1;
        Address a = complete(0);
        a.profileName = "";
        assertEquals(AddressValidation.FIELD_ADDRESS_PROFILE, new AddressValidation().ValidateAddress(a));
    }

    @Test
    public void buildingInCountryFourNeedsFloorAndApartment() {
        GlobalDataModel.SelectedCountryId = 4;
        Address a = complete(1);
        // Fields are cleared one at a time; floor is restored before suite is cleared, so the
        // second call fails only on the suite.
        a.floor = "";
        assertEquals(AddressValidation.FIELD_FLOOR, new AddressValidation().ValidateAddress(a));
        a.floor = "3";
        a.suite = "";
        assertEquals(AddressValidation.FIELD_APPARTMENT, new AddressValidation().ValidateAddress(a));
    }

    @Test
    public void officeInCountrySixCallsTheBuildingTheOfficeNumber() {
        GlobalDataModel.SelectedCountryId = 6;
        Address a = complete(2);
        a.buildingNo = "";
        assertEquals(AddressValidation.FIELD_OFFICENUMBER, new AddressValidation().ValidateAddress(a));
    }

    @Test
    public void countrySevenNeedsOnlyTheFullAddress() {
        GlobalDataModel.SelectedCountryId = 7;
        Address a = complete(1);
        a.street = "";
        assertEquals(AddressValidation.FIELD_FULLADDRESS, new AddressValidation().ValidateAddress(a));
        // With the street still empty, extra directions alone satisfy country 7, so the result is
        // -1.
        a.extraDirections = "Behind the mosque";
        assertEquals(-1, new AddressValidation().ValidateAddress(a));
    }

    @Test
    public void countryWithoutRulesIsCompleteOnceAreaProfileAndMobileAreSet() {
        GlobalDataModel.SelectedCountryId = 1;
        Address a = complete(0);
        // For country 1 with type 0 the empty street is not reported; only area, profile name and
        // mobile number are needed here.
        a.street = "";
        assertEquals(-1, new AddressValidation().ValidateAddress(a));
    }
}
