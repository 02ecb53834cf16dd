/*
 * Drives CheckoutPresenter through the checkout of a signed-in customer, using a Caller proxy as
 * the CheckoutView. Each test builds the area, login, basket and address through Caller's static
 * helpers, then builds a presenter on that proxy and calls presenter methods. It then checks which
 * View methods were told what, waiting with await for replies that arrive asynchronously.
 * Customer, Cart, AppTracker and GlobalDataModel are singletons or globals shared across steps, so
 * each test sets the address it needs. Later steps in a test depend on what earlier ones left
 * behind, such as a placed order making the next identical order a duplicate.
 */
package library.welnobex.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.google.android.gms.tagmanager.TagManager;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexVolley;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import JsonModels.PlaceOrderResponse;
import datamodels.Address;
import library.welnobex.mvp.checkout.CheckoutPresenter;
import library.welnobex.mvp.checkout.CheckoutView;
import lorviro.Cart;
import lorviro.Customer;
import lorviro.tokenisation.Tokenisation;
import lorviro.tokenisation.TokenistaionApiListener;
import lorviro.tokenisation.TokenistaionOrder;
import testsupport.Journey;
import testsupport.StandIn;
import tracking.AppTracker;

/**
 * Robolectric lets the Android classes the presenter touches, such as TagManager's data layer and
 * the Volley queue, run in a plain JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPresenterTest {

    @After
    public void tearDown() throws Exception {
        // @After runs even when an assertion fails, so requests a test started are cancelled
        // before the next test begins.
        Journey.cancelRequests();
    }

    /** Sara in Sharq (a fresh stand-in) with 2 of the restaurant's item, her Office picked; the caller's checkout View. */
    private static Caller saraAtCheckout(int restaurantId, String item) throws Exception {
        Caller.pickArea("Kuwait", "Kuwait City", "Sharq");
        Caller.signIn("sara@example.com", "sara-pass-1");
        Caller.basket(restaurantId, item, 2);
        // Selects address A-1001-2; setUpViews, getDeliveryAddress and placeOrder read this
        // selected address, whose profile is Office.
        Customer.getInstance().setSelectedCustomerAddress("A-1001-2", 101);
        Caller view = new Caller();
        // The View's getters answer from typed, keyed by method name, so an empty voucher code and
        // a non-post-dated order hold unless a test puts other values.
        view.typed.put("getVoucherCode", "");
        view.typed.put("isPostDatedOrder", false);
        return view;
    }

    /**
     * Only the force flag varies between calls; the other four arguments stay false and null.
     * Force true is how a refused duplicate order is placed anyway.
     */
    private static void placeOrder(CheckoutPresenter presenter, boolean force) throws Exception {
        presenter.placeOrder(force, false, null, null, null);
    }

    @Test
    public void setUpViewsFillsTheViewAndTheCallersChoicesReachIt() throws Exception {
        Caller view = saraAtCheckout(501, "Chicken Burger");
        // With the address cleared, setUpViews passes null to setAddressView.
        Customer.getInstance().setSelectedCustomerAddress(null, 0);
        CheckoutPresenter presenter = new CheckoutPresenter(view.as(CheckoutView.class));
        presenter.setUpViews(false);
        assertNull(view.told("setAddressView")[0]);
        assertEquals("Burger Yard", view.told("setItemsView")[0]);
        // Two units of one item make a single line, so the item list has one entry.
        assertEquals(1, ((List<?>) view.told("setItemsView")[1]).size());
        assertEquals(true, view.told("setPostDateOrderLayout")[0]);
        assertEquals(Arrays.asList("0.500 KD", "d"), Arrays.asList(view.told("setDeliveryCharges")));
        assertEquals(Arrays.asList(true, true, true, true, false, false), Arrays.asList(view.told("setPaymentView")));
        assertNotNull(view.told("showWelnobexCreditView"));
        assertEquals(1, view.told("setDebitCardName")[0]);
        assertEquals(Arrays.asList(true, false, "", "", false, ""), Arrays.asList(view.told("setDiscountVoucherView")));
        // setUpViews pushes a checkout.loaded event to TagManager's data layer; only the most
        // recent pushed event is checked.
        List<Map<String, Object>> events = TagManager.getInstance(Caller.context()).getDataLayer().getPushedEvents();
        assertEquals("checkout.loaded", events.get(events.size() - 1).get("event"));

        Customer.getInstance().setSelectedCustomerAddress("A-1001-2", 101);
        // onNewAddressSelected rereads the selected address and hands it to both the View and
        // getDeliveryAddress.
        presenter.onNewAddressSelected();
        assertEquals("Office", ((Address) view.told("setAddressView")[0]).profileName);
        assertEquals("Office", presenter.getDeliveryAddress().profileName);
        presenter.onMobileNumberUpdate("96550009999");
        assertEquals("96550009999", view.told("updateAddressMobileNumber")[0]);
        presenter.paymentMethodSelected(0);
        assertEquals(0, view.told("onPaymentMethodSelected")[0]);
        assertNotNull(view.told("showCashView"));
        presenter.postDateButtonClicked(true);
        assertEquals(true, view.told("onPostDatedSelectionChanged")[0]);
        // Choosing a post-dated order loads delivery hours asynchronously, hence await rather than
        // told; the first slot is 12:00.
        List<?> hours = (List<?>) view.await("onDeliveryTimmingLoaded")[0];
        assertEquals("12:00", hours.get(0));
    }

    @Test
    public void vouchersAndTheCampaignVoucherChangeTheTotalOrAreRefused() throws Exception {
        Caller view = saraAtCheckout(501, "Chicken Burger");
        CheckoutPresenter presenter = new CheckoutPresenter(view.as(CheckoutView.class));
        // getVoucher loads restaurant 501's campaign voucher into Cart in the background.
        // setUpViews must run only after it arrives, or setDiscountVoucherView gets the empty
        // voucher state seen in the previous test.
        presenter.getVoucher(501);
        assertTrue(StandIn.await(() -> Cart.getInstance().getRestaurantCampaignVoucher() != null));
        presenter.setUpViews(false);
        assertEquals(Arrays.asList(true, false, GlobalDataModel.imageBaseUrl + "campaigns/pay-online.png", "Pay online and save with a voucher", false, ""),
                Arrays.asList(view.told("setDiscountVoucherView")));

        // With the empty code from saraAtCheckout, applyVoucher fails locally and synchronously
        // with validation code 3.
        presenter.applyVoucher();
        assertEquals(3, view.told("onValidationError")[0]);
        view.typed.put("getVoucherCode", "NOPE");
        // NOPE gets past the local check and is refused asynchronously with the message the View
        // receives.
        presenter.applyVoucher();
        assertEquals("This voucher code is not valid.", view.await("onVoucherValidationFalied")[0]);

        // The total is read before the voucher applies, so the cart can be checked to drop by
        // exactly the 0.39 discount.
        float total = Cart.getInstance().getCartTotalPrice();
        view.typed.put("getVoucherCode", "WELCOME10");
        presenter.applyVoucher();
        assertEquals(0.39f, (Float) view.await("onVoucherApplied")[0], 0.001f);
        assertEquals(total - 0.39f, Cart.getInstance().getCartTotalPrice(), 0.001f);
        // Once a voucher applies, the presenter removes the cash option, and setPaymentView is
        // told again with false first.
        assertNotNull(view.told("removeCashPayment"));
        assertEquals(false, view.told("setPaymentView")[0]);
    }

    @Test
    public void goodOrderIsTakenAfterTheLocalChecksRefuseWhatIsMissing() throws Exception {
        Caller view = saraAtCheckout(501, "Chicken Burger");
        CheckoutPresenter presenter = new CheckoutPresenter(view.as(CheckoutView.class));
        presenter.setUpViews(false);
        // Each placeOrder up to the address reset fails a different local check, collected as
        // codes 2, 1, 4, 0. Here code 2 comes with no payment method set yet.
        placeOrder(presenter, false);
        view.typed.put("isPostDatedOrder", true);
        view.typed.put("getDeliveryTime", "notSelected");
        presenter.setPaymentMethod(0);
        // With a payment method set, a post-dated order whose delivery time is still notSelected
        // gives 1.
        placeOrder(presenter, false);
        view.typed.put("isPostDatedOrder", false);
        view.typed.put("getVoucherCode", "WELCOME10");
        // A typed voucher code that was never applied gives 4.
        placeOrder(presenter, false);
        Customer.getInstance().setSelectedCustomerAddress(null, 0);
        // A null address gives 0; the address is put back at once so the later order has one.
        placeOrder(presenter, false);
        Customer.getInstance().setSelectedCustomerAddress("A-1001-2", 101);
        assertEquals(Arrays.asList(2, 1, 4, 0), view.firstArgs("onValidationError"));
        // None of the four refused attempts reached the step after local validation.
        assertNull(view.told("onPlaceOrderLocalValidataionPassed"));

        view.typed.put("getVoucherCode", "");
        view.typed.remove("getDeliveryTime");
        view.typed.put("getGeneralRequest", "Ring twice");
        presenter.paymentMethodSelected(0);
        placeOrder(presenter, false);
        assertNotNull(view.told("onPlaceOrderLocalValidataionPassed"));
        // The placed order's transaction id is what AppTracker records for the purchase, together
        // with mobile number 96550001111.
        PlaceOrderResponse placed = (PlaceOrderResponse) view.await("onOrderSucess")[0];
        assertTrue(placed.isOrderSuccess);
        assertNotNull(placed.transactionId);
        assertEquals(placed.transactionId, AppTracker.getPurchase().getEncyptedTransactionId());
        assertEquals("96550001111", AppTracker.getPurchase().getMobileNumber());
    }

    /** Sara's account credit (2.500 KD) pays what it can of her 4.400 KD order; the rest is left to pay otherwise. */
    @Test
    public void accountCreditPaysWhatItCanOfTheOrder() throws Exception {
        Caller view = saraAtCheckout(501, "Chicken Burger");
        CheckoutPresenter presenter = new CheckoutPresenter(view.as(CheckoutView.class));
        presenter.setUpViews(false);
        // Collects every request the Volley queue finishes, so the order request's body can be
        // read after the reply.
        final List<Request<?>> sent = new ArrayList<Request<?>>();
        WelnobexVolley.getRequestQueue().addRequestFinishedListener(sent::add);
        // Method 3 leads to onRedirectToPaymentPage rather than onOrderSucess, with the amount
        // split between credit and card.
        presenter.paymentMethodSelected(3);
        placeOrder(presenter, false);
        view.await("onRedirectToPaymentPage");
        JSONObject order = null;
        // The request whose URL ends in order/place is parsed; its body is JSON read as UTF-8.
        for (Request<?> request : sent) {
            if (request.getUrl().endsWith("order/place"))
                order = new JSONObject(new String(request.getBody(), "UTF-8"));
        }
        // The 2.500 of credit plus 1.900 by card makes the 4.400 total: credit covers up to its
        // balance and the card takes the rest.
        assertEquals(2.5, order.getDouble("WelnobexCredit"), 0.001);
        assertEquals(1.9, order.getDouble("DebitCardAmount"), 0.001);
    }

    @Test
    public void refusedOrdersReachTheirViewCalls() throws Exception {
        Caller view = saraAtCheckout(501, "Chicken Burger");
        CheckoutPresenter presenter = new CheckoutPresenter(view.as(CheckoutView.class));
        presenter.paymentMethodSelected(0);
        placeOrder(presenter, false);
        view.await("onOrderSucess");
        placeOrder(presenter, false);
        // The same order placed straight after a success is refused as a duplicate with a question
        // for the View.
        assertEquals("You placed the same order a moment ago. Place it again?", view.await("onDuplicateOrder")[0]);
        // Clearing the recorded calls makes the next await wait for a new onOrderSucess instead of
        // returning the earlier one.
        view.calls.clear();
        placeOrder(presenter, true);
        // With force true, the duplicate goes through.
        view.await("onOrderSucess");

        Caller.basket(502, "Margherita", 2);
        // A new presenter is built for the restaurant 502 basket; its order is refused as busy,
        // with #phrest# left in the message as received.
        CheckoutPresenter napoli = new CheckoutPresenter(view.as(CheckoutView.class));
        napoli.paymentMethodSelected(0);
        placeOrder(napoli, false);
        assertEquals("#phrest# is busy right now.", view.await("showBusyPopup")[0]);

        view.calls.clear();
        // The second entry of restaurants gets statusType 1, and after signing in again the same
        // order is reported closed instead of busy.
        StandIn.serve(d -> d.getAsJsonArray("restaurants").get(1).getAsJsonObject().addProperty("statusType", 1));
        Caller.signIn("sara@example.com", "sara-pass-1");
        placeOrder(napoli, false);
        assertEquals("#phrest# is closed right now.", view.await("showBusyPopup")[0]);
        StandIn.start();
    }

    /** The caller's part of a card payment: Tokenisation with its listener recording what it is told. */
    private static Caller tokenisation(Tokenisation payfort) {
        // The returned Caller records every listener call, so payment outcomes are checked through
        // it.
        Caller told = new Caller();
        payfort.setListener(told.as(TokenistaionApiListener.class));
        return told;
    }

    @Test
    public void onlinePaymentsAfterTheOrderAreAnsweredUnpaid() throws Exception {
        Caller.pickArea("United Arab Emirates", "Dubai", "Jumeirah");
        Caller.signIn("omar@example.com", "omar-pass-2");
        Caller.basket(503, "Hummus", 3);
        Customer.getInstance().setSelectedCustomerAddress("A-1002-1", 402);
        Caller card = new Caller();
        card.typed.put("isPostDatedOrder", false);
        CheckoutPresenter presenter = new CheckoutPresenter(card.as(CheckoutView.class));
        // Method 2 first asks the View to check the device id for a token request.
        presenter.paymentMethodSelected(2);
        assertNotNull(card.told("onCheckDeviceIdForInitialiseTokenRequest"));
        placeOrder(presenter, false);
        // Omar has a saved card, so placing goes to onContinueWithExistingToken with the order
        // reply and the card's token.
        Object[] saved = card.await("onContinueWithExistingToken");
        assertEquals("tok-1002-4242", saved[1]);
        Tokenisation payfort = new Tokenisation();
        Caller payment = tokenisation(payfort);
        payfort.placeOrderWithExistingToken(Caller.context(), ((PlaceOrderResponse) saved[0]).transactionId, (String) saved[1]);
        // Paying with the saved token fails: the failure callback arrives and the completion
        // callback never does.
        payment.await("onRecurringTransactionFailed");
        assertNull(payment.told("onPaymentCompletedWithExistingToken"));

        Customer.getInstance().setSavedCreditCards(null);
        // With no saved cards, method 2 routes to onContinueWithPayfort instead; force true avoids
        // the duplicate refusal of repeating the order.
        placeOrder(presenter, true);
        card.await("onContinueWithPayfort");
        payfort.initialise(Caller.context(), "device-1");
        payment.await("onSdkInitialisationFailed");
        // The TokenistaionOrder carries the transaction id of the order handed to
        // onContinueWithPayfort.
        payfort.updatePaymentCompletionInfo(payfort.getParametersForPayment(new TokenistaionOrder(36, "omar@example.com", "Omar Khalid",
                ((PlaceOrderResponse) card.told("onContinueWithPayfort")[0]).transactionId, null, 100)));
        payment.await("onPaymentInfoUpdationFailed");
        // The listener saw exactly the three failures, in the order the steps ran, and no success.
        assertEquals(Arrays.asList("onRecurringTransactionFailed", "onSdkInitialisationFailed", "onPaymentInfoUpdationFailed"), payment.names());

        // With SelectedCountryId 2, method 1 ends in sadadinitiateError, and method 2 goes to the
        // payment page rather than the token flow.
        GlobalDataModel.SelectedCountryId = 2;
        presenter.paymentMethodSelected(1);
        placeOrder(presenter, true);
        assertEquals("The payment was not completed.", card.await("sadadinitiateError")[0]);
        presenter.paymentMethodSelected(2);
        placeOrder(presenter, true);
        assertNotNull(card.await("onRedirectToPaymentPage")[0]);
    }
}
