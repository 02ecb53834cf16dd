/*
 * Collects the registration form and hands the values to the RegistrationScreenModel base through
 * the overridden getters, then reacts to its callbacks. Validation errors and server failures
 * become alert dialogs, and success opens AddAddressScreen. The area comes from
 * AreaSelectionScreen, and Facebook sign-up goes through the SDK LoginButton, whose Graph "me"
 * result is passed to faceBookLogin. onActivityResult routes each result by request code to the
 * area fields, to closing the form, or to the Facebook CallbackManager. The static flags and the
 * shown/isAppWentToBg fields track pauses, so that a return from the background can open
 * RedirectionActivity.
 */
package com.fenvivel;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.welnobex.helpers.GlobalDataModel;

import datamodels.Area;
import datamodels.RegistrationRM;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import library.welnobex.com.talabatlib.RegistrationScreenModel;

import org.json.JSONObject;

import tracking.ScreenNames;
import tracking.WelnobexTagManager;

/**
 * Registration form (e-mail or Facebook), started by LoginScreen with LoginScreen's own extras
 * ("redirect", "from"); on success it routes on as a login would, via AddAddressScreen.
 */
public class Registration extends RegistrationScreenModel {

    /**
     * Shared with the other screens' background checks, like LoginScreen.isFromLogin.
     */
    public static boolean isFromRegistration = false;
    /**
     * Any request code other than these two is passed to the Facebook CallbackManager, so they
     * must not match the codes the SDK uses.
     */
    private static final int SELECT_AREA = 31;
    private static final int ADD_ADDRESS = 32;

