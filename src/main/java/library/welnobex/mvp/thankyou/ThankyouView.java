/*
 * Screen contract for the thank-you page, driven by ThankyouPresenter. It supplies the
 * quick-register email and password and a Context, and it receives order, payment, delivery,
 * campaign, survey and registration results.
 */
package library.welnobex.mvp.thankyou;

import android.content.Context;

import com.welnobex.helpers.Welnobex;

import datamodels.OrderDetails;
import datamodels.OrderPaymentInfo;
import datamodels.Survey;
import datamodels.ThankyouCampaign;

public interface ThankyouView extends Welnobex{

    /**
     * Validation codes for onValidationError: the presenter sends ENTER_EMAIL and ENTER_PASSWORD
     * for empty fields, WRONG_EMAIL_PATTERN for a bad address and PASSWORD_LESSTHAN_6 for a
     * password under six characters.
     */
    static final int ENTER_EMAIL = 1;
    static final int ENTER_PASSWORD = 3;
    static final int SERVER_ERROR = -1;
    static final int WRONG_EMAIL_PATTERN = 2;
    static final int PASSWORD_LESSTHAN_6 = 4;

    String getQuickRegisterEmail();
    String getQuickRegisterPassword();

    void setQuickOrderRegisterForm();

    void onValidationError(int value);

    /**
     * The presenter's validation calls use this overload with an empty message.
     */
    void onValidationError(int value, String errorMessage);

    void onValidationSuccess();

    void onRegistrationFailed(String message);

    void showSurveyPopup(Survey survey);

    void showRatePopup();

    void showThankyouCampaign(boolean isShow);

    void setThankyouCampaignDetails(ThankyouCampaign thankyouCampaign);

    void onRegistrationCompleted();

    void onOrderDetailsRecieved(OrderDetails orderDetails);

    void setTransactionResult(String transactionResult);

    void setTransactionPaymentID(OrderPaymentInfo paymentInfo);

    void setKnetVisibility(boolean isKnetVisible);

    void setPostDeliveryTime(String postDeliveryTime);

    void setTransactionReferenceID(OrderPaymentInfo paymentInfo);

    /**
     * The presenter passes the display order id as the transactionId argument.
     */
    void setOrderDetails(String restaurantName, String transactionTime, String transactionId, String totalAmount, String paymentMethod);

    void setDeliveryTime(boolean isShow, String timeText);

    void setEmailError(int value);

    void setPasswordError(int value);

    void setFirstOrderMessage(boolean isShow,String firstOrderMessage);


    /**
     * The last flag tells the view whether the first-order message was also shown; the presenter
     * passes isFirstOrderMessageAvailable.
     */
    void setPrayerTimeMessage(boolean isShow,String prayerTimeMessage,boolean isFirstOrderMessageDisplayed);

    void onLoadingCompleted();
    void onNavigateToWebView(String readMoreUrl,String title);

    void onNavigateTo(String homeScreen);

    Context getContext();


    void setThankyouMessage(String thankyouMessage);
}
