/*
 * Holds the signed-in customer as one static instance and mirrors it to the app's
 * SharedPreferences as Gson JSON. createInstanceFormSharedPreference must run before getInstance
 * returns anything but null; it restores info, addresses and the selected address, while the token
 * is loaded on its own by retriveToken into GlobalDataModel.token. Writes go through saveCustomer,
 * which the token and info savers share, so one apply stores them together. Address and card
 * setters change memory only, unless they take a Context and save.
 */
package lorviro;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;

import java.util.ArrayList;
import java.util.Arrays;

import datamodels.Address;
import datamodels.CustomerInfo;
import datamodels.DeliveryArea;
import datamodels.LoginRM;
import datamodels.Token;
import lorviro.tokenisation.TokenisationCreditCard;

/**
 * The signed-in customer (info, addresses, selected address, saved cards), kept in the app's SharedPreferences
 * together with the token and the chosen language.
 */
public class Customer {

    private static final String TOKEN = "TOKEN";
    private static final String CUSTOMER_INFO = "CUSTOMER_INFO";
    private static final String ADDRESSES = "CUSTOMER_ADDRESSES";
    private static final String SELECTED_ADDRESS = "SELECTED_ADDRESS";
    private static final String SELECTED_ADDRESS_AREA = "SELECTED_ADDRESS_AREA";
    private static final String LOCALE = "LOCALE";
    // credentials an earlier app version kept instead of a token, migrated once into a token
    private static final String GUID = "GUID";
    private static final String EMAIL = "EMAIL";

    /**
     * Null until createInstanceFormSharedPreference runs, and saveCustomer then writes nothing.
     */
    private static Customer instance;

    private CustomerInfo customerInfo;
    /**
     * Starts empty, so lookups loop over nothing rather than failing when no addresses were ever
     * saved.
     */
    private ArrayList<Address> addresses = new ArrayList<>();
    private String selectedAddressId;
    /**
     * 0 means no area selected; it is both the load default and what deselectCustomerAddress
     * writes.
     */
    private int selectedAreaId;
    /**
     * Kept only in memory: saveCustomer does not write it and loading does not restore it.
     */
    private TokenisationCreditCard[] savedCreditCards;

    public static Customer getInstance() {
        return instance;
    }

    public static void createInstanceFormSharedPreference(Context context) {
        SharedPreferences settings = getPrefs(context);
        Gson gson = new Gson();
        Customer customer = new Customer();
        // Gson returns null for a missing key, so a customer who never saved info loads with null
        // info.
        customer.customerInfo = gson.fromJson(settings.getString(CUSTOMER_INFO, null), CustomerInfo.class);
        Address[] savedAddresses = gson.fromJson(settings.getString(ADDRESSES, null), Address[].class);
        // Without saved addresses the list stays the empty one from the field initializer.
        if (savedAddresses != null) {
            customer.setCustomerAddress(savedAddresses);
        }
        customer.selectedAddressId = settings.getString(SELECTED_ADDRESS, null);
        customer.selectedAreaId = settings.getInt(SELECTED_ADDRESS_AREA, 0);
        instance = customer;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
    }

    /**
     * Writes the customer's info, addresses and selected address, when a customer exists.
     */
    private static void saveCustomer(SharedPreferences.Editor editor) {
        // Before any instance exists, callers that share this editor still apply their own
        // entries, such as the token.
        if (instance != null) {
            Gson gson = new Gson();
            editor.putString(CUSTOMER_INFO, gson.toJson(instance.customerInfo));
            editor.putString(ADDRESSES, gson.toJson(instance.addresses));
            editor.putString(SELECTED_ADDRESS, instance.selectedAddressId);
            editor.putInt(SELECTED_ADDRESS_AREA, instance.selectedAreaId);
        }
    }

    /**
     * Saves GlobalDataModel.token with the customer.
     */
    public static void saveToken(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(TOKEN, new Gson().toJson(GlobalDataModel.token));
        // Token and customer go into one editor and one apply, so both are stored together.
        saveCustomer(editor);
        editor.apply();
    }

    /**
     * Saves the token obtained for a migrated guid; the migrated credentials are then dropped.
     */
    public static void saveTokenWithGuid(Context context, String guid) {
        // Saving first means TOKEN exists, so isMigratableGUIDPresent returns null from now on.
        saveToken(context);
        SharedPreferences settings = getPrefs(context);
        // The old credentials are dropped only when the token was obtained for the guid still
        // stored.
        if (guid.equals(settings.getString(GUID, ""))) {
            settings.edit().remove(GUID).remove(EMAIL).apply();
        }
    }

    /**
     * Loads the saved token into GlobalDataModel.token; true when there is one.
     */
    public static boolean retriveToken(Context context) {
        // A missing key yields null, which the return turns into false.
        GlobalDataModel.token = new Gson().fromJson(getPrefs(context).getString(TOKEN, null), Token.class);
        return GlobalDataModel.token != null;
    }

