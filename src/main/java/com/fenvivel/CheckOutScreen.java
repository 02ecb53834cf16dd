/*
 * Runs the checkout screen for the restaurant in the shared Cart: onCreate reads the Customer and
 * Cart singletons and builds the address list, the now/later delivery toggles, the payment toggles
 * and the voucher controls, then wires the place-order button to placeOrder from
 * CheckOutScreenModel. The overridden getters expose the screen's current choices: delivery time,
 * payment method, general request and typed voucher code. The overridden on... methods redraw
 * totals, show dialogs or move to other screens. The chosen address is held in
 * userSelectedAddressId and userSelectedAreaId and copied into the Customer only when the
 * place-order button is clicked. The pause, resume and focus hooks share static flags with
 * AddAddressScreen and OrderFlowTab to tell whether the app came back from the background.
 */
package com.fenvivel;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import lorviro.Cart;
import lorviro.Customer;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welnobex.helpers.AreaChangeService;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Address;
import datamodels.Campaign;
import datamodels.Restaurant;

import java.util.ArrayList;

import library.welnobex.com.talabatlib.CartFragmenetModel;
import library.welnobex.com.talabatlib.CheckOutScreenModel;

import org.json.JSONException;

import tracking.AppTracker;
import tracking.Purchase;
import tracking.WelnobexTagManager;

public class CheckOutScreen extends CheckOutScreenModel {

    /**
     * Request code passed to startActivityForResult in addNewAddress; onActivityResult redraws the
     * address list without checking it.
     */
    public final static int ADD_NEW_ADDRESS = 0;
    /**
     * Static flag set to true in onBackPressed and never reset in this class, so it stays true
     * after the first back press from checkout.
     */
    public static boolean isFromCheckout = false;
    Button checkout;
    Cart cart;
    Button hasaddress_add_new_address;
    View hasAddress;
    View no_address;
    Button no_address_add_new_address;
    Restaurant restaurant;
    Customer customer;
    String selectedDelTime;
    private TextView voucherTxt;
    private ToggleButton later_at;
    private ToggleButton now;
    private Spinner delTime_spinner;
    private ArrayList<String> delTimings;
    private View rest_layout;
    private ToggleButton cash;
    private ToggleButton creditCard;
    private ToggleButton debitCard;
    private TextView total;
    private TextView strikeTotal;
    private EditText orderInfo;
    /**
     * Starts at 1 because cash is always shown, and gains one for each extra method the restaurant
     * accepts. Example: acceptsCCOnDel true and acceptsDebit false give 2, which becomes the
     * payment row's weight sum so the two visible buttons split the row.
     */
    int paymentMethodCount = 1;
    private EditText voucherCode;
    private View voucherView;
    private ImageView clear_voucher;
    // Keep track of Area Id . and address ID selected by the user.. use this to show selected profile..
    private int userSelectedAreaId = -1;
    /**
     * Empty string means no address chosen yet; drawCustomerList compares each address id with it
     * to decide which toggle to check.
     */
    private String userSelectedAddressId = "";

    /**
     * Set when the screen is treated as sent to the background, and cleared by
     * applicationWillEnterForeground once it has handled the return.
     */
    public boolean isAppWentToBg = false;

    public boolean isWindowFocused = false;

