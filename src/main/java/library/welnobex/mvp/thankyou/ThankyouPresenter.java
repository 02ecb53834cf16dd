/*
 * Drives the thank-you screen. It asks the interactor for the finished transaction and, when it
 * arrives, fills the view, records the purchase for tracking and calls Cart.resign. A guest can
 * then register from the screen: after local checks the interactor registers the account, and on
 * success the presenter updates the stored customer email and has the interactor log in, which
 * ends in onRegisterCompleted. The encrypted order id and the read-more link come from the
 * transaction response, so getOrderDetails and readMoreClicked depend on it having arrived first.
 */
package library.welnobex.mvp.thankyou;

import JsonModels.Response.QuickRegisterResponse;

import android.util.Log;

import lorviro.Cart;
import lorviro.Customer;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.CustomerInfo;
import datamodels.LoginRM;
import datamodels.OrderDetails;
import datamodels.QuickRegister;
import datamodels.TOrderResponse;
import datamodels.TTransactionResponse;
import datamodels.Token;

import org.json.JSONException;

import tracking.AppTracker;
import tracking.Purchase;

public class ThankyouPresenter implements IThankyouPresenter, ThankyouListener {
    /**
     * Set by setUpViews and sent with survey answers; quick registration uses its own parameter
     * instead.
     */
    private String transactionId;
    private ThankyouView thankyouView;
    private IThankyouInteractor thankyouInteractor;
    /**
     * Email and password are kept from the last registration attempt so the login after a
     * successful registration can reuse them.
     */
    private String email;
    private String password;
    /**
     * Encrypted order id from the transaction response; null until onThankyouPageDetailsLoaded
     * runs.
     */
    private String orderId;
    private String readMoreUrl;
    private String readMoreTitle;
    private TOrderResponse transaction;
    private LoginRM loginRM;

    public ThankyouPresenter(ThankyouView thankyouView) {
        this.thankyouView = thankyouView;
        // The interactor gets this presenter as its listener, so every result comes back to the
        // ThankyouListener methods below.
        thankyouInteractor = new ThankyouInteractor(this, thankyouView.getContext());
    }

    @Override
    public void setUpViews(String transactionId) {
        //get content from server
        thankyouInteractor.getTransactionDetails(transactionId);
        // Stored right after the request is queued; the result only comes back later through a
        // callback.
        this.transactionId = transactionId;

    }


    @Override
    public void registerAfterQuickOrder(String transactionId) {
        // Both empty checks run, so a form with neither field filled reports ENTER_EMAIL and
        // ENTER_PASSWORD together.
        boolean allowSave = true;
        email = thankyouView.getQuickRegisterEmail();
        password = thankyouView.getQuickRegisterPassword();

        if (WelnobexUtils.isNullOrEmpty(email)) {
            allowSave = false;
            thankyouView.onValidationError(ThankyouView.ENTER_EMAIL, "");
        }
        if (WelnobexUtils.isNullOrEmpty(password)) {
            allowSave = false;
            thankyouView.onValidationError(ThankyouView.ENTER_PASSWORD, "");
        }

        // Pattern and length checks run only when both fields are present, and they report at most
        // one error. For example, a valid email with the 5-character password "abcde" gives
        // PASSWORD_LESSTHAN_6, while an invalid email skips the length check.
        if (allowSave) {
            if (!WelnobexUtils.isValidEmail(email)) {
                thankyouView.onValidationError(ThankyouView.WRONG_EMAIL_PATTERN, "");
            } else if (password.length() < 6) {
                thankyouView.onValidationError(ThankyouView.PASSWORD_LESSTHAN_6, "");
            } else {
                thankyouView.onValidationSuccess();
                // The password fills both password arguments; transactionId here is the method
                // parameter, which shadows the field.
                QuickRegister quickRegister = new QuickRegister(email, password, password, transactionId);
                thankyouInteractor.register(quickRegister);
            }
        }


    }

    @Override
    public void readMoreClicked() {
        // Both values are null until the transaction details have loaded.
        thankyouView.onNavigateToWebView(readMoreUrl, readMoreTitle);
    }

    @Override
    public void navigateToHome() {
        thankyouView.onNavigateTo("Home Screen");
    }

    @Override
    public void submitSurvey(int ratingId, String mobile) throws JSONException {
        thankyouInteractor.submitPoll(transactionId, ratingId, mobile);
    }

    @Override
    public void getOrderDetails() {
        // The popup is stopped in onOrderDetailsReceived.
        thankyouView.startLodingPopup();
        thankyouInteractor.getOrderDetails(orderId);
    }


