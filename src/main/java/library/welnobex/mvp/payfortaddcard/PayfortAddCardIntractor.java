package library.welnobex.mvp.payfortaddcard;

/**
 * Implementation to do rout all payfort payment calls
 *
 */

public class PayfortAddCardIntractor implements IPayfortAddCardIntractor {

    private PayfortAddCardListener payfortAddCardListener;

    /**
     * Stores the listener for card-added results; the presenter passes itself here.
     */
    public PayfortAddCardIntractor(PayfortAddCardListener payfortAddCardListener) {
        this.payfortAddCardListener = payfortAddCardListener;
    }

    @Override
    public void saveCreditCard() {
    }

    @Override
    public void unregister() {

    }

}
