/*
 * Request side of the thank-you screen: each method starts an asynchronous call and returns
 * nothing, and results come back through the ThankyouListener given to the implementation.
 */
package library.welnobex.mvp.thankyou;

import datamodels.LoginRM;
import datamodels.QuickRegister;

import library.welnobex.mvp.IGlobalInteractor;

import org.json.JSONException;

public interface IThankyouInteractor extends IGlobalInteractor {
    void register(QuickRegister registerModel);

    void getTransactionDetails(String transactionId);

    void getOrderDetails(String orderId);

    void getToken(LoginRM loginRM, String email, String password);

    void submitPoll(String transactionId, int optionId, String phoneNumber) throws JSONException;

}
