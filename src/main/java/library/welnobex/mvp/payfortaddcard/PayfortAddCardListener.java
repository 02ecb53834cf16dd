/*
 * Callbacks the card-saving interactor uses to report the payment provider's outcome to its
 * presenter.
 */
package library.welnobex.mvp.payfortaddcard;

import com.welnobex.helpers.Welnobex;

public interface PayfortAddCardListener extends Welnobex {
    public void onCardAddedSuccessfully();

    public void onCardAddedFail(String errorMessage);

}
