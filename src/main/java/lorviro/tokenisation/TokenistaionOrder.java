/*
 * Carries one order's payment fields for Tokenisation.getParametersForPayment and turns the float
 * amount into a whole-number string when it is built. The two constructors differ only in whether
 * tokenName is set. paymentOption is a public field set after construction.
 */
package lorviro.tokenisation;

public class TokenistaionOrder {
    public String tokenName;
    public String paymentOption;

    private String amount;
    private String email;
    private String transactionrefrence;
    private String name;
    public String sdkToken;

    public TokenistaionOrder(float amount, String email, String name, String transactionrefrence, String sdkToken, String tokenName,int roundingAmount) {
        this.amount = getAmount(amount,roundingAmount);
        this.email = email;
        this.name = name;
        this.transactionrefrence = transactionrefrence;
        this.sdkToken = sdkToken;
        this.tokenName=tokenName;
    }

    public TokenistaionOrder(float amount, String email, String name, String transactionrefrence, String sdkToken,int roundingAmount) {
        this.amount = getAmount(amount,roundingAmount);
        this.email = email;
        this.name = name;
        this.transactionrefrence = transactionrefrence;
        this.sdkToken = sdkToken;
    }

    /**
     * Scales the amount, then rounds it to the nearest integer with ties rounding up. For example,
     * 1.5f with 1000 gives "1500", and 2.25f with 100 gives "225". Math.round on a float returns
     * an int, so a product above Integer.MAX_VALUE is clamped to that value.
     */
    private String getAmount(float amount,int roundingAmount) {
        return ""+Math.round(roundingAmount*amount);
    }

    public String getAmount() {
        return amount;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The transaction reference, sent as merchant_reference in the purchase parameters.
     */
    public String getOrderId() {
        return transactionrefrence;
    }

    public String getPaymentOption() {
        // Returns "" instead of null when no payment option was set, so the parameter map never
        // holds a null here.
        return paymentOption!=null?paymentOption:"";
    }

    public String getName() {
        return name;
    }
}
