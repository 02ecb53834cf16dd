/*
 * Results the thank-you interactor delivers to its presenter; the inherited network, server and
 * data error callbacks carry every failed request.
 */
package library.welnobex.mvp.thankyou;

import JsonModels.Response.QuickRegisterResponse;

import datamodels.OrderDetails;
import datamodels.TTransactionResponse;
import datamodels.Token;

import library.welnobex.mvp.IGlobalListener;

public interface ThankyouListener extends IGlobalListener {
    void onQuickRegisterationResultRecieved(QuickRegisterResponse quickRegisterResponse);

    void onThankyouPageDetailsLoaded(TTransactionResponse transaction);

    void onRegisterCompleted(Token token);

    void onOrderDetailsReceived(OrderDetails orderDetails);
}