    /**
     * While true, the background and foreground bookkeeping is skipped; onActivityResult sets it
     * so returning from the add-address screen does not count as coming back from the background.
     */
    private boolean shown=false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass must be created before setContentView and the toolbar setup that follow.
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and the activity is finished, so a half-built
        // checkout screen is never left open.
        try {
            setContentView(R.layout.check_out_screen);
            setFocToolBar(R.drawable.logo, getString(R.string.checkout), "", WO_LOGIN_LOCALE);

            customer = Customer.getInstance();
            cart = Cart.getInstance();
            // restaurant is dereferenced throughout setup, so a cart without a restaurant throws
            // here and ends in the catch block that finishes the screen.
            restaurant = cart.getRestaurant();
            // Cleared again by appplicationInBackground and tested in
            // applicationWillEnterForeground.
            OrderFlowTab.isFromOrderFLow = true;
            AreaSelectionScreen.isFromAreaList = false;

            rest_layout = findViewById(R.id.rest_layout);
            rest_layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent restaurantInfo = new Intent(CheckOutScreen.this, RestaurantDetailsScreen.class);
                    // REORDER_TO_FRONT brings an existing details screen forward instead of
                    // stacking a new one.
                    restaurantInfo.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(restaurantInfo);

                }
            });

            // ------------Customer Address Section---------------

            hasAddress = findViewById(R.id.has_address);
            no_address = findViewById(R.id.check_out_no_address);

            // Must run after hasAddress and no_address are looked up, because it toggles their
            // visibility. With exactly one address it also selects that address and reloads
            // restaurant details for its area.
            drawCustomerList();

            no_address_add_new_address = (Button) findViewById(R.id.add_new_address);
            hasaddress_add_new_address = (Button) findViewById(R.id.has_address_add_new_address);
            no_address_add_new_address.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    addNewAddress();

                }
            });

            hasaddress_add_new_address.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    addNewAddress();
                }
            });

            // ---------------------------------------------------

            total = ((TextView) findViewById(R.id.total));
            strikeTotal = (TextView) findViewById(R.id.disount_total);

            // OR-ing the flag keeps the view's existing paint flags and adds the strike-through
            // line for the pre-discount price.
            strikeTotal.setPaintFlags(strikeTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            total.setText(cart.getCartTotalDisplayPrice());
            orderInfo = (EditText) findViewById(R.id.order_info);

            checkout = (Button) findViewById(R.id.place_order);
            checkout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The selection reaches the Customer only at order time; if nothing was picked
                    // it carries "" and -1.
                    customer.setSelectedCustomerAddress(userSelectedAddressId, userSelectedAreaId);
                    try {
                        // false marks a first attempt; onDuplicateOrder sends the order again with
                        // true after the user confirms.
                        placeOrder(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            TextView approximately = (TextView) findViewById(R.id.del_time);

            // The "##" placeholder in the localized string is replaced by the restaurant's
            // delivery time text.
            approximately.setText(getString(R.string.checkout_approximately).replace("##", cart.getRestaurant().getDeliveryTime()));

            TextView rest_name = (TextView) findViewById(R.id.rest_name);
            rest_name.setText(cart.getRestaurant().branchName);

            delTime_spinner = (Spinner) findViewById(R.id.delTime_spinner);

            // Stays empty until onDeliveryTimmingLoaded fills it for the spinner.
            delTimings = new ArrayList<String>();

            later_at = (ToggleButton) findViewById(R.id.later);
            // The later and now toggles act as a radio pair: clicking a checked toggle would
            // uncheck it, so the else branch checks it again.
            later_at.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (later_at.isChecked()) {
                        delTime_spinner.setVisibility(View.VISIBLE);
                        now.setChecked(false);
                    } else {
                        later_at.setChecked(true);
                    }
                    // Runs on every click, even when later was already checked, so each click asks
                    // for the timings again.
                    loadDeliveryTimmings(restaurant);
                }
            });

            now = (ToggleButton) findViewById(R.id.now);
            now.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Choosing now hides the spinner and nulls selectedDelTime, so getDeliveryTime
                    // returns null for immediate orders.
                    if (now.isChecked()) {
                        delTime_spinner.setVisibility(View.GONE);
                        later_at.setChecked(false);
                        selectedDelTime = null;
                    } else {
                        now.setChecked(true);
                    }
                }
            });

            // Without pre-ordering only the now toggle remains, and a weight sum of 1 lets it fill
            // the row.
            if (!restaurant.hasPreOrderOnClosed) {
                later_at.setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.order_time_layout)).setWeightSum(1);
            }

            // ----------------PAyment section----------------

            LinearLayout paymentLayout = (LinearLayout) findViewById(R.id.payment_layout);

            cash = (ToggleButton) findViewById(R.id.cash);
            creditCard = (ToggleButton) findViewById(R.id.credit_card);
            debitCard = (ToggleButton) findViewById(R.id.debit_card);

            // Cash is always offered; the card options depend on the restaurant flags below.
            cash.setVisibility(View.VISIBLE);

            if (restaurant.acceptsCCOnDel) {
                creditCard.setVisibility(View.VISIBLE);
                paymentMethodCount++;
            } else {
                creditCard.setVisibility(View.GONE);
            }
            if (restaurant.acceptsDebit) {
                debitCard.setVisibility(View.VISIBLE);
                paymentMethodCount++;
            } else {
                debitCard.setVisibility(View.GONE);
            }

            paymentLayout.setWeightSum(paymentMethodCount);

            // With cash as the only choice it is preselected; otherwise nothing starts checked and
            // getSelectedPaymentMethod returns -1 until the user picks one.
            if (paymentMethodCount == 1) {
                cash.setChecked(true);
            }

            // Each payment toggle unchecks the other two when checked and refuses to be unchecked,
            // so at most one stays selected.
            cash.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (cash.isChecked()) {
                        debitCard.setChecked(false);
                        creditCard.setChecked(false);
                    } else {
                        cash.setChecked(true);
                    }
                }
            });

            creditCard.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (creditCard.isChecked()) {
                        debitCard.setChecked(false);
                        cash.setChecked(false);
                    } else {
                        creditCard.setChecked(true);
                    }

                }
            });

            debitCard.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (debitCard.isChecked()) {
                        creditCard.setChecked(false);
                        cash.setChecked(false);
                    } else {
                        debitCard.setChecked(true);
                    }
                }
            });

            // If Voucher has been collected.. Show directly..

            Button redeem = (Button) findViewById(R.id.redeem);
            voucherCode = (EditText) findViewById(R.id.voucher_text);
            voucherView = findViewById(R.id.voucher_applied_lay);
            voucherTxt = (TextView) findViewById(R.id.voucher_applied_code);
            // A voucher already stored in the cart is shown as applied as soon as the screen
            // opens.
            if (cart.hasVoucherApplied()) {
                voucherTxt.setText(cart.getVoucherCode());
                voucherView.setVisibility(View.VISIBLE);
            }

            // The cart reports "0" when there is no discount; the struck-out price is hidden then,
            // and the same test is repeated wherever totals are redrawn.
            String strikeOutTotal = cart.getStrikeOutDisplayPriceCheckout();
            if (strikeOutTotal.equals("0")) {
                strikeTotal.setVisibility(View.GONE);
            } else {
                strikeTotal.setVisibility(View.VISIBLE);
                strikeTotal.setText(strikeOutTotal);
            }

            redeem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty code shows a toast and sends no validation request.
                    if (voucherCode.getText().toString().length() > 0) {
                        // Validation is given the restaurant, the typed code and the cart subtotal
                        // used for voucher checks.
                        validateVoucher(cart.getRestaurant(), voucherCode.getText().toString(), cart.getSubtotalForVoucher());
                    } else {
                        Toast.makeText(CheckOutScreen.this, getString(R.string.please_enter_vcode), Toast.LENGTH_LONG).show();
                    }
                }
            });

            clear_voucher = (ImageView) findViewById(R.id.clear_voucher);
            clear_voucher.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local cart hides the field of the same name inside the listener.
                    Cart cart = Cart.getInstance();
                    cart.clearVoucher();

                    // After clearVoucher the cart is asked again instead of simply hiding the
                    // view, so what is shown follows the cart's state.
                    if (cart.hasVoucherApplied()) {
                        voucherTxt.setText(cart.getVoucherCode());
                        voucherView.setVisibility(View.VISIBLE);
                    } else {
                        voucherView.setVisibility(View.GONE);
                    }

                    String strikeOutTotal = cart.getStrikeOutDisplayPriceCheckout();
                    if (strikeOutTotal.equals("0")) {
                        strikeTotal.setVisibility(View.GONE);
                    } else {
                        strikeTotal.setVisibility(View.VISIBLE);
                        strikeTotal.setText(strikeOutTotal);
                    }

                    total.setText(cart.getCartTotalDisplayPrice());


                }
            });

            //when user click on 'basket details' from checkout screen
            TextView basket_details = (TextView) findViewById(R.id.basket_details);
            // Finishing this screen returns to the activity underneath, where the basket is shown.
            basket_details.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


		} catch (Exception e) {
            // Printing the trace and finishing is the only handling for any setup failure.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void showQatarShutDownPopup(String errorMessage) {

        // Mode 0 opens the app's named preferences privately; the flag is written with commit,
        // which writes synchronously before the dialog is built.
        SharedPreferences sharedPreferences= getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(),0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("QatarShutdownLoopEntered",true);
        editor.commit();

        // The cart and voucher are emptied before the dialog appears, so both buttons leave with
        // an empty cart.
        Cart cart = Cart.getInstance();
        cart.clearCart(this);
        cart.clearVoucher();
        AlertDialog.Builder noQatar = new AlertDialog.Builder(this);
        noQatar.setMessage(errorMessage);
        noQatar.setPositiveButton(getString(R.string.change_country_redirect), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent selectCountry = new Intent(CheckOutScreen.this, CitySelectionScreen.class);
                // NEW_TASK with CLEAR_TASK removes every existing activity, so the city selection
                // screen becomes the only one in the task.
                selectCountry.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(selectCountry);
                finish();
            }
        });
        noQatar.setNegativeButton(getString(R.string.open_welnobex), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the other app through its deep link if its package is installed, otherwise
                // opens the store page for it.
                if (isWelnobexInstalled())
                    launchWelnobex();
                else redirectToPlayStore();
            }
        });
        // Not cancelable, so the dialog closes only through one of its two buttons.
        noQatar.setCancelable(false);
        noQatar.show();

    }

    @Override
    public boolean isPostDatedOrder() {
        // An order counts as post-dated exactly when the later toggle is checked.
        return later_at.isChecked();
    }

    @Override
    public String getDeliveryTime() {
        // Null for immediate orders, and also for later orders until a spinner entry other than
        // the prompt has been picked.
        return selectedDelTime;
    }

    @Override
    public String getGeneralRequest() {

        return orderInfo.getText().toString();
    }

    @Override
    public int getSelectedPaymentMethod() {
        // Stays -1 when no payment toggle is checked.
        int selectedPaymentMethod = -1;

        if (cash.isChecked()) {
            selectedPaymentMethod = PAYMENT_METHOD_CASH;
            // A tracking event with the branch id and cart item count is sent on every call that
            // finds a checked method, not only when the user changes the choice.
            AppTracker.onPaymentMethodSelected(this, restaurant.branchId, selectedPaymentMethod, cart.getCartItems().size());
        } else if (creditCard.isChecked()) {
            selectedPaymentMethod = PAYMENT_METHOD_CARD_ON_DEL;
            AppTracker.onPaymentMethodSelected(this, restaurant.branchId, selectedPaymentMethod, cart.getCartItems().size());
        } else if (debitCard.isChecked()) {
            selectedPaymentMethod = PAYMENT_METHOD_DEBIT_CARD;
            AppTracker.onPaymentMethodSelected(this, restaurant.branchId, selectedPaymentMethod, cart.getCartItems().size());
        }

        return selectedPaymentMethod;
    }

    @Override
    public float getPayByWelnobexCredit() {
        // This screen never splits payment, so every part-payment amount is fixed at zero.
        return 0;
    }

    @Override
    public float getPayByCreditCard() {
        return 0;
    }

    @Override
    public float getPayByDebitCard() {
        return 0;
    }

    @Override
    protected String getVoucherCode() {
        // Returns whatever is typed in the box; after a successful apply onVoucherApplied clears
        // the box, so any text left here has not been applied.
        return voucherCode.getText().toString();
    }

    /**
     * Server errors are ignored on this screen.
     */
    @Override
    public void onServerError(VolleyError error){

    }

    @Override
    public void setDiscountPrice(String price) {
        // The argument is only tested against "0"; the text shown always comes from the cart.
        if (price.equals("0")) {
            strikeTotal.setVisibility(View.GONE);
        } else {
            strikeTotal.setVisibility(View.VISIBLE);
            strikeTotal.setText(cart.getStrikeOutDisplayPriceCheckout());
        }
    }

    @Override
    public void setTotalPrice(String price) {
        // The argument is ignored; the total is always read again from the cart.
        total.setText(cart.getCartTotalDisplayPrice());

    }

    @Override
    public void setVoucherDiscount(String price) {
        if (price.equals("0")) {
            strikeTotal.setVisibility(View.GONE);
        } else {
            strikeTotal.setVisibility(View.VISIBLE);
            strikeTotal.setText(cart.getStrikeOutDisplayPriceCheckout());
        }
    }

    @Override
    public void onOrderSucess(boolean isFirstOrder, Campaign campaign, Purchase purchase) {
        // The static coupon amount is reset once the order succeeds.
        CartFragmenetModel.couponRefreshedAmount = 0;
        Intent thankyou = new Intent(CheckOutScreen.this, Thankyou.class);
        thankyou.putExtra("isFirstOrder", isFirstOrder);
        // The transaction id string is parsed to an int, so it must be numeric; anything else
        // throws NumberFormatException.
        thankyou.putExtra("transactionId", Integer.parseInt(purchase.getTransactionId()));
        Gson gson = new Gson();
        // Gson turns the campaign into a JSON string so it can travel as a String extra.
        String campaignString = gson.toJson(campaign);
        thankyou.putExtra("campaign", campaignString);
        // NEW_TASK with CLEAR_TASK drops checkout and everything before it, so back from the
        // thank-you screen cannot return here.
        thankyou.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppTracker.onPurchase(this, purchase, Customer.getInstance().getCustomerInfo(), purchase.getMobileNumber());
        startActivity(thankyou);
    }

    @Override
    public void onVoucherApplied(float discountAmount) {
        // A zero or negative discount changes nothing, and the typed code stays in the box.
        if (discountAmount > 0) {
            Cart cart = Cart.getInstance();
            // The code moves from the input box into the cart, and the box is cleared.
            cart.setVoucherCode(voucherCode.getText().toString());
            voucherCode.setText("");
            voucherTxt.setText(cart.getVoucherCode());
            voucherView.setVisibility(View.VISIBLE);

            String strikeOutTotal = cart.getStrikeOutDisplayPriceCheckout();
            if (strikeOutTotal.equals("0")) {
                strikeTotal.setVisibility(View.GONE);
            } else {
                strikeTotal.setVisibility(View.VISIBLE);
                strikeTotal.setText(strikeOutTotal);
                // The total text is updated only in this branch, where a struck-out price exists.
                total.setText(cart.getCartTotalDisplayPrice());
            }
        }

    }

    @Override
    public void onVoucherValidationFalied(String errorMessage) {
        Toast.makeText(CheckOutScreen.this, errorMessage, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onDuplicateOrder(String errorMessage) {
        // OK sends the same order again with placeOrder(true); cancel just closes the dialog.
        AlertDialog.Builder ab = new AlertDialog.Builder(CheckOutScreen.this);
        ab.setMessage(errorMessage);
        ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    placeOrder(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ab.setNegativeButton(getString(R.string.cancel), null);
        ab.show();
    }

    @Override
    public void onValidationError(int errorCode) {
        AlertDialog.Builder ab = new AlertDialog.Builder(CheckOutScreen.this);
        // Each known validation code gets its own message; only the voucher case has an action
        // beyond closing the dialog.
        if (errorCode == CHOOSE_AN_ADDRESS) {
            ab.setMessage(R.string.choose_address_for_del);
            ab.setPositiveButton(R.string.ok, null);
        } else if (errorCode == CHOOSE_DEL_TIME) {
            ab.setMessage(getString(R.string.choose_delivery_time));
            ab.setPositiveButton(R.string.ok, null);
        } else if (errorCode == CHOOSE_PAYMENT_METHOD) {
            ab.setMessage(getString(R.string.choose_payment_method));
            ab.setPositiveButton(R.string.ok, null);
        } else if (errorCode == PLEASE_APPLY_VOUCHER) {
            ab.setMessage(R.string.voucher_not_redeemed);
            ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing the unapplied code and clicking checkout again places the order
                    // without the voucher, running the full checkout listener, including the
                    // address copy, a second time.
                    voucherCode.setText("");
                    checkout.performClick();
                }
            });
            ab.setNegativeButton(R.string.cancel, null);
        }
        ab.show();
    }

    @Override
    public void onOrderError(int errorCode, String errorMessage) {
        AlertDialog.Builder ab = new AlertDialog.Builder(CheckOutScreen.this);
        ab.setMessage(errorMessage);
        ab.setPositiveButton(getString(R.string.ok), null);
        ab.show();
    }

    @Override
    protected void onDeliveryTimmingLoaded(ArrayList<String> timmings) {
        // Rebuild the list so repeated loads do not duplicate entries
        delTimings.clear();
        // The prompt takes index 0, so the real timings begin at index 1.
        delTimings.add(getString(R.string.select_del_time));
        delTimings.addAll(timmings);
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                delTimings);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        delTime_spinner.setAdapter(dataAdapter);

        delTime_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt, so picking it keeps any earlier choice. Example:
                // timings [A, B] give the list [prompt, A, B], and position 2 sets selectedDelTime
                // to B.
                if (position > 0)
                    selectedDelTime = delTimings.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                Log.d("Nothing Selected", "Nothing Selecteed");

            }
        });
    }

    @Override
    protected void onRestaurantDetailsRefreshed() {
        Cart cart = Cart.getInstance();
        // The same strike-out and total redraw is used after the voucher is cleared.
        if (cart.getStrikeOutDisplayPriceCheckout().equals("0")) {
            strikeTotal.setVisibility(View.GONE);
        } else {
            strikeTotal.setVisibility(View.VISIBLE);
            strikeTotal.setText(cart.getStrikeOutDisplayPriceCheckout());
        }
        total.setText(cart.getCartTotalDisplayPrice());
    }

    @Override
    protected void showBusyPopup(String message) {
        Cart cart = Cart.getInstance();
        AlertDialog.Builder ab = new AlertDialog.Builder(CheckOutScreen.this);
        // The "#phrest#" placeholder in the server message is replaced by the branch name.
        ab.setMessage(message.replace("#phrest#", cart.getRestaurant().branchName));
        ab.setNegativeButton(getString(R.string.try_more_restaurants), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent restaurant_list = new Intent(CheckOutScreen.this, OrderFlowTab.class);
                // The static filter and the two extras make the restaurant list open with only
                // open restaurants.
                GlobalDataModel.showOnlyOpenRestaurant = true;
                restaurant_list.putExtra("redirect", "Restaurant List Screen");
                restaurant_list.putExtra("restaurantListFilterClosed", true);
                restaurant_list.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(restaurant_list);
            }
        });

        // Pre-order is offered only when the restaurant takes orders while closed.
        if (restaurant.hasPreOrderOnClosed) {
            ab.setPositiveButton(getString(R.string.preorder), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // performClick flips the toggle and then runs its listener, which checks it if
                    // needed, shows the spinner and loads the timings.
                    later_at.performClick();

                }
            });
        }

        ab.show();
    }

    @Override
    protected void homeButtonClicked() {

        Intent home_intent = new Intent(CheckOutScreen.this, FocHome.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running home screen and drops the activities above
        // it.
        home_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(home_intent);

    }

    public void drawCustomerList() {
        // Only the customer's addresses that fall inside the restaurant's delivery areas are
        // listed.
        ArrayList<Address> addressList = customer.getDeliveryCustomerAddress(restaurant.delAreas);

        // With exactly one address it is selected automatically during each redraw.
        boolean oneAddress = addressList.size() == 1;

        if (!WelnobexUtils.isNullOrEmpty(addressList)) {

            hasAddress.setVisibility(View.VISIBLE);//for the add new button when user add the first address
            no_address.setVisibility(View.GONE);
            LinearLayout address_lay = (LinearLayout) findViewById(R.id.address_layout);
            // Rows are removed first because this method runs again after each selection and each
            // activity result.
            address_lay.removeAllViews();

            LayoutInflater layoutInflater = getLayoutInflater();
            for (final Address addr : addressList) {
                View address_layout = layoutInflater.inflate(R.layout.address_list_item, null);

                TextView addressProfileName = (TextView) address_layout.findViewById(R.id.txtAddressProfileName);
                TextView areaname = (TextView) address_layout.findViewById(R.id.txtAddressAreaname);
                TextView phone = (TextView) address_layout.findViewById(R.id.txtAddresPhone);

                LinearLayout addressButtons = (LinearLayout) address_layout.findViewById(R.id.address_button_layout);
                ToggleButton address_selection = (ToggleButton) address_layout.findViewById(R.id.select_address);

                addressButtons.setVisibility(View.GONE);
                address_selection.setVisibility(View.VISIBLE);

                TextView address_description = (TextView) address_layout.findViewById(R.id.address_description);
                addressProfileName.setText(addr.getName());
                areaname.setText(addr.areaName);
                phone.setText(addr.mobileNumber);
                address_description.setText(addr.getAddressDescription());
                address_layout.findViewById(R.id.address_seperator).setVisibility(View.VISIBLE);

                // This branch runs on every redraw, so a single address causes areaChanged and
                // loadRestaurantDetails again each time the list is drawn.
                if (oneAddress) {
                    address_selection.setChecked(true);
                    userSelectedAddressId = addr.id;
                    userSelectedAreaId = addr.areaId;
                    areaChanged(addr.areaId, addr.areaName);
                    loadRestaurantDetails(restaurant.id, restaurant.branchId, addr.areaId);
                    AppTracker.onAddressSelected(this, addr.areaName, addr.areaId + "");
                }

                // Restores the checked state after a redraw; every other toggle is rebuilt
                // unchecked, which keeps a single selection.
                if (addr.id.equals(userSelectedAddressId)) {
                    address_selection.setChecked(true);

                }

                address_selection.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap records the address and its area, switches the global area if it
                        // differs, reloads restaurant details for that area, then redraws so only
                        // this toggle shows checked.
                        userSelectedAddressId = addr.id;
                        userSelectedAreaId = addr.areaId;

                        areaChanged(addr.areaId, addr.areaName);
                        AppTracker.onAddressSelected(CheckOutScreen.this, addr.areaName, addr.areaId + "");
                        loadRestaurantDetails(restaurant.id, restaurant.branchId, addr.areaId);
                        drawCustomerList();
                    }
                });

                address_lay.addView(address_layout);

            }
        } else {
            hasAddress.setVisibility(View.GONE);
            no_address.setVisibility(View.VISIBLE);
        }

    }

    public void areaChanged(int areaId, String areaName) {
        // Nothing happens when the area already matches the global one, so reselecting the same
        // area starts no service and sends no event.
        if (areaId != GlobalDataModel.SelectedAreaId) {
            GlobalDataModel.SelectedAreaId = areaId;
            GlobalDataModel.SelectedAreaName = areaName;
            Intent areaService = new Intent(CheckOutScreen.this, AreaChangeService.class);
            startService(areaService);
            AppTracker.onAreaSubmitted(this, areaName, areaId + "");
        }
    }

    public void addNewAddress() {
        Intent add_new_address = new Intent(CheckOutScreen.this, AddAddressScreen.class);
        // The filterAreas extra is passed as true to the add-address screen.
        add_new_address.putExtra("filterAreas", true);
        startActivityForResult(add_new_address, ADD_NEW_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Set before the redraw so the onResume that follows skips foreground handling for this
        // return from the add-address screen.
        shown=true;
        super.onActivityResult(requestCode, resultCode, data);
        // The list is redrawn for any result, including a cancelled add.
        drawCustomerList();
    }

    @Override
    protected String getScreenName() {
        // Fixed name this screen reports through getScreenName.
        return "Checkout Screen";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by back also removes any applied voucher from the cart.
        isFromCheckout = true;
        Cart cart = Cart.getInstance();
        cart.clearVoucher();
        finish();
    }

    @Override
    public void onPause() {
        // The background bookkeeping runs before super.onPause, and the foreground check runs
        // before super.onResume.
        appplicationInBackground();
        super.onPause();
    }

    @Override
    public void onResume() {
        applicationWillEnterForeground();
        super.onResume();
    }

    private void applicationWillEnterForeground() {
        // Acts only when a background trip was recorded, shown is false, and both static flags
        // were cleared. It sets them back, marks shown, dispatches tags and may open
        // RedirectionActivity for the selected country and redirect setting.
        if (isAppWentToBg) {
            isAppWentToBg = false;
            if (!shown) {
                if (!(AddAddressScreen.isFromAddressList)) {
                    AddAddressScreen.isFromAddressList = true;
                    if (!(OrderFlowTab.isFromOrderFLow)) {
                        OrderFlowTab.isFromOrderFLow = true;
                        shown=true;
                        WelnobexTagManager.dispatchTagManager();
                        if (GlobalDataModel.SelectedCountryId == 6 && GlobalDataModel.FOCREDIRECTION.redirectApplication) {
                            Intent redirectionIntent = new Intent(CheckOutScreen.this, RedirectionActivity.class);
                            startActivity(redirectionIntent);
                        }
                    }
                }
            }
        }
    }

    public void appplicationInBackground() {
        // When not suppressed by shown, tags are dispatched, both static flags are cleared and the
        // screen is marked as in the background.
        if (!shown) {
            WelnobexTagManager.dispatchTagManager();
            AddAddressScreen.isFromAddressList = false;
            OrderFlowTab.isFromOrderFLow = false;
            isAppWentToBg = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isWindowFocused = hasFocus;
        // Any focus change clears shown and marks a background trip, so the next resume can run
        // the foreground path.
        shown=false;
        isAppWentToBg=true;
        if (!hasFocus) {
            isWindowFocused = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }
    private void redirectToPlayStore() {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getResources()
                .getString(R.string.update_app_name) + "&referrer=welnobex://?s=foc"));
        startActivity(intent);
        // finishAffinity closes this activity and those below it with the same affinity after the
        // store intent is sent.
        ActivityCompat.finishAffinity(this);
    }

    private void launchWelnobex() {

        // The same finish follows the deep-link launch, so this app does not stay open behind the
        // other one.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("welnobex://?s=foc"));
        startActivity(intent);
        ActivityCompat.finishAffinity(this);
    }

    private boolean isWelnobexInstalled() {
        // getPackageInfo throws NameNotFoundException when the package is absent, which is how the
        // method decides it is not installed.
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(getResources()
                    .getString(R.string.update_app_name), PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

}
