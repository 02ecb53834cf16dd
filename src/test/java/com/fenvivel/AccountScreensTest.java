/*
 * Robolectric tests for the side menu's saved addresses, feedback and about screens, plus static
 * helpers that BasketJobsTest also uses. sideMenu, dialogSaying and the data layer readers let a
 * test open a screen from the menu, wait for one exact alert and check which events were pushed.
 * loggedIn builds the usual start: the restaurant list for an area, login from the side menu, then
 * a pick on home that opens the restaurant list again. StandIn answers the requests, Journey moves
 * between screens, and tearDown cancels requests after each test.
 */
package com.fenvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.google.android.gms.tagmanager.TagManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import lorviro.Customer;
import testsupport.Journey;
import testsupport.StandIn;

/** Jobs 18 to 20: the side menu's saved addresses, feedback and about screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.serve(data -> { });
        Journey.reset();
    }

    @After
    public void tearDown() throws Exception {
        Journey.cancelRequests();
    }

    /** Opens the side menu of the screen, taps the entry and returns the intent it starts. */
    static Intent sideMenu(Activity screen, int entry) throws Exception {
        // Opens the menu first, then taps the entry; Journey.next returns the intent that tap
        // started.
        screen.findViewById(R.id.sidemenu).performClick();
        screen.findViewById(entry).performClick();
        return Journey.next(screen);
    }

    /** Waits for a shown dialog with that message. */
    static AlertDialog dialogSaying(String text) throws Exception {
        // The condition checks in turn that the latest dialog is an AlertDialog, is still showing
        // and has exactly this message, so a dismissed dialog with the same text does not match;
        // await's boolean goes to assertTrue, whose message names the text that never appeared.
        assertTrue("no dialog saying " + text, StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && text.equals(message((AlertDialog) ShadowDialog.getLatestDialog()))));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        // Assumes the dialog has the standard message view; without one, getText is called on null
        // and throws.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static List<Map<String, Object>> events() {
        return TagManager.getInstance(RuntimeEnvironment.getApplication()).getDataLayer().getPushedEvents();
    }

    /** The latest event of that name in the data layer. */
    static Map<String, Object> event(String name) {
        // Scans every event and keeps the last match, so a name pushed more than once gives its
        // latest payload; with no match the result is null.
        Map<String, Object> last = null;
        for (Map<String, Object> event : events()) {
            if (name.equals(event.get("event")))
                last = event;
        }
        return last;
    }

    /** The screen's opening reached the data layer. */
    static boolean opened(String screenName) {
        // True as soon as any screen.opened event carries this screen name, wherever it sits in
        // the list.
        for (Map<String, Object> event : events()) {
            if ("screen.opened".equals(event.get("event")) && screenName.equals(event.get("screenName")))
                return true;
        }
        return false;
    }

    /** A new user in Sharq logs in from the side menu as Sara and picks her saved office: the restaurant list. */
    static OrderFlowTab loggedIn() throws Exception {
        // Passing null as homeArea picks the first saved address instead of an area.
        return loggedIn("Kuwait", "Kuwait City", "Sharq", "sara@example.com", "sara-pass-1", null);
    }

    /** A new user logs in from the side menu; home then picks the area (null: the first saved address). */
    static OrderFlowTab loggedIn(String country, String city, String area, String email, String password, String homeArea) throws Exception {
        OrderFlowTab list = Journey.toRestaurantList(country, city, area);
        LoginScreen login = Journey.open(LoginScreen.class, sideMenu(list, R.id.menu_login));
        FocHome home = Journey.open(FocHome.class, Journey.logIn(login, email, password));
        // With no homeArea the saved address list is used, otherwise the area list; the wait below
        // needs at least one row to have loaded.
        ListView addresses = (ListView) home.findViewById(homeArea == null ? R.id.address_list : R.id.area_list);
        assertTrue(StandIn.await(() -> addresses.getAdapter().getCount() > 0));
        // Clicks the first row when homeArea is null, otherwise the first row whose text equals
        // homeArea; if none matches, nothing is clicked and Journey.next still reads the next
        // started intent.
        for (int i = 0; i < addresses.getAdapter().getCount(); i++) {
            if (homeArea == null || homeArea.equals(addresses.getAdapter().getItem(i).toString())) {
                addresses.performItemClick(null, i, i);
                break;
            }
        }
        return Journey.open(OrderFlowTab.class, Journey.next(home));
    }

    /** The request threads running now. */
    static long requestThreads() {
        // Counts the live threads that are Volley NetworkDispatcher instances, the workers of a
        // request queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void savedAddressesEditAndDelete() throws Exception {
        OrderFlowTab list = loggedIn();
        // The worker count before the edit; it must be the same after the edited list reloads, so
        // editing and reloading leave no extra request workers running.
        long threads = requestThreads();
        AddressListScreen screen = Journey.open(AddressListScreen.class, sideMenu(list, R.id.menu_addresses));
        final LinearLayout rows = (LinearLayout) screen.findViewById(R.id.address_list_layout);
        assertTrue(StandIn.await(() -> rows.getChildCount() == 1));
        assertEquals("Office", name(rows.getChildAt(0)));
        // The description joins the saved address parts with commas.
        assertEquals("2, Ahmad Al Jaber St, Tower 5, 12, 1204",
                ((TextView) rows.getChildAt(0).findViewById(R.id.address_row_description)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.address_row_edit).performClick();
        // The edit button's started intent opens the address form already filled with that row's
        // values.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        AddAddressScreen form = Journey.open(AddAddressScreen.class, edit);
        assertEquals("Office", ((EditText) form.findViewById(R.id.txtAddr_Name)).getText().toString());
        ((EditText) form.findViewById(R.id.txtAddr_Name)).setText("Work");
        form.findViewById(R.id.btnAddAddr_SaveAddress).performClick();
        // Saving finishes the form once its request returns; the result is then handed to the list
        // by hand, which reloads its rows.
        assertTrue(StandIn.await(form::isFinishing));
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(StandIn.await(() -> rows.getChildCount() == 1 && "Work".equals(name(rows.getChildAt(0)))));
        assertEquals(threads, requestThreads());

        rows.getChildAt(0).findViewById(R.id.address_row_delete).performClick();
        // The confirm dialog names the address by its current name, so it shows the rename to
        // Work.
        AlertDialog confirm = dialogSaying("Delete the address \"Work\"?");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.await(() -> rows.getChildCount() == 0));
        // Confirming removes the row and also empties the address list held by the Customer
        // singleton.
        assertTrue(Customer.getInstance().getCustomerAddress().isEmpty());
        assertTrue(opened("Address List Screen"));

    }

    @Test
    public void addressChecksRefuseAMissingStreetBuildingOrFloor() throws Exception {
        // Logs in with the other account in Dubai, whose one saved address is then edited.
        OrderFlowTab list = loggedIn("United Arab Emirates", "Dubai", "Jumeirah", "omar@example.com", "omar-pass-2", null);
        AddressListScreen screen = Journey.open(AddressListScreen.class, sideMenu(list, R.id.menu_addresses));
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.address_list_layout);
        assertTrue(StandIn.await(() -> rows.getChildCount() == 1));
        rows.getChildAt(0).findViewById(R.id.address_row_edit).performClick();
        AddAddressScreen form = Journey.open(AddAddressScreen.class, shadowOf(screen).getNextStartedActivity());
        // Pairs of input id and the string id that names that field in the refusal message.
        int[][] fields = {{R.id.txtAddr_Street, R.string.reg_street_name}, {R.id.txtAddr_HouseName, R.string.reg_building_number},
                {R.id.txtAddr_Floor, R.string.reg_floor}};
        for (int[] field : fields) {
            EditText input = (EditText) form.findViewById(field[0]);
            // Each field is emptied alone and restored after its refusal, so every pass leaves
            // exactly one empty field in an otherwise valid form.
            String kept = input.getText().toString();
            input.setText("");
            form.findViewById(R.id.btnAddAddr_SaveAddress).performClick();
            // The refusal reads please-enter, a line break, then the field's name; dismissing it
            // lets the next pass match only a newly shown dialog.
            dialogSaying(form.getString(R.string.please_enter) + "\n" + form.getString(field[1])).dismiss();
            input.setText(kept);
        }
        // No refusal may have let the form save and finish.
        assertFalse(form.isFinishing());
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.address_row_name)).getText().toString();
    }

    @Test
    public void feedbackRefusesEmptyFieldsThenIsSent() throws Exception {
        OrderFlowTab list = Journey.toRestaurantList("Kuwait", "Kuwait City", "Sharq");
        FeedbackScreen screen = Journey.open(FeedbackScreen.class, sideMenu(list, R.id.menu_feedback));
        screen.findViewById(R.id.feedback_send).performClick();
        // With every field empty the first refusal names the first name field.
        dialogSaying("Please enter\nFirst name").dismiss();

        ((EditText) screen.findViewById(R.id.feedback_first_name)).setText("Layla");
        ((EditText) screen.findViewById(R.id.feedback_last_name)).setText("Hassan");
        ((EditText) screen.findViewById(R.id.feedback_email)).setText("layla@example");
        screen.findViewById(R.id.feedback_send).performClick();
        // With both names filled, the malformed e-mail is the next check to refuse.
        dialogSaying(screen.getString(R.string.invalid_email_message)).dismiss();

        ((EditText) screen.findViewById(R.id.feedback_email)).setText("layla@example.com");
        ((EditText) screen.findViewById(R.id.feedback_message)).setText("The delivery was quick.");
        screen.findViewById(R.id.feedback_send).performClick();
        // Pressing the thank-you dialog's positive button closes the screen.
        dialogSaying("Thank you, your feedback has been sent.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.await(screen::isFinishing));
        assertTrue(opened("Feedback Screen"));
    }

    @Test
    public void aboutOpensFromTheSideMenu() throws Exception {
        OrderFlowTab list = Journey.toRestaurantList("Kuwait", "Kuwait City", "Sharq");
        AboutUsScreen about = Journey.open(AboutUsScreen.class, sideMenu(list, R.id.menu_about));
        assertEquals("About us", ((TextView) about.findViewById(R.id.topHead)).getText().toString());
        assertTrue(opened("About us Screen"));

        // its tool bar's logo and menu button open the side menu, whose home entry goes back
        about.findViewById(R.id.icon).performClick();
        assertEquals(View.VISIBLE, about.findViewById(R.id.menu_home).getVisibility());
        about.findViewById(R.id.menu_home).performClick();
        // Home goes to area selection, not back to the restaurant list the screen was opened from.
        assertEquals(AreaSelectionScreen.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