    private EditText email, firstName, lastName, area, password, confirmPassword, birthDate;
    /**
     * Stays 0 until an area is picked; getAreaId returns it as it is.
     */
    private int selectedAreaId = 0;
    private String selectedAreaName = "";
    /**
     * Created before the LoginButton callback is registered; onActivityResult forwards Facebook's
     * results to it.
     */
    private CallbackManager callbackManager;
    public boolean isAppWentToBg = false;
    public boolean isWindowFocused = false;
    /**
     * True after any activity result and false again after each window focus change; while true, a
     * pause is not counted as going to the background.
     */
    private boolean shown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure during setup is logged and the screen closes instead of showing a half-built
        // form.
        try {
            setContentView(R.layout.registration_screen);
            callbackManager = CallbackManager.Factory.create();
            setFocToolBar(R.drawable.logo_separate, getString(R.string.register_title), "");
            includeSlideMenu(R.layout.activity_welnobex_menu, R.id.menu_frame, new FocMenuFragment());

            // Marks the screen as in-app navigation; appplicationInBackground clears both flags,
            // and applicationWillEnterForeground redirects only after they were cleared.
            OrderFlowTab.isFromOrderFLow = true;
            isFromRegistration = true;
            AreaSelectionScreen.isFromAreaList = false;

            email = (EditText) findViewById(R.id.reg_email);
            firstName = (EditText) findViewById(R.id.reg_first_name);
            lastName = (EditText) findViewById(R.id.reg_last_name);
            area = (EditText) findViewById(R.id.reg_area);
            password = (EditText) findViewById(R.id.reg_password);
            confirmPassword = (EditText) findViewById(R.id.reg_confirm_password);
            birthDate = (EditText) findViewById(R.id.reg_birth_date);

            area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Areas of the selected city are loaded first when none are cached.
                    if (GlobalDataModel.areas != null) {
                        showAreaSelectionPopup();
                    } else {
                        // When no areas are cached, they are fetched for the selected city, and
                        // onAreaReceived then opens the selection screen.
                        getAreas(GlobalDataModel.SelectedCityId);
                    }
                }
            });

            birthDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker starts on today's date.
                    Calendar calendar = Calendar.getInstance();
                    new DatePickerDialog(Registration.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months are zero-based, hence month + 1: picking 5 March
                            // 1990 gives (1990, 2, 5) and the text "1990-03-05". Locale.ENGLISH
                            // keeps the digits ASCII on any device language.
                            birthDate.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });

            Button register = (Button) findViewById(R.id.reg_register);
            register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set again because each uncounted pause clears it.
                    isFromRegistration = true;
                    validateAndRegister();
                }
            });

            final LoginButton loginButton = (LoginButton) findViewById(R.id.reg_authButton);
            Button facebookButton = (Button) findViewById(R.id.reg_facebook_button);
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFromRegistration = true;
                    // The visible button forwards its tap to the SDK LoginButton, so one login
                    // flow and callback serve both buttons.
                    loginButton.performClick();
                }
            });
            ArrayList<String> permissions = new ArrayList<String>();
            permissions.add("public_profile");
            permissions.add("email");
            loginButton.setReadPermissions(permissions);
            loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    final AccessToken accessToken = loginResult.getAccessToken();
                    GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            RegistrationRM regModel = new RegistrationRM();
                            try {
                                // Without an e-mail in the profile, Email stays unset. An
                                // exception here (a null object included) is only logged, and the
                                // model is still sent with the Facebook id and token.
                                if (object.has("email"))
                                    regModel.Email = object.getString("email");
                                // The full Facebook name goes into FirstName; LastName is left
                                // unset.
                                regModel.FirstName = object.has("name") ? object.getString("name") : "";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            regModel.ProviderKey = accessToken.getUserId();
                            regModel.token = accessToken.getToken();
                            faceBookLogin(regModel);
                            // Logging out of the SDK makes the next tap start a fresh Facebook
                            // login; the token was already copied into regModel.
                            LoginManager.getInstance().logOut();
                        }
                    });
                    Bundle parameters = new Bundle();
                    // Asks Graph for just these three fields.
                    parameters.putString("fields", "id,name,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                @Override
                public void onCancel() {
                    // Cancel and error are only logged; the user sees no message.
                    Log.d("Error", "Cancelled");
                }

                @Override
                public void onError(FacebookException error) {
                    Log.d("Error", error.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onValidationError(int errorCode) {
        String text;
        // Two codes have their own messages. Any other code shows the "please enter" prompt with
        // the missing field's label on the next line, and an unknown code leaves only the prompt.
        if (errorCode == REG_ERROR_WRONG_EMAIL_PATTERN) {
            text = getString(R.string.invalid_email_message);
        } else if (errorCode == REG_ERROR_PASSWORD_NOT_MATCHING) {
            text = getString(R.string.passwords_do_not_match);
        } else {
            StringBuilder sb = new StringBuilder(getString(R.string.please_enter)).append('\n');
            if (errorCode == REG_EMAIL)
                sb.append(getString(R.string.email));
            else if (errorCode == REG_PASSWORD)
                sb.append(getString(R.string.password));
            else if (errorCode == REG_CONFIRM_PASSWORD)
                sb.append(getString(R.string.form_confirm_password));
            else if (errorCode == REG_FIRST_NAME)
                sb.append(getString(R.string.form_first_name));
            else if (errorCode == REG_LAST_NAME)
                sb.append(getString(R.string.form_last_name));
            else if (errorCode == REG_REGION)
                sb.append(getString(R.string.region));
            text = sb.toString();
        }
        showMessage(text);
    }

    private void showMessage(String text) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(text);
        alert.setPositiveButton(R.string.ok, null);
        alert.show();
    }

    /**
     * A new customer has no address yet: AddAddressScreen asks for one and then goes on to the
     * checkout ("redirect" "Checkout Screen"), home ("from" "Register Screen") or back to the
     * caller.
     */
    @Override
    public void onRegistationCompleted() {
        stopLodingPopup();
        isFromRegistration = true;
        Intent addAddress = new Intent(this, AddAddressScreen.class);
        // All caller extras are copied first, and redirect/from are then set over them. "Cart
        // Screen" or "Checkout Screen" becomes redirect "Checkout Screen", and "self" passes on
        // unchanged with no "from". A missing redirect reads as "", so "from" becomes "Register
        // Screen".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            addAddress.putExtras(extras);
        }
        String redirect = getIntent().hasExtra("redirect") ? getIntent().getStringExtra("redirect") : "";
        // LoginScreen sends both "Checkout Screen" and "Cart Screen" on to the checkout.
        if (redirect.equals("Checkout Screen") || redirect.equals("Cart Screen")) {
            addAddress.putExtra("redirect", "Checkout Screen");
        } else if (!redirect.equals("self")) {
            addAddress.putExtra("from", "Register Screen");
        }
        // Started for a result so that onActivityResult can close this form when the address
        // screen returns.
        startActivityForResult(addAddress, ADD_ADDRESS);
    }

    @Override
    public void onCustomerAreaUpdationCompleted() {
        // Finishing the customer's area update continues the same way as a finished registration.
        onRegistationCompleted();
    }

    @Override
    public void onAreaReceived(Area[] areas) {
        showAreaSelectionPopup();
    }

    @Override
    public void showAreaSelectionPopup() {
        Intent intent = new Intent(this, AreaSelectionScreen.class);
        // The chosen area comes back as the selectedAreaId and selectedAreaName extras read in
        // onActivityResult.
        intent.putExtra("selectArea", true);
        isFromRegistration = true;
        startActivityForResult(intent, SELECT_AREA);
    }

    @Override
    public void showEmailPopup() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Not cancelable: OK is the only way out, and it submits the trimmed text, even when it is
        // empty.
        alert.setCancelable(false);
        alert.setMessage(getString(R.string.enter_an_email));
        final EditText input = new EditText(this);
        input.setHint(R.string.email);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        alert.setView(input);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                updateEmailForFaceBookLogin(input.getText().toString().trim());
            }
        });
        alert.show();
    }

    @Override
    public String getEmail() {
        // The form getters return the raw text, untrimmed.
        return email.getText().toString();
    }

    @Override
    public String getFirstName() {
        return firstName.getText().toString();
    }

    @Override
    public String getLastName() {
        return lastName.getText().toString();
    }

    @Override
    public int getAreaId() {
        return selectedAreaId;
    }

    @Override
    public String getAreaName() {
        return selectedAreaName;
    }

    @Override
    public String getPassWord() {
        return password.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPassword.getText().toString();
    }

    @Override
    public String getDateOfBirth() {
        return birthDate.getText().toString();
    }

    @Override
    public void onRegistrationFailed(String error) {
        // An empty server message falls back to the generic failure text.
        showMessage(error.length() > 0 ? error : getString(R.string.registration_failed));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared before the base handles the result, on every return.
        AreaSelectionScreen.isFromAreaList = false;
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the return as in-app, so the onResume that follows does not treat it as coming
        // from the background.
        shown = true;
        if (requestCode == SELECT_AREA) {
            if (resultCode == RESULT_OK) {
                // A missing id extra reads as 0, the same as no area picked.
                selectedAreaId = data.getIntExtra("selectedAreaId", 0);
                selectedAreaName = data.getStringExtra("selectedAreaName");
                area.setText(selectedAreaName);
            }
        } else if (requestCode == ADD_ADDRESS) {
            // The account exists now; whatever AddAddressScreen did, this form is done.
            finish();
        } else {
            // The Facebook login activity's result lands here.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected String getScreenName() {
        return ScreenNames.REGISTRATION;
    }

    @Override
    public void onServerError(VolleyError error) {

    }

    @Override
    public void onPause() {
        // The background check runs before the base onPause.
        appplicationInBackground();
        super.onPause();
    }

    @Override
    public void onResume() {
        applicationWillEnterForeground();
        super.onResume();
    }

    private void applicationWillEnterForeground() {
        if (isAppWentToBg) {
            isAppWentToBg = false;
            // A redirect happens only after an uncounted pause cleared both flags and no activity
            // result set shown in between. A return from area selection therefore never redirects,
            // because onActivityResult runs before onResume.
            if (!shown && !isFromRegistration) {
                isFromRegistration = true;
                if (!OrderFlowTab.isFromOrderFLow) {
                    OrderFlowTab.isFromOrderFLow = true;
                    shown = true;
                    // Only for country id 6, and only while the landing settings ask for
                    // redirection.
                    if (GlobalDataModel.SelectedCountryId == 6 && GlobalDataModel.FOCREDIRECTION.redirectApplication) {
                        Intent redirection = new Intent(this, RedirectionActivity.class);
                        startActivity(redirection);
                    }
                }
            }
        }
    }

    public void appplicationInBackground() {
        // Pauses while shown is true are ignored, so going to an activity started here does not
        // count as backgrounding.
        if (!shown) {
            WelnobexTagManager.dispatchTagManager();
            OrderFlowTab.isFromOrderFLow = false;
            isFromRegistration = false;
            isAppWentToBg = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isWindowFocused = hasFocus;
        // Each focus change resets shown and sets isAppWentToBg, so the next pause and resume are
        // checked again.
        shown = false;
        isAppWentToBg = true;
        if (!hasFocus) {
            isWindowFocused = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
