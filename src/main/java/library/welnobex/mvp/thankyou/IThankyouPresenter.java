/*
 * Actions the thank-you screen forwards to its presenter: loading the finished order, registering
 * after a guest order, submitting a survey and navigating.
 */
package library.welnobex.mvp.thankyou;

import library.welnobex.mvp.IGlobalPresenter;

import org.json.JSONException;

public interface IThankyouPresenter extends IGlobalPresenter {

    void setUpViews(String transactionId);

    void registerAfterQuickOrder(String transactionId);

    void readMoreClicked();

    void navigateToHome();

    void submitSurvey(int optionId, String phoneNumber) throws JSONException;

    void getOrderDetails();

}
