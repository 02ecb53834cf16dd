package library.welnobex.mvp.payfortaddcard;

import com.android.volley.VolleyError;
import com.welnobex.helpers.WelnobexUtils;

/**
 * Implementation to do rout all the payfort payment related things from ui
 *
 */

public class PayfortAddCardPresenter implements IPayfortAddCardPresenter, PayfortAddCardListener {
    private PayfortAddCardView payfortAddCardView;
    private IPayfortAddCardIntractor payfortAddCardIntractor;

    public PayfortAddCardPresenter(PayfortAddCardView payfortAddCardView) {
        this.payfortAddCardView = payfortAddCardView;
        // The interactor gets this presenter as its listener, so save results come back through
        // onCardAddedSuccessfully and onCardAddedFail.
        payfortAddCardIntractor = new PayfortAddCardIntractor(this);
    }

    @Override
    public void setUpViews() {

    }

    @Override
    public void validateAndSaveCard() {

        // Saving starts only when every field passes.
        if (validateCardFields()) {
            payfortAddCardIntractor.saveCreditCard();
        }
    }

    /**
     * @return boolean It will return true if all fields are valid otherwise false
     * @desc to validate all fields of card
     */
    private boolean validateCardFields() {
        // Every field is checked even after one fails, so the view can flag all bad fields at once
        // instead of only the first.
        boolean isValid = true;
        String cardNumber = payfortAddCardView.getCardNumber();
        // An empty field reports REQ_ERROR_TYPE; a filled but invalid field reports
        // OTHER_ERROR_TYPE.
        if (!WelnobexUtils.isNullOrEmpty(cardNumber)) {
            // Spaces, as in "4111 1111 1111 1111", must be removed because the Luhn check parses
            // every character as a digit.
            cardNumber = cardNumber.replaceAll("\\s+", "");
            if (!checkCardNumber(cardNumber)) {
                isValid = false;
                payfortAddCardView.inValidCardNumberError(PayfortAddCardView.OTHER_ERROR_TYPE);
            }
        } else {
            isValid = false;
            payfortAddCardView.inValidCardNumberError(PayfortAddCardView.REQ_ERROR_TYPE);
        }

        String cardExpMonth = payfortAddCardView.getCardExpMonth();
        if (!WelnobexUtils.isNullOrEmpty(cardExpMonth)) {
            if (!validateMonth(cardExpMonth)) {
                isValid = false;
                payfortAddCardView.invalidExpMonthError(PayfortAddCardView.OTHER_ERROR_TYPE);
            }
        } else {
            isValid = false;
            payfortAddCardView.invalidExpMonthError(PayfortAddCardView.REQ_ERROR_TYPE);
        }

        String expYear = payfortAddCardView.getCardExpYear();
        if (!WelnobexUtils.isNullOrEmpty(expYear)) {
            if (!validateYear(expYear)) {
                isValid = false;
                payfortAddCardView.invalidExpYearError(PayfortAddCardView.OTHER_ERROR_TYPE);
            }
        } else {
            isValid = false;
            payfortAddCardView.invalidExpYearError(PayfortAddCardView.REQ_ERROR_TYPE);
        }

        String cvv = payfortAddCardView.getCardCvv();
        if (!WelnobexUtils.isNullOrEmpty(cvv)) {
            int cardCvv = Integer.parseInt(cvv);
            if (!validateCvv(cardCvv)) {
                isValid = false;
                payfortAddCardView.invalidCvvError(PayfortAddCardView.OTHER_ERROR_TYPE);
            }
        } else {
            isValid = false;
            payfortAddCardView.invalidCvvError(PayfortAddCardView.REQ_ERROR_TYPE);
        }

        String cardHolderName = payfortAddCardView.getCardHolderName();
        // Holder name is only checked for presence; any non-empty text passes.
        if (WelnobexUtils.isNullOrEmpty(cardHolderName)) {
            isValid = false;
            payfortAddCardView.invalidcardHolderName(PayfortAddCardView.REQ_ERROR_TYPE);
        }
        return isValid;
    }

    @Override
    public void saveCreditCardButtonClick() {
        validateAndSaveCard();
    }

    @Override
    public void startLodingPopup() {

    }

    @Override
    public void stopLodingPopup() {

    }

    /**
     * Shared error callbacks are passed straight to the view.
     */
    @Override
    public void onNetworkError() {
        payfortAddCardView.onNetworkError();
    }

    @Override
    public void onServerError(VolleyError volleyError) {
        payfortAddCardView.onServerError(volleyError);
    }

    @Override
    public void onDataError() {
        payfortAddCardView.onDataError();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCardAddedSuccessfully() {
        payfortAddCardView.creditCardSaved();
    }

    /**
     * The provider's refusal reaches the view as its other data errors do.
     */
    @Override
    public void onCardAddedFail(String errorMessage) {
        payfortAddCardView.onDataError();
    }


    /**
     * @param ccNumber card number
     * @return true if valid else false
     * @desc This code uses the Luhn Check Algorithm
     */

    private boolean checkCardNumber(String ccNumber) {
        int sum = 0;
        boolean alternate = false;

        // Walks from the rightmost digit; every second digit counting from the right is doubled.
        // Any other character, such as a dash, makes the number invalid.
        for (int i = ccNumber.length() - 1; i >= 0; i--) {
            if (!Character.isDigit(ccNumber.charAt(i)))
                return false;
            int n = Integer.parseInt(ccNumber.substring(i, i + 1));
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    // For doubled values 10 to 18, (n % 10) + 1 equals the sum of the two digits,
                    // e.g. 7 * 2 = 14 gives 4 + 1 = 5.
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }

        // Example: 79927398713 sums to 70, so it passes.
        return (sum % 10 == 0);
    }

    /**
     * @param month two 2 characters
     * @return true if valid Month
     */
    private boolean validateMonth(String month) {
        int cardMonth = Integer.parseInt(month);
        // Exactly two characters are required, so "07" passes while "7" fails even though both
        // parse to 7; range is 01 to 12.
        if (cardMonth > 0 && cardMonth <= 12 && month.length() == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param year two 2 characters
     * @return true if valid Year
     */
    private boolean validateYear(String year) {
        int cardYear = Integer.parseInt(year);
        // Only the format is checked: any two-character year from 01 to 99 passes, "00" fails.
        if (cardYear > 0 && cardYear <= 99 && year.length() == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param cvv
     * @return true if valid cvv
     */
    private boolean validateCvv(int cvv) {
        // Any positive number passes, so an all-zero CVV fails; the digit count is not checked
        // here.
        if (cvv > 0) {
            return true;
        } else {
            return false;
        }
    }
}
