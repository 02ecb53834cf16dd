/*
 * Drives AddressPresenter and PayfortAddCardPresenter through Caller-backed views. Caller's typed
 * map answers each view getter by method name, and every void call the presenter makes is recorded
 * so the tests can read its arguments back. The address tests pick an area and sign in through
 * Caller, let the presenter save or edit an address, then sign in again and look the address up by
 * profile name in Customer's address list to see what was stored. The validation tests blank one
 * field at a time and check which AddressFields value the view is told. The card test checks which
 * error methods are called, in what order, and with which error type.
 */
package library.welnobex.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welnobex.helpers.GlobalDataModel;

import datamodels.Address;
import datamodels.Country;
import library.welnobex.mvp.address.AddressPresenter;
import library.welnobex.mvp.address.AddressPresenter.AddressFields;
import library.welnobex.mvp.address.AddressPresenter.AddressType;
import library.welnobex.mvp.address.AddressView;
import library.welnobex.mvp.payfortaddcard.PayfortAddCardPresenter;
import library.welnobex.mvp.payfortaddcard.PayfortAddCardView;
import lorviro.Customer;
import testsupport.Journey;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AddressAndCardPresentersTest {

    @After
    public void tearDown() throws Exception {
        Journey.cancelRequests();
    }

    /** A Kuwait building address as the caller's form holds it. */
    private static Caller addressForm() {
        // Each key must match a view method name exactly, spellings such as getBuilingNo included,
        // because Caller looks answers up by method.getName(). A key that doesn't match makes that
        // getter return null.
        Caller form = new Caller();
        form.typed.put("getAddressName", "Parents");
        form.typed.put("getAreaId", 101);
        form.typed.put("getAreaName", "Sharq");
        form.typed.put("getBlock", "4");
        form.typed.put("getStreet", "Fahad Al Salem St");
        form.typed.put("getAvenue", "1");
        form.typed.put("getBuilingNo", "Tower 9");
        form.typed.put("getFloor", "3");
        form.typed.put("getMobileNumber", "96550002222");
        return form;
    }

    private static Address savedAddress(String name) {
        // Reads Customer's current address list, so the result reflects whatever the last sign-in
        // loaded. It returns the first address with that profile name, or null when there is none;
        // the callers would then throw NullPointerException on field access.
        for (Address address : Customer.getInstance().getCustomerAddress()) {
            if (name.equals(address.profileName))
                return address;
        }
        return null;
    }

    @Test
    public void buildingAddressIsSavedWithItsTypeThenEdited() throws Exception {
        Caller.pickArea("Kuwait", "Kuwait City", "Sharq");
        Caller.signIn("sara@example.com", "sara-pass-1");
        Caller form = addressForm();
        AddressPresenter presenter = new AddressPresenter(form.as(AddressView.class));
        presenter.setAddressView(null);
        presenter.addressTypeSlected(AddressType.BUILDING);
        // told gives the arguments of the last setBuildingHint call. If the presenter never made
        // that call, told returns null and the indexing throws.
        assertEquals(AddressView.BUILDINGNAMEHINT.BUILDINGNAME, form.told("setBuildingHint")[0]);
        assertEquals(AddressType.BUILDING, presenter.getSelectedAddressType());

        presenter.validateAndAddAddress();
        // await waits until onAddressAddSuccess is recorded. Its first argument is the saved
        // Address, which must already have an id.
        Address added = (Address) form.await("onAddressAddSuccess")[0];
        assertNotNull(added.id);
        // Signing in again reloads the customer's addresses, so the assertions below read what was
        // stored rather than what the form held.
        Caller.signIn("sara@example.com", "sara-pass-1");
        assertEquals(AddressType.BUILDING, savedAddress("Parents").type);
        assertEquals("Fahad Al Salem St", savedAddress("Parents").street);

        // With getAddressId answering the saved id, the next validateAndAddAddress is expected to
        // end in onAddressEditSuccess instead of an add.
        form.typed.put("getAddressId", added.id);
        form.typed.put("getStreet", "Mubarak Al Kabeer St");
        presenter.validateAndAddAddress();
        form.await("onAddressEditSuccess");
        // A count of 1 shows that the edit replaced the "Parents" entry rather than adding a
        // second one.
        assertEquals(1, Customer.getInstance().getCustomerAddress().stream().filter(a -> "Parents".equals(a.profileName)).count());
        Caller.signIn("sara@example.com", "sara-pass-1");
        assertEquals("Mubarak Al Kabeer St", savedAddress("Parents").street);
        assertEquals(added.id, savedAddress("Parents").id);
    }

    /** Outside Kuwait the address carries its name, area and city too: Omar's Dubai building address is saved. */
    @Test
    public void dubaiBuildingAddressIsSavedWithItsAreaAndCity() throws Exception {
        Caller.pickArea("United Arab Emirates", "Dubai", "Al Barsha");
        Caller.signIn("omar@example.com", "omar-pass-2");
        Caller form = addressForm();
        form.typed.put("getAreaId", 403);
        form.typed.put("getAreaName", "Al Barsha");
        form.typed.put("getAppartment", "1204");
        AddressPresenter presenter = new AddressPresenter(form.as(AddressView.class));
        presenter.addressTypeSlected(AddressType.BUILDING);
        presenter.validateAndAddAddress();
        form.await("onAddressAddSuccess");
        Caller.signIn("omar@example.com", "omar-pass-2");
        // areaId and cityId are compared together as one list, so a failure shows both values at
        // once.
        assertEquals(Arrays.asList(403, 41), Arrays.asList(savedAddress("Parents").areaId, savedAddress("Parents").cityId));

        // a house needs no office fields
        Caller house = addressForm();
        house.typed.put("getAddressName", "Villa");
        house.typed.put("getAreaId", 402);
        AddressPresenter housePresenter = new AddressPresenter(house.as(AddressView.class));
        housePresenter.addressTypeSlected(AddressType.HOUSE);
        housePresenter.validateAndAddAddress();
        assertEquals("Villa", ((Address) house.await("onAddressAddSuccess")[0]).profileName);
    }

    /** Each country's office form shows the office (building) name it asks for; the UAE's the company name too. */
    @Test
    public void officeFormsShowTheFieldsTheyAskFor() throws Exception {
        // Each pass gives the next Country its id and selects that id, so the presenter is asked
        // once per id. During pass i, only the entries up to i have an id set.
        GlobalDataModel.countries = new Country[]{new Country(), new Country(), new Country(), new Country()};
        int[] ids = {2, 4, 5, 6};
        for (int i = 0; i < ids.length; i++) {
            GlobalDataModel.countries[i].id = ids[i];
            GlobalDataModel.SelectedCountryId = ids[i];
            Caller form = new Caller();
            new AddressPresenter(form.as(AddressView.class)).addressTypeSlected(AddressType.OFFICE);
            // Building-name visibility must be true for every id. Company-name visibility must be
            // true only for id 4, so its expected value is ids[i] == 4: false for 2, 5 and 6, and
            // true for 4.
            assertEquals("country " + ids[i], true, form.told("setBuildingNameVisibility")[0]);
            assertEquals("country " + ids[i], ids[i] == 4, form.told("setCompanyNameVisibility")[0]);
        }
    }

    @Test
    public void eachMissingAddressFieldIsRefusedWithItsField() throws Exception {
        Caller.pickArea("Kuwait", "Kuwait City", "Sharq");
        Caller empty = new Caller();
        // An empty Caller answers every getter with null, or with false, 0 or 0f for primitives.
        // firstArgs lists every onAddressValidationError in call order, so exactly ADDRESSNAME
        // then AREA must be reported, and nothing else.
        new AddressPresenter(empty.as(AddressView.class)).validateAndAddAddress();
        assertEquals(Arrays.asList(AddressFields.ADDRESSNAME, AddressFields.AREA), empty.firstArgs("onAddressValidationError"));

        // Each row holds the getter to blank, the field error expected, and the type to select
        // first. getBuilingNo maps to HOUSENAME for a house and to OFFICENAME for an office.
        Object[][] missing = {{"getBlock", AddressFields.BLOCK, AddressType.HOUSE}, {"getStreet", AddressFields.STREETNAMENUM, AddressType.HOUSE},
                {"getAvenue", AddressFields.AVENUE, AddressType.HOUSE}, {"getBuilingNo", AddressFields.HOUSENAME, AddressType.HOUSE},
                {"getBuilingNo", AddressFields.OFFICENAME, AddressType.OFFICE}, {"getMobileNumber", AddressFields.MOBILE, AddressType.HOUSE}};
        for (Object[] field : missing) {
            Caller form = addressForm();
            // The key is kept and answers "", so the presenter sees an empty string rather than
            // the null a missing key would give.
            form.typed.put((String) field[0], "");
            AddressPresenter presenter = new AddressPresenter(form.as(AddressView.class));
            // The (Integer) cast works because the AddressType values are int constants boxed into
            // the Object[] row.
            presenter.addressTypeSlected((Integer) field[2]);
            presenter.validateAndAddAddress();
            // Only the last error of this run is compared, and the getter name serves as the
            // failure message. Since the row's field is the only blank one, it should be the error
            // reported.
            assertEquals((String) field[0], field[1], form.told("onAddressValidationError")[0]);
            // Null means onValidationSuccess was never recorded for this form.
            assertNull(form.told("onValidationSuccess"));
        }

        // the UAE asks for the city too: the selected one (Dubai) is taken
        GlobalDataModel.SelectedCountryId = 4;
        // Country and city are set directly without pickArea. The same empty form must still
        // report exactly ADDRESSNAME and AREA, with no error for the city.
        GlobalDataModel.SelectedCityId = 41;
        Caller dubai = new Caller();
        new AddressPresenter(dubai.as(AddressView.class)).validateAndAddAddress();
        assertEquals(Arrays.asList(AddressFields.ADDRESSNAME, AddressFields.AREA), dubai.firstArgs("onAddressValidationError"));
    }

    @Test
    public void cardFieldsAreCheckedEachBadFieldReachingItsError() throws Exception {
        Caller card = new Caller();
        PayfortAddCardPresenter presenter = new PayfortAddCardPresenter(card.as(PayfortAddCardView.class));
        // Every getter of the empty Caller answers null, so all five field errors are raised.
        // names() must equal this list exactly, which means the view received no other void call.
        presenter.saveCreditCardButtonClick();
        assertEquals(Arrays.asList("inValidCardNumberError", "invalidExpMonthError", "invalidExpYearError", "invalidCvvError",
                "invalidcardHolderName"), card.names());
        // call[1] is the argument array, and each error's first argument must be REQ_ERROR_TYPE.
        for (Object[] call : card.calls)
            assertEquals(PayfortAddCardView.REQ_ERROR_TYPE, ((Object[]) call[1])[0]);

        // Clearing calls lets names() see only this run on the same presenter. The holder name is
        // valid this time, so four errors are expected, not five.
        card.calls.clear();
        // Differs from the number accepted below only in its last digit.
        card.typed.put("getCardNumber", "4111 1111 1111 1112");
        // None of these fields is empty, but each is refused with OTHER_ERROR_TYPE: a one-digit
        // month where "07" passes later, year "00" where "29" passes, and CVV "000" where "123"
        // passes.
        card.typed.put("getCardExpMonth", "7");
        card.typed.put("getCardExpYear", "00");
        card.typed.put("getCardCvv", "000");
        card.typed.put("getCardHolderName", "Omar Khalid");
        presenter.validateAndSaveCard();
        assertEquals(Arrays.asList("inValidCardNumberError", "invalidExpMonthError", "invalidExpYearError", "invalidCvvError"), card.names());
        for (Object[] call : card.calls)
            assertEquals(PayfortAddCardView.OTHER_ERROR_TYPE, ((Object[]) call[1])[0]);
        card.calls.clear();
        // Same digits as the accepted number, with dashes instead of spaces, yet still refused
        // with OTHER_ERROR_TYPE.
        card.typed.put("getCardNumber", "4111-1111-1111-1111");
        presenter.validateAndSaveCard();
        assertEquals(PayfortAddCardView.OTHER_ERROR_TYPE, card.told("inValidCardNumberError")[0]);

        // A valid card passes every check and goes to the payment provider, whose stand-in takes no card.
        StandIn.start();
        card.calls.clear();
        card.typed.put("getCardNumber", "4111 1111 1111 1111");
        card.typed.put("getCardExpMonth", "07");
        card.typed.put("getCardExpYear", "29");
        card.typed.put("getCardCvv", "123");
        presenter.validateAndSaveCard();
        card.await("onDataError");
        // onDataError must be the only call recorded, so none of the field checks raised an error
        // for these values.
        assertEquals(Arrays.asList("onDataError"), card.names());
    }
}
