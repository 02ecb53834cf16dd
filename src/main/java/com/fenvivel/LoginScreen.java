/*
 * Presents the sign-in form and wires four ways out of it: e-mail and password sign-in, Facebook
 * sign-in, registration and forgot-password. Sign-in work goes through methods inherited from
 * LoginScreenModel (getLogin, faceBookLogin, loadCustomerDetails, updateCustomerArea,
 * updateEmailForFaceBookLogin). The overridden callbacks show toasts and dialogs, open the area
 * picker or move to the next screen. Static flags are shared with Registration, OrderFlowTab and
 * AreaSelectionScreen. onPause clears them, and onResume checks that no screen set them back. A
 * resume with every flag still cleared counts as a return from background and may start
 * RedirectionActivity.
 */
package com.fenvivel;

import JsonModels.Response.CustomerAddressInfoJsonResult;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lorviro.Customer;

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

import datamodels.LoginRM;
import datamodels.RegistrationRM;
import datamodels.Token;

import java.util.ArrayList;
import java.util.regex.Pattern;

import library.welnobex.com.talabatlib.LoginScreenModel;

import org.json.JSONObject;

import tracking.WelnobexTagManager;

public class LoginScreen extends LoginScreenModel {

    /**
     * Rebuilt on each sign-in tap from the two text fields, then handed to getLogin.
     */
    LoginRM loginInfo;
    /**
     * Created in onCreate before the Facebook button registers with it. onActivityResult forwards
     * every result except SELECT_AREA to it.
     */
    CallbackManager callbackManager;
    /**
     * Static flag shared with OrderFlowTab. Each in-app step out of this screen sets it to true,
     * and both classes' pause handlers set it to false.
     */
    public  static boolean isFromLogin =false;
    /**
     * Request code for the area picker, matched in onActivityResult.
     */
    private static final int SELECT_AREA = 30;
    private TextView forgotPassword;
    /**
     * Set by appplicationInBackground and by every window focus change. Cleared by
     * applicationWillEnterForeground before its other checks.
     */
    public boolean isAppWentToBg = false;
    public boolean isWindowFocused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_screen);

        // Must exist before registerCallback below and before any result reaches onActivityResult.
        callbackManager = CallbackManager.Factory.create();

        includeSlideMenu(R.layout.activity_welnobex_menu,R.id.menu_frame, new FocMenuFragment());
        setFocToolBar(R.drawable.logo_with_name, "", "");




        Button signIn = (Button) findViewById(R.id.btnSingin);
        final Button btnRegister = (Button) findViewById(R.id.btnRegisterNow);


        // Puts the shared flags into their in-app state. applicationWillEnterForeground only acts
        // while a pause has left them cleared.
        OrderFlowTab.isFromOrderFLow = true;
        isFromLogin=true;
        Registration.isFromRegistration=true;
        AreaSelectionScreen.isFromAreaList=false;

        forgotPassword = (TextView)findViewById(R.id.lnkForgotPassword);






        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any extras this screen received, including "redirect", are passed on to
                // Registration unchanged. This screen then finishes, so it leaves the back stack.
                Intent registrationScreen = new Intent(LoginScreen.this,Registration.class);
                Bundle extras = getIntent().getExtras();
                if(extras !=null)
                {

                    registrationScreen.putExtras(extras);
                }
            startActivity(registrationScreen);
                finish();
            }

        });


        signIn.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {

                loginInfo = new LoginRM();

                loginInfo.UserName = ((EditText) findViewById(R.id.txtUserName)).getText().toString();
                loginInfo.Password = ((EditText) findViewById(R.id.txtPassword)).getText().toString();
                // The fixed grant type marks this as the password path. The Facebook path sends a
                // RegistrationRM instead.
                loginInfo.GrantType = "password";

                // The e-mail must be well formed and the password non-empty. Nothing is trimmed,
                // so a password of only spaces passes this check.
                if(isValidEmail(loginInfo.UserName) && !loginInfo.Password.equals("")){
                    isFromLogin = true;
                    // Set again just before the inherited getLogin call, because a pause may have
                    // cleared it.
                    getLogin(loginInfo);
                }else {

                    Toast.makeText(getApplicationContext(), R.string.please_enter_mandatory_info , Toast.LENGTH_LONG).show();
                }
            }

        });

       // The SDK button is never tapped directly: the custom facebook_login_button below calls
       // performClick on it.
       final LoginButton loginButton = (LoginButton)findViewById(R.id.authButton);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromLogin=true;
                Intent forgotPassword = new Intent (LoginScreen.this, ForgotPasswordScreen.class);
                // Request code 35 is not SELECT_AREA, so this result falls to the default branch
                // of onActivityResult and goes to callbackManager.
                startActivityForResult(forgotPassword, 35);
            }
        });

        Button facebookLoginButton = (Button)findViewById(R.id.facebook_login_button);
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromLogin=true;
                loginButton.performClick();
            }
        });

        // Asks for the public profile and e-mail. The graph callback still handles a response that
        // has no e-mail.
        ArrayList<String> permissions = new ArrayList<String>();
        permissions.add("public_profile");
        permissions.add("email");
        loginButton.setReadPermissions(permissions);

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                // Kept for ProviderKey and token. The me request itself uses the SDK's current
                // token.
                final AccessToken accessToken = loginResult.getAccessToken();

                GraphRequest request = GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // email stays null when the response has no e-mail, and name
                                // becomes "" when it has no name. A null object throws inside the
                                // try and leaves both null, and the request still goes on.
                                String email= null;
                                String name =null;

                                try {
                                    if(object.has("email")) {
                                        email = object.getString("email");
                                    }

                                    if(object.has("name")) {
                                        name = object.getString("name");
                                    }else{
                                        name ="";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                RegistrationRM regModel = new RegistrationRM();
                                regModel.Email = email;
                                regModel.FirstName = name;
                                regModel.ProviderKey = accessToken.getUserId();
                                regModel.token = accessToken.getToken();
                                // The SDK session is logged out once the model has been handed to
                                // faceBookLogin.
                                faceBookLogin(regModel);
                                LoginManager.getInstance().logOut();
                            }

                        });
                Bundle parameters = new Bundle();
                // Limits the me request to the id, name and email fields.
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancel and error are only logged, so the user sees no message.
                Log.d("Error", "Cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("Error", error.toString());
            }
        });



    }

    private boolean isValidEmail(String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }

    /**
     * Server errors are ignored on this screen.
     */
    @Override
    public void onServerError(VolleyError volleyError) {

    }

    /**
     * Chooses the next screen from the "redirect" extra, which defaults to "". "self" returns
     * RESULT_OK to the caller and finishes. "Checkout Screen" and "Cart Screen" both open
     * CheckOutScreen. A missing extra or any other value opens FocHome.
     */
    @Override
    public void onLoginSucess() {

        String redirectTo="";

        if(getIntent().hasExtra("redirect")) {
            redirectTo = getIntent().getStringExtra("redirect");
        }

        if(redirectTo.equals("self"))
        {
            setResult(RESULT_OK);
            finish();
        }
        else{

            Intent intent;
            if(redirectTo.equals("Checkout Screen")) {
                intent = new Intent(LoginScreen.this , CheckOutScreen.class);
            }else if(redirectTo.equals("Cart Screen")) {
                intent = new Intent(LoginScreen.this , CheckOutScreen.class);
            }
            else{
                 intent = new Intent(LoginScreen.this , FocHome.class);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onLoginFailed(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The token itself is not read here. The toast is followed by loadCustomerDetails.
     */
    @Override
    public void onRequestCompleted(Token token) {
        Toast.makeText(getApplicationContext(), getString(R.string.Login_Success) , Toast.LENGTH_LONG).show();
        loadCustomerDetails();
    }

    /**
     * Only dismisses the loading popup.
     */
    @Override
    public void onCustomerInfoRecieved(CustomerAddressInfoJsonResult customerAddressInfoJsonResult) {
            stopLodingPopup();
    }


    /**
     * Opens the area list as a picker. Its reply is handled under SELECT_AREA in onActivityResult.
     */
    @Override
    public void showAreaSelectionPopup() {
        Intent intent = new Intent(LoginScreen.this, AreaSelectionScreen.class);
        intent.putExtra("selectArea", true);
        isFromLogin=true;
        startActivityForResult(intent, SELECT_AREA);
    }

    /**
     * Once the area update completes, the flow continues exactly as a successful login, so the
     * "redirect" extra still applies.
     */
    @Override
    public void onCustomerAreaUpdationCompleted() {
      onLoginSucess();
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. The entered text is trimmed and
     * passed to updateEmailForFaceBookLogin without any check here.
     */
    @Override
    public void showEmailPopup() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setMessage(getString(R.string.enter_an_email));

        final EditText input = new EditText(this);
        input.setHint(R.string.email);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        alert.setView(input);

        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String editedEmail = input.getText().toString().trim();
                updateEmailForFaceBookLogin(editedEmail);
            }
        });

        alert.show();

    }

    /**
     * Shows a plain message. OK only closes the dialog, and the screen stays open.
     */
    @Override
    public void showBlockedCustomerPopup() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string.you_are_not_authorised_to_use_app));
        alert.setNegativeButton(R.string.ok, null);
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared first, because returning from a child screen is in-app navigation.
        AreaSelectionScreen.isFromAreaList=false;
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SELECT_AREA:
                // A cancelled pick changes nothing. On OK, selectedAreaId (0 if absent) goes to
                // updateCustomerArea. It is also copied into the cached customer info when that
                // info exists.
                if (resultCode == RESULT_OK) {
                    int areaid = data.getIntExtra("selectedAreaId", 0);
                    updateCustomerArea(areaid);
                    if(Customer.getInstance() != null &&
                            Customer.getInstance().getCustomerInfo() != null)
                             Customer.getInstance().getCustomerInfo().areaId = areaid;
                }
                break;
            default:
                callbackManager.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    @Override
    protected String getScreenName() {
        return "Login Screen";
    }

    @Override
    public void onPause() {
        // Runs on every pause. appplicationInBackground does nothing while shown is true.
        appplicationInBackground();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, against the flags the last pause left behind.
        applicationWillEnterForeground();
        super.onResume();
    }


    /**
     * Set once the background-return branch has run. While it is true, pauses leave the flags
     * alone; onWindowFocusChanged clears it.
     */
    private boolean shown = false;

    /**
     * Each nested test checks that a flag still holds its paused value and restores it, so a flag
     * set back in between stops the chain there. For example, after a plain pause and resume every
     * test passes and shown becomes true. RedirectionActivity then starts only if
     * SelectedCountryId is 6 and redirectApplication is set.
     */
    private void applicationWillEnterForeground() {


        if (isAppWentToBg) {
            isAppWentToBg = false;
            if(!shown && AreaSelectionScreen.isFromAreaList) {
                AreaSelectionScreen.isFromAreaList=false;
                if(!isFromLogin)
                {
                    isFromLogin=true;
                    if(!Registration.isFromRegistration)
                    {
                        Registration.isFromRegistration=true;
                        if(!OrderFlowTab.isFromOrderFLow)
                        {
                            OrderFlowTab.isFromOrderFLow=true;
                            shown = true;

                            if(GlobalDataModel.SelectedCountryId == 6 &&
                                    GlobalDataModel.FOCREDIRECTION.redirectApplication) {
                                isFromLogin=true;

                                Intent redirectionIntent = new Intent(this, RedirectionActivity.class);
                                startActivity(redirectionIntent);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Sends the tag-manager dispatch and puts the shared flags into their paused state. Skipped
     * entirely while shown is true.
     */
    public void appplicationInBackground()
    {    if(!shown) {
        WelnobexTagManager.dispatchTagManager();

        OrderFlowTab.isFromOrderFLow = false;
        Registration.isFromRegistration=false;
        isFromLogin=false;
        AreaSelectionScreen.isFromAreaList=true;
        isAppWentToBg=true;
    }


    }

    /**
     * Every focus change, gained or lost, clears shown and sets isAppWentToBg, so the next resume
     * runs the foreground check again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        this.isWindowFocused = hasFocus;
        shown =false;
        isAppWentToBg = true;
        if(!hasFocus){
            isWindowFocused = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
