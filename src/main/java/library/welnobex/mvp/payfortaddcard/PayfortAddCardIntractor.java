package library.welnobex.mvp.payfortaddcard;

import JsonModels.Response.PayfortResponse.TokenPurchaseResponse;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import lorviro.tokenisation.Tokenisation;
import lorviro.tokenisation.TokenistaionApiListener;

/**
 * Implementation to do rout all payfort payment calls
 *
 */

public class PayfortAddCardIntractor implements IPayfortAddCardIntractor, TokenistaionApiListener {

    private PayfortAddCardListener payfortAddCardListener;
    private final Tokenisation tokenisation = new Tokenisation();

    /**
     * Stores the listener for card-added results; the presenter passes itself here.
     */
    public PayfortAddCardIntractor(PayfortAddCardListener payfortAddCardListener) {
        this.payfortAddCardListener = payfortAddCardListener;
        tokenisation.setListener(this);
    }

    /**
     * Asks the payment provider for an SDK token, then has the card remembered with it (a token_name
     * key sends remember_me YES). The provider's answers end in onCardAddedSuccessfully or onCardAddedFail.
     */
    @Override
    public void saveCreditCard() {
        tokenisation.initialise(null, Build.SERIAL);
    }

    @Override
    public void onSdkInitailisationCompleted(String sdkToken) {
        Map<String, String> card = new HashMap<String, String>();
        card.put("sdk_token", sdkToken);
        card.put("token_name", null);
        tokenisation.updatePaymentCompletionInfo(card);
    }

    @Override
    public void onSdkInitialisationFailed() {
        payfortAddCardListener.onCardAddedFail(null);
    }

    @Override
    public void onPaymentInfoUpdationCompleted() {
        payfortAddCardListener.onCardAddedSuccessfully();
    }

    @Override
    public void onPaymentInfoUpdationFailed() {
        payfortAddCardListener.onCardAddedFail(null);
    }

    @Override
    public void onPaymentCompletedWithExistingToken(TokenPurchaseResponse response) {
    }

    @Override
    public void onRecurringTransactionFailed() {
    }

    @Override
    public void unregister() {

    }

}
