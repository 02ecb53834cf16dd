/*
 * Robolectric tests that drive the login, Facebook sign-in, registration and password reset
 * screens through Journey helpers, with StandIn answering the requests. Each test reaches the
 * login screen the same way, from launch through city and area selection. It then types into
 * fields, clicks buttons and checks the next started intent, the Customer singleton, the token in
 * GlobalDataModel, toasts, dialogs and the last event pushed to the Tag Manager data layer.
 * Replies that arrive later are waited for with StandIn.await before the exact assertion.
 */
package com.fenvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.tagmanager.TagManager;
import com.welnobex.helpers.GlobalDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import lorviro.Customer;
import testsupport.Journey;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * StandIn is started before Journey.reset, so every test begins with requests answered; the
     * StandIn.stop in the registration test lasts only until the next setUp.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
        Journey.reset();
    }

    @After
    public void tearDown() throws Exception {
        // The Facebook test sets this property to choose the account that signs in, and clearing
        // it keeps that account out of later tests in the same JVM.
        System.clearProperty("fenvivel.facebook.account");
        // Cancels requests still pending so a late reply is not delivered after this test ends.
        Journey.cancelRequests();
    }

    /** A new user in Kuwait / Hawalli taps the tool bar's login button on the area list. */
    private LoginScreen toLogin() throws Exception {
        // The launch intent opens city selection, and picking country and city yields the intent
        // for the area list.
        CitySelectionScreen cities = Journey.open(CitySelectionScreen.class, Journey.launch());
        AreaSelectionScreen areas = Journey.open(AreaSelectionScreen.class, Journey.pickCity(cities, "Kuwait", "Hawalli"));
        // Tapping the tool bar's login entry before any area is picked starts LoginScreen, whose
        // intent Journey.next returns.
        areas.findViewById(R.id.nav_login).performClick();
        return Journey.open(LoginScreen.class, Journey.next(areas));
    }

    private static Map<String, Object> lastEvent() {
        // Reads every event pushed to the data layer; get(size - 1) needs at least one, so callers
        // must have pushed an event first.
        List<Map<String, Object>> events = TagManager.getInstance(RuntimeEnvironment.getApplication()).getDataLayer().getPushedEvents();
        return events.get(events.size() - 1);
    }

    /** The message of the latest dialog; "" for the loading popup. */
    private static String dialogMessage() {
        // Looks up the standard message view of the latest dialog; a dialog without one, such as
        // the loading popup, gives null here and so the empty string.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Job 11: Sara logs in; her token, details and her Hawalli address load, and home opens. */
    @Test
    public void loginWithPasswordLoadsTheCustomerAndGoesHome() throws Exception {
        // Journey.logIn returns the intent started after the login, which must target home, with
        // the Customer singleton already holding the loaded name and the one saved address.
        Intent next = Journey.logIn(toLogin(), "sara@example.com", "sara-pass-1");
        assertEquals(FocHome.class.getName(), next.getComponent().getClassName());
        assertEquals("Sara", Customer.getInstance().getCustomerInfo().firstName);
        assertEquals(1, Customer.getInstance().getCustomerAddress().size());
        assertEquals("login.completed", lastEvent().get("event"));
    }

    /** Job 11: a malformed or empty e-mail is refused before any call; a wrong password gets the stand-in's error. */
    @Test
    public void badEmailIsRefusedAndWrongPasswordGetsTheStandInsError() throws Exception {
        LoginScreen login = toLogin();
        // Both a malformed and an empty e-mail go through the same loop; each must stop at the
        // mandatory-info toast with the token still null.
        for (String email : new String[]{"sara@", ""}) {
            type(login, R.id.txtUserName, email);
            type(login, R.id.txtPassword, "sara-pass-1");
            login.findViewById(R.id.btnSingin).performClick();
            assertEquals(login.getString(R.string.please_enter_mandatory_info), ShadowToast.getTextOfLatestToast());
            assertNull(GlobalDataModel.token);
        }
        type(login, R.id.txtUserName, "sara@example.com");
        type(login, R.id.txtPassword, "wrong");
        login.findViewById(R.id.btnSingin).performClick();
        // The refusal arrives later, so the test waits for the toast text and then asserts it
        // exactly, so a timeout fails showing the expected value.
        StandIn.await(() -> "invalid_grant".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("invalid_grant", ShadowToast.getTextOfLatestToast());
        assertNull(GlobalDataModel.token);
        // A refused login must start no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Job 11 with Facebook: a new account is created and logged in; a known e-mail finds its customer. */
    @Test
    public void facebookLoginCreatesOrFindsTheCustomer() throws Exception {
        // The account is given as three semicolon-separated parts; a new id and e-mail must create
        // a customer and reach home.
        System.setProperty("fenvivel.facebook.account", "7001;Laila Hassan;laila@example.com");
        LoginScreen login = toLogin();
        login.findViewById(R.id.facebook_login_button).performClick();
        assertEquals(FocHome.class.getName(), Journey.next(login).getComponent().getClassName());
        assertEquals("laila@example.com", Customer.getInstance().getCustomerInfo().email);
        assertEquals("Laila Hassan", Customer.getInstance().getCustomerInfo().firstName);
        assertEquals("facebook", lastEvent().get("loginType"));

        // A second account whose e-mail is already known; the test expects the existing customer
        // id 1001 instead of a new account.
        System.setProperty("fenvivel.facebook.account", "7002;Sara A.;sara@example.com");
        // Reopens the login screen with its own intent so the second sign-in starts from a fresh
        // screen.
        login = Journey.open(LoginScreen.class, login.getIntent());
        login.findViewById(R.id.facebook_login_button).performClick();
        Journey.next(login);
        assertEquals(1001, Customer.getInstance().getCustomerInfo().id);
    }

    /** Job 12: the form with an area picked from the list creates the customer, who is logged in and asked for an address. */
    @Test
    public void registrationCreatesTheCustomerAndLogsIn() throws Exception {
        Registration registration = toRegistration();
        fillRegistration(registration, "nadia@example.com");
        registration.findViewById(R.id.reg_register).performClick();
        assertEquals(AddAddressScreen.class.getName(), Journey.next(registration).getComponent().getClassName());
        assertEquals("nadia@example.com", Customer.getInstance().getCustomerInfo().email);
        // The area id comes from the Salmiya pick made in toRegistration, not from any typed
        // field.
        assertEquals(104, Customer.getInstance().getCustomerInfo().areaId);
        assertEquals("register.completed", lastEvent().get("event"));
    }

    /** Job 12: each form check refuses with its message; the same e-mail again gets the stand-in's refusal. */
    @Test
    public void registrationFormChecksAndDuplicateEmail() throws Exception {
        Registration registration = toRegistration();
        // Each case holds a field's id name, the value put into an otherwise valid form, and the
        // message expected; the names are resolved with getIdentifier, so the table holds names,
        // not R.id values.
        String[][] cases = {
                {"reg_email", "", registration.getString(R.string.email)},
                {"reg_email", "nadia@", registration.getString(R.string.invalid_email_message)},
                {"reg_confirm_password", "other", registration.getString(R.string.passwords_do_not_match)},
                {"reg_last_name", "", registration.getString(R.string.form_last_name)}};
        for (String[] check : cases) {
            // The form is refilled with valid values before each case, so only that case's field
            // is wrong.
            fillRegistration(registration, "nadia@example.com");
            type(registration, registration.getResources().getIdentifier(check[0], "id", registration.getPackageName()), check[1]);
            registration.findViewById(R.id.reg_register).performClick();
            // Missing-field messages carry a please-enter line before the field name; stripping
            // that prefix lets all four cases compare against the bare message.
            assertEquals(check[2], dialogMessage().replace(registration.getString(R.string.please_enter) + "\n", ""));
        }
        // An e-mail StandIn refuses as taken must show its message and leave no token.
        fillRegistration(registration, "omar@example.com");
        registration.findViewById(R.id.reg_register).performClick();
        StandIn.await(() -> dialogMessage().startsWith("An account"));
        assertEquals("An account with this e-mail already exists.", dialogMessage());
        assertNull(GlobalDataModel.token);

        // With StandIn stopped even a valid new e-mail fails, showing the screen's own
        // registration_failed message and pushing register.failed.
        StandIn.stop();
        fillRegistration(registration, "nadia@example.com");
        registration.findViewById(R.id.reg_register).performClick();
        String failed = registration.getString(R.string.registration_failed);
        StandIn.await(() -> dialogMessage().equals(failed));
        assertEquals(failed, dialogMessage());
        assertEquals("register.failed", lastEvent().get("event"));
    }

    /** Job 13: a malformed e-mail gets the screen's message, an unknown one the stand-in's error, Sara's the reset message. */
    @Test
    public void forgotPasswordSendsTheResetForACustomersEmail() throws Exception {
        LoginScreen login = toLogin();
        login.findViewById(R.id.lnkForgotPassword).performClick();
        ForgotPasswordScreen forgot = Journey.open(ForgotPasswordScreen.class, Journey.next(login));
        type(forgot, R.id.forgot_email, "sara@");
        forgot.findViewById(R.id.forgot_send).performClick();
        // A malformed e-mail is refused at once with a dialog, before any request.
        assertEquals(forgot.getString(R.string.invalid_email_message), dialogMessage());
        type(forgot, R.id.forgot_email, "nobody@example.com");
        forgot.findViewById(R.id.forgot_send).performClick();
        // An unknown e-mail gets the server's error as a toast, while the known one later gets a
        // dialog naming the address.
        StandIn.await(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.forgot_email, "sara@example.com");
        forgot.findViewById(R.id.forgot_send).performClick();
        StandIn.await(() -> dialogMessage().startsWith("A link"));
        assertEquals("A link to reset your password has been sent to sara@example.com.", dialogMessage());
    }

    /**
     * Goes from the login screen to the registration form and picks an area there: the area list
     * opens for a result, and the pick is handed back with receiveResult.
     */
    private Registration toRegistration() throws Exception {
        LoginScreen login = toLogin();
        login.findViewById(R.id.btnRegisterNow).performClick();
        Registration registration = Journey.open(Registration.class, Journey.next(login));
        registration.findViewById(R.id.reg_area).performClick();
        Intent pick = Journey.next(registration);
        AreaSelectionScreen areas = Journey.open(AreaSelectionScreen.class, pick);
        // Picking an area in this mode starts no next screen, so pickArea returns null, and the
        // area travels in the list's result intent instead.
        assertNull(Journey.pickArea(areas, "Salmiya"));
        shadowOf(registration).receiveResult(pick, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        return registration;
    }

    /**
     * Fills every field with valid values and the given e-mail; password and confirmation match,
     * so a caller changes one field to test one check.
     */
    private static void fillRegistration(Registration registration, String email) {
        type(registration, R.id.reg_email, email);
        type(registration, R.id.reg_password, "nadia-pass-3");
        type(registration, R.id.reg_confirm_password, "nadia-pass-3");
        type(registration, R.id.reg_first_name, "Nadia");
        type(registration, R.id.reg_last_name, "Saleh");
    }
}