    @Override
    public void onThankyouPageDetailsLoaded(TTransactionResponse transactionDetails) {
        thankyouView.onLoadingCompleted();
        // Only the first order response is used for the screen and for tracking.
        transaction = transactionDetails.tOrderResponses[0];
        orderId = transaction.orderidEncypted;
        readMoreUrl = transactionDetails.charityLink;
        readMoreTitle = "socialResp";

        thankyouView.setThankyouMessage(transactionDetails.thankyouMessage);

        if (transactionDetails.isFirstOrderMessageAvailable()) {
            thankyouView.setFirstOrderMessage(true, transactionDetails.firstOrderMessage);
        }
        if (transactionDetails.isPrayerTimeMessageAvailable()) {
            thankyouView.setPrayerTimeMessage(true, transactionDetails.prayerTimeMessage, transactionDetails.isFirstOrderMessageAvailable());
        }
        // A survey takes precedence; the rate popup shows only when there is no survey and the app
        // property allows it.
        if (transactionDetails.isSurveyAvailable()) {
            thankyouView.showSurveyPopup(transactionDetails.survey);
        } else if (GlobalDataModel.APPPROPERTY.showRatingPopup) {
            thankyouView.showRatePopup();
        }

        Customer customer = Customer.getInstance();

        if (!customer.isLoggedIn()) {
            thankyouView.setQuickOrderRegisterForm();
        }

        thankyouView.setOrderDetails(transaction.restaurantName, transaction.getDisplayTransactionTime(), transaction.getDisplayOrderId(), transaction.getDisplayTotal(), transaction.paymentMethod);

        // Payment id, result and reference are shown only when the order carries payment info.
        if (transaction.paymentInfo != null) {
            thankyouView.setKnetVisibility(true);
            thankyouView.setTransactionPaymentID(transaction.paymentInfo);
            thankyouView.setTransactionResult(transaction.paymentInfo.tranResult);
            thankyouView.setTransactionReferenceID(transaction.paymentInfo);
        }

        // A campaign id above zero shows the campaign; zero or less hides it.
        if (transactionDetails.camp.id > 0) {
            thankyouView.showThankyouCampaign(true);
            thankyouView.setThankyouCampaignDetails(transactionDetails.camp);
        } else
            thankyouView.showThankyouCampaign(false);

        // A non-empty delivery time sets both the post-delivery text and the shown delivery time;
        // otherwise the delivery time is hidden with empty text.
        if(!WelnobexUtils.isNullOrEmpty(transaction.deliveryTime))
            thankyouView.setPostDeliveryTime(transaction.deliveryTime);
        if (!WelnobexUtils.isNullOrEmpty(transaction.deliveryTime)) {
            thankyouView.setDeliveryTime(true, transaction.deliveryTime);
        } else {
            thankyouView.setDeliveryTime(false, "");
        }

        // Tracking uses the encrypted id and the response's orderId as the transaction id;
        // Cart.resign runs after tracking.
        Purchase purchaseTransaction =AppTracker.getPurchase();
        purchaseTransaction.setEncyptedTransactionId(transaction.orderidEncypted);
        Log.d("Transaction id ", ":" + transactionDetails.orderId);
        Log.d("Order id       ", ":" + transaction.orderNumber);
        purchaseTransaction.setTransactionId(transactionDetails.orderId + "");
        AppTracker.onPurchase(thankyouView.getContext(), purchaseTransaction, Customer.getInstance().getCustomerInfo(), purchaseTransaction.getMobileNumber());
        Cart.resign(thankyouView.getContext());
    }

    @Override
    public void onRegisterCompleted(Token token) {
        thankyouView.onRegistrationCompleted();

    }

    @Override
    public void onOrderDetailsReceived(OrderDetails orderDetails) {
        thankyouView.stopLodingPopup();
        thankyouView.onOrderDetailsRecieved(orderDetails);
    }

    @Override
    public void onQuickRegisterationResultRecieved(QuickRegisterResponse quickRegisterResponse) {
        // A status code above zero is a failure shown with the server message; zero or below
        // counts as success.
        if (quickRegisterResponse.rst.statusCode > 0) {
            thankyouView.onRegistrationFailed(quickRegisterResponse.rst.msg);
        }
        else {
            CustomerInfo customerInfo = Customer.getInstance().getCustomerInfo();
            // Saves the registered email into the stored customer info, then tracks the
            // registration and logs in with the same credentials.
            customerInfo.email = email;
            Customer.getInstance().setCustomerInfo(customerInfo);
            Customer.saveCustomerInfo(thankyouView.getContext());
            AppTracker.onRegistrationSuccess(thankyouView.getContext(), customerInfo, "normal", true);
            loginRM = new LoginRM();
            thankyouInteractor.getToken(loginRM, email, password);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering clears the interactor's listener, so late responses no longer call back
        // into this presenter.
        thankyouView = null;
        if (thankyouInteractor != null) {
            thankyouInteractor.unregister();
        }
        thankyouInteractor = null;
    }

    @Override
    public void onNetworkError() {
        thankyouView.onNetworkError();
    }

    @Override
    public void onServerError(VolleyError e) {
        thankyouView.onServerError(e);

    }

    @Override
    public void onDataError() {
        thankyouView.onDataError();
    }
}
