/*
 * Carries the four values of a quick registration; the constructor copies its arguments into the
 * public fields in the order given.
 */
package datamodels;

/**
 * Body of the quick registration after a guest order.
 */
public class QuickRegister {
    public String Email;
    public String Password;
    public String ConfirmPassword;
    public String TransactionId;

    public QuickRegister(String email, String password, String confirmPassword, String transactionId) {
        this.Email = email;
        this.Password = password;
        this.ConfirmPassword = confirmPassword;
        this.TransactionId = transactionId;
    }
}
