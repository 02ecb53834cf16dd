/*
 * Holds the place-order request body in public fields that are set only through two constructors.
 * The nine-argument constructor leaves FirstName, LastName and cname null. The twelve-argument one
 * delegates to it and then fills those three.
 */
package JsonModels;

import datamodels.Address;
import lorviro.Cart;

/**
 * Body of the place order call; a guest order also carries the guest's names.
 */
public class PlaceOrderRequestModel {
    /**
     * Stays null for an order built with the shorter constructor.
     */
    public String FirstName;
    public String LastName;
    public String cname;
    public int PaymentMethod;
    public String DeliveryTime;
    /**
     * These three amounts are stored exactly as given. Nothing here checks them against each other
     * or against the cart.
     */
    public float WelnobexCredit;
    public float DebitCardAmount;
    public float CreditCardAmount;
    public Address Address;
    public Cart.TransactionCart Cart;
    public String GeneralRequest;
    public boolean AllowDuplicate;

    public PlaceOrderRequestModel(int paymentMethod, String deliveryTime, float welnobexCredit, float debitCardAmount,
                                  float creditCardAmount, Address address, Cart.TransactionCart cart,
                                  String generalRequest, boolean allowDuplicate) {
        this.PaymentMethod = paymentMethod;
        this.DeliveryTime = deliveryTime;
        this.WelnobexCredit = welnobexCredit;
        this.DebitCardAmount = debitCardAmount;
        this.CreditCardAmount = creditCardAmount;
        this.Address = address;
        this.Cart = cart;
        this.GeneralRequest = generalRequest;
        this.AllowDuplicate = allowDuplicate;
    }

    public PlaceOrderRequestModel(String firstName, String lastName, String cname, int paymentMethod,
                                  String deliveryTime, float welnobexCredit, float debitCardAmount,
                                  float creditCardAmount, Address address, Cart.TransactionCart cart,
                                  String generalRequest, boolean allowDuplicate) {
        // Delegating keeps the shared fields in one constructor, so a field added later needs
        // setting in only one place.
        this(paymentMethod, deliveryTime, welnobexCredit, debitCardAmount, creditCardAmount, address, cart,
                generalRequest, allowDuplicate);
        // Runs after the delegated call, so the guest names are added on top of a fully filled
        // request.
        this.FirstName = firstName;
        this.LastName = lastName;
        this.cname = cname;
    }
}