    public static void clearToken(Context context) {
        getPrefs(context).edit().remove(TOKEN).apply();
        GlobalDataModel.token = null;
    }

    public static void saveCustomerInfo(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        saveCustomer(editor);
        editor.apply();
    }

    /**
     * Credentials of an earlier version (guid as password, email as user name) when no token is saved yet,
     * else null.
     */
    public static LoginRM isMigratableGUIDPresent(Context context) {
        SharedPreferences settings = getPrefs(context);
        String guid = settings.getString(GUID, "");
        String email = settings.getString(EMAIL, "");
        // Once any token is stored, migration is never offered again, even if GUID and EMAIL
        // remain.
        if (guid.isEmpty() || email.isEmpty() || settings.contains(TOKEN)) {
            return null;
        }
        LoginRM loginRM = new LoginRM();
        loginRM.UserName = email;
        loginRM.Password = guid;
        loginRM.GrantType = "password";
        return loginRM;
    }

    /**
     * The saved language, "0" when none was saved.
     */
    public static String getSavedLanguage(Context context) {
        return getPrefs(context).getString(LOCALE, "0");
    }

    public static void setSavedLanguage(Context context, String language) {
        getPrefs(context).edit().putString(LOCALE, language).apply();
    }

    public boolean isLoggedIn() {
        // Reads the shared global token, not this instance, so a cleared token logs the customer
        // out everywhere.
        return GlobalDataModel.token != null;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public boolean isWelnobexCreditAvailable() {
        return customerInfo != null && customerInfo.welnobexCredit > 0;
    }

    public ArrayList<Address> getCustomerAddress() {
        return addresses;
    }

    public void setCustomerAddress(ArrayList<Address> addresses) {
        // Keeps the caller's list itself, so the caller's later changes show up here.
        this.addresses = addresses;
    }

    public void setCustomerAddress(Address[] addresses) {
        // Copied into a new ArrayList because the Arrays.asList view is fixed-size and
        // AddCustomerAddress must be able to add to it.
        this.addresses = new ArrayList<>(Arrays.asList(addresses));
    }

    public void setCustomerAddress(Context context, ArrayList<Address> addresses) {
        this.addresses = addresses;
        // The only address setter that persists at once; the others need a later saveCustomerInfo.
        saveCustomerInfo(context);
    }

    public void AddCustomerAddress(Address address) {
        addresses.add(address);
    }

    /**
     * Replaces the saved address that has the same id.
     */
    public void EditCustomerAddress(Address address) {
        // The loop does not stop at the first match, so every address with that id is replaced;
        // with no match nothing is added.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).id.equals(address.id)) {
                addresses.set(i, address);
            }
        }
    }

    public Address getAddress(String addressId) {
        for (Address address : addresses) {
            if (address.id.equals(addressId)) {
                return address;
            }
        }
        return null;
    }

    /**
     * The addresses inside the given delivery areas.
     */
    public ArrayList<Address> getDeliveryCustomerAddress(DeliveryArea[] deliveryAreas) {
        ArrayList<Address> deliveryAddresses = new ArrayList<>();
        for (Address address : addresses) {
            for (DeliveryArea deliveryArea : deliveryAreas) {
                // break adds each address at most once, even when its area appears twice in
                // deliveryAreas; the result keeps the saved addresses' order.
                if (deliveryArea.id == address.areaId) {
                    deliveryAddresses.add(address);
                    break;
                }
            }
        }
        return deliveryAddresses;
    }

    public void setSelectedCustomerAddress(String addressId, int areaId) {
        // Not persisted here; it is written by the next saveCustomerInfo or saveToken.
        selectedAddressId = addressId;
        selectedAreaId = areaId;
    }

    /**
     * The address chosen by setSelectedCustomerAddress, or null when none (or it is no longer saved).
     */
    public Address getSelectedCustomerAddress() {
        for (Address address : addresses) {
            // Both id and area must match, so an address saved again under another area no longer
            // counts as selected.
            if (address.id.equals(selectedAddressId) && address.areaId == selectedAreaId) {
                return address;
            }
        }
        return null;
    }

    public void deselectCustomerAddress(Context context) {
        selectedAddressId = null;
        selectedAreaId = 0;
        saveCustomerInfo(context);
    }

    public void setSavedCreditCards(TokenisationCreditCard[] savedCreditCards) {
        this.savedCreditCards = savedCreditCards;
    }

    public boolean isCreditCardsAvailable() {
        return savedCreditCards != null && savedCreditCards.length > 0;
    }

    /**
     * The card a payment uses: the first saved card, or a new card (no token yet) when there is none.
     */
    public TokenisationCreditCard getSelectedCreditCard() {
        // Only the first card is ever chosen; there is no per-card selection.
        return isCreditCardsAvailable() ? savedCreditCards[0] : new TokenisationCreditCard();
    }

    public String getSelectedToken() {
        TokenisationCreditCard card = getSelectedCreditCard();
        return card == null ? null : card.token;
    }
}
