/*
 * Places a cash order through CheckoutPresenter, either signed in with a voucher or as a guest
 * with a typed Address. The tests then pass the order's transaction id to ThankyouPresenter and
 * check what the thank-you and order-details views are told. ThankyouPresenter's results arrive
 * asynchronously, so each test awaits a view call such as setOrderDetails before reading the
 * others, and the OrderDetails it returns is handed to OrderDetailsPresenter. The guest test
 * checks the quick-register validation order and the registration outcomes. The last test alters
 * the served customer data so that sign-in reaches onDataError.
 */
package library.welnobex.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.google.android.gms.tagmanager.TagManager;
import com.welnobex.helpers.WelnobexVolley;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import JsonModels.PlaceOrderResponse;
import datamodels.Address;
import datamodels.LoginRM;
import datamodels.OrderDetails;
import datamodels.OrderDetailsItem;
import datamodels.Survey;
import library.welnobex.mvp.checkout.CheckoutPresenter;
import library.welnobex.mvp.checkout.CheckoutView;
import library.welnobex.mvp.orderdetails.OrderDetailsPresenter;
import library.welnobex.mvp.orderdetails.OrderDetailsView;
import library.welnobex.mvp.thankyou.ThankyouInteractor;
import library.welnobex.mvp.thankyou.ThankyouListener;
import library.welnobex.mvp.thankyou.ThankyouPresenter;
import library.welnobex.mvp.thankyou.ThankyouView;
import lorviro.Cart;
import lorviro.Customer;
import testsupport.Journey;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AfterOrderPresentersTest {

    @After
    public void tearDown() throws Exception {
        Journey.cancelRequests();
    }

    /** A cash order (a fresh stand-in) of 2 Chicken Burgers from Burger Yard to Sharq, placed through the checkout presenter. */
    private static PlaceOrderResponse order(boolean guest) throws Exception {
        Caller.pickArea("Kuwait", "Kuwait City", "Sharq");
        Address address = new Address();
        if (!guest) {
            Caller.signIn("sara@example.com", "sara-pass-1");
            // Selects one of the signed-in customer's saved addresses. The guest path instead
            // passes the Address built below to the presenter.
            Customer.getInstance().setSelectedCustomerAddress("A-1001-2", 101);
        }
        Caller.basket(501, "Chicken Burger", 2);
        Caller checkout = new Caller();
        // The guest gets an empty voucher code, so only the signed-in order carries the voucher
        // discount checked in the order details.
        checkout.typed.put("getVoucherCode", guest ? "" : "WELCOME10");
        checkout.typed.put("getGeneralRequest", "Ring twice");
        CheckoutPresenter presenter = new CheckoutPresenter(checkout.as(CheckoutView.class));
        if (guest) {
            address.areaId = 101;
            address.block = "1";
            address.street = "Gulf Rd";
            address.judda = "2";
            address.buildingNo = "8";
            address.mobileNumber = "96550003333";
            presenter.setAddress(address);
        }
        presenter.setUpViews(guest);
        // The fourth argument of setPaymentView must be true for a signed-in customer and false
        // for a guest.
        assertEquals(!guest, checkout.told("setPaymentView")[3]);
        if (!guest) {
            // Awaiting onVoucherApplied makes sure the discount is in place before the order is
            // placed.
            presenter.applyVoucher();
            checkout.await("onVoucherApplied");
        }
        // The later assertions expect this order's payment method to read Cash.
        presenter.paymentMethodSelected(0);
        presenter.placeOrder(false, guest, "Lina", "Saleh", "");
        // The first argument of onOrderSucess is the PlaceOrderResponse, and both tests take its
        // transactionId.
        return (PlaceOrderResponse) checkout.await("onOrderSucess")[0];
    }

    @Test
    public void thankYouShowsTheOrderAndOrderDetailsFillTheirView() throws Exception {
        PlaceOrderResponse placed = order(false);
        Caller view = new Caller();
        ThankyouPresenter thankyou = new ThankyouPresenter(view.as(ThankyouView.class));
        thankyou.setUpViews(placed.transactionId);
        Object[] order = view.await("setOrderDetails");
        // order[1] is left out of the comparison. Index 2 is the order id, index 3 the total and
        // index 4 the payment method.
        assertEquals(Arrays.asList("Burger Yard", "7001", "4.010 KD", "Cash"), Arrays.asList(order[0], order[2], order[3], order[4]));
        assertEquals("Thank you, your order is on its way to the restaurant.", view.told("setThankyouMessage")[0]);
        assertEquals("Welcome! This is your first order with us.", view.told("setFirstOrderMessage")[1]);
        assertEquals("How did you hear about us?", ((Survey) view.told("showSurveyPopup")[0]).question);
        assertEquals(true, view.told("showThankyouCampaign")[0]);
        // Arrays.asList over the Object[] of arguments views the whole call, so setDeliveryTime
        // must have been called with exactly true and "30 mins".
        assertEquals(Arrays.asList(true, "30 mins"), Arrays.asList(view.told("setDeliveryTime")));
        assertNull(view.told("setQuickOrderRegisterForm"));
        // Null means the view was never told these for a signed-in cash order.
        assertNull(view.told("setKnetVisibility"));
        // Placing the order must leave the cart empty.
        assertFalse(Cart.getInstance().hasItems());
        List<Map<String, Object>> events = TagManager.getInstance(Caller.context()).getDataLayer().getPushedEvents();
        assertEquals("purchase", events.get(events.size() - 1).get("event"));

        thankyou.getOrderDetails();
        OrderDetails details = (OrderDetails) view.await("onOrderDetailsRecieved")[0];
        Caller detailsView = new Caller();
        new OrderDetailsPresenter(detailsView.as(OrderDetailsView.class)).setUpViews(details);
        assertEquals("Burger Yard", detailsView.told("setRestaurantName")[0]);
        assertEquals("https://img.example.com/restaurants/501.png", detailsView.told("setRestaurantImage")[0]);
        List<?> lines = (List<?>) detailsView.told("setOrderItems")[0];
        OrderDetailsItem line = (OrderDetailsItem) lines.get(0);
        // The line total is boxed as a Float and compared with equals, so it must be exactly 3.9f.
        assertEquals(Arrays.asList(1, "Chicken Burger", 2, 3.9f), Arrays.asList(lines.size(), line.name, line.quantity, line.total));
        assertEquals("7001", detailsView.told("setOrderId")[0]);
        assertEquals("3.900 KD", detailsView.told("setSubTotal")[0]);
        assertEquals(Arrays.asList("d", "0.500 KD"), Arrays.asList(detailsView.told("setRestaurantDeliveryCharges")));
        assertEquals("0.390 KD", detailsView.told("setVoucherDiscount")[0]);
        assertNull(detailsView.told("setCouponDiscount"));
        // The worked total is 3.900 subtotal plus 0.500 delivery minus the 0.390 voucher, which
        // gives 4.010 KD, matching the thank-you view above.
        assertEquals("4.010 KD", detailsView.told("setTotal")[0]);
        assertEquals("Sara Ahmed", detailsView.told("setFirstName")[0]);
        assertEquals("Office", ((Address) detailsView.told("setDeliveryAddress")[0]).profileName);
        assertEquals(Arrays.asList(true, "Ring twice"), Arrays.asList(detailsView.told("setGeneralRequest")));
        assertEquals("Cash", detailsView.told("setPaymentMethod")[0]);

        final List<Request<?>> sent = new ArrayList<Request<?>>();
        // Records every request that finishes on the shared queue, so the wait below ends once one
        // has finished after submitSurvey.
        WelnobexVolley.getRequestQueue().addRequestFinishedListener(sent::add);
        thankyou.submitSurvey(2, "96550001111");
        assertTrue(StandIn.await(() -> !sent.isEmpty()));
        Caller again = new Caller();
        // A new presenter on the same transaction must no longer show the survey popup after the
        // survey has been submitted.
        new ThankyouPresenter(again.as(ThankyouView.class)).setUpViews(placed.transactionId);
        again.await("setOrderDetails");
        assertNull(again.told("showSurveyPopup"));
    }

    @Test
    public void guestRegistersAfterAQuickOrderOnceTheFormPassesItsChecks() throws Exception {
        PlaceOrderResponse placed = order(true);
        Caller view = new Caller();
        ThankyouPresenter thankyou = new ThankyouPresenter(view.as(ThankyouView.class));
        thankyou.setUpViews(placed.transactionId);
        view.await("setOrderDetails");
        // Only a guest order gets the quick-register form.
        assertNotNull(view.told("setQuickOrderRegisterForm"));

        // Three forms give four errors: the empty form gives ENTER_EMAIL then ENTER_PASSWORD,
        // "lina@" gives WRONG_EMAIL_PATTERN, and the 3-character password "123" gives
        // PASSWORD_LESSTHAN_6.
        String[][] forms = {{"", ""}, {"lina@", "secret1"}, {"lina@example.com", "123"}};
        for (String[] form : forms) {
            view.typed.put("getQuickRegisterEmail", form[0]);
            view.typed.put("getQuickRegisterPassword", form[1]);
            thankyou.registerAfterQuickOrder(placed.transactionId);
        }
        assertEquals(Arrays.asList(ThankyouView.ENTER_EMAIL, ThankyouView.ENTER_PASSWORD, ThankyouView.WRONG_EMAIL_PATTERN,
                ThankyouView.PASSWORD_LESSTHAN_6), view.firstArgs("onValidationError"));

        view.typed.put("getQuickRegisterEmail", "sara@example.com");
        view.typed.put("getQuickRegisterPassword", "secret1");
        thankyou.registerAfterQuickOrder(placed.transactionId);
        // This e-mail already has an account from the earlier sign-ins, and the refusal message
        // arrives through onRegistrationFailed.
        assertEquals("An account with this e-mail already exists.", view.await("onRegistrationFailed")[0]);

        // The password is still "secret1" from the step above; only the e-mail changes.
        view.typed.put("getQuickRegisterEmail", "lina@example.com");
        thankyou.registerAfterQuickOrder(placed.transactionId);
        view.await("onRegistrationCompleted");
        assertTrue(Customer.getInstance().isLoggedIn());
        assertEquals("lina@example.com", Customer.getInstance().getCustomerInfo().email);
        // The guest's typed address (Gulf Rd) becomes the first saved address of the new account.
        assertEquals("Gulf Rd", Customer.getInstance().getCustomerAddress().get(0).street);
    }

    /** A sign-in whose customer reply the app cannot read reaches the listener as a data error. */
    @Test
    public void unreadableReplyReachesTheListener() throws Exception {
        Caller.pickArea("Kuwait", "Kuwait City", "Sharq");
        // Sets welnobexCredit in the first customer's info to the string "plenty" in the data
        // StandIn serves, which the test expects the app to fail to read.
        StandIn.serve(data -> data.getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonObject("info").addProperty("welnobexCredit", "plenty"));
        Caller listener = new Caller();
        new ThankyouInteractor(listener.as(ThankyouListener.class), Caller.context()).getToken(new LoginRM(), "sara@example.com", "sara-pass-1");
        listener.await("onDataError");
        // Sign-in must not complete once the reply fails to parse.
        assertNull(listener.told("onRegisterCompleted"));
        // Restarts StandIn after the altered data has been used.
        StandIn.start();
    }
}
