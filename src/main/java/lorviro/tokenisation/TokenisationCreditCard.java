/*
 * Holds one card's details in public fields only, with no validation or behaviour of its own.
 */
package lorviro.tokenisation;

public class TokenisationCreditCard {
    public String cardnumber;
    public String holdername;
    public String token;
    public String cardtype;
    public boolean isValidCard;
    public String expiredate;
    public int expiremonth;
    public int expireyear;
}
