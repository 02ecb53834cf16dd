/*
 * Drives account registration for an activity whose subclass supplies the form values and the
 * screen reactions. A normal sign-up runs validateAndRegister, then getRegister, which sends a
 * token request. A Facebook sign-up runs faceBookLogin, which sends the same request with type 1.
 * Either way a returned token is stored in GlobalDataModel.token, loadCustomerDetails fetches the
 * customer's addresses, and the address listener fills the Customer singleton, saves the token and
 * calls onRegistationCompleted. The regType field is shared by the success and failure callbacks
 * for tracking. A Facebook sign-up that the server rejects with code 2 or 3 goes through
 * showEmailPopup and then updateEmailForFaceBookLogin.
 */
package library.welnobex.com.talabatlib;

import JsonModels.Response.CustomerAddressInfoJsonResult;

import android.widget.Toast;

import lorviro.Customer;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexBaseActivity;
import com.welnobex.helpers.WelnobexTokenRequest;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Area;
import datamodels.RegistrationRM;
import datamodels.Token;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import tracking.AppTracker;

public abstract class RegistrationScreenModel extends WelnobexBaseActivity {

    /**
     * Field codes 1 to 6 name the single input that was left empty and are passed to
     * onValidationError.
     */
    public static final int REG_EMAIL = 1;
    public static final int REG_FIRST_NAME = 2;
    public static final int REG_LAST_NAME = 3;
    public static final int REG_REGION = 4;
    public static final int REG_PASSWORD = 5;
    public static final int REG_CONFIRM_PASSWORD = 6;


    /**
     * Content errors start at 100 so they never collide with the field codes 1 to 6 sent through
     * the same onValidationError callback.
     */
    public static final int REG_ERROR_PASSWORD_NOT_MATCHING = 100 ;
    public static final int REG_ERROR_WRONG_EMAIL_PATTERN = 101 ;



    /**
     * Set by faceBookLogin and read again by updateEmailForFaceBookLogin, so the Facebook data
     * survives the trip through the email popup.
     */
    private  RegistrationRM facebookRegModel ; // Holds the registration info of the facebook login



    /**
     * Appends the id straight to the URL, so cityId 5 gives GETAREABYCITY + "5". The result is
     * stored in GlobalDataModel.areas and handed to onAreaReceived. Failures go through this
     * class's onRequestError and are therefore tracked as registration failures.
     */
    public void getAreas(int cityId) {
            String url = AppUrls.GETAREABYCITY + cityId;
            GsonRequest<Area[]> myReq = new GsonRequest<Area[]>(url, Area[].class,
                    null, onResultRecieved(), onRequestError());
        WelnobexVolley.addToRequestQueue(myReq);
    }

    /**
     * registrationType 1 is tracked as a facebook registration; any other value is tracked as normal.
     */
    public void getRegister(RegistrationRM registerModel ,
                            int registrationType) {
        RequestQueue requestQueue = WelnobexVolley.getRequestQueue();

        // On success onTokenRecieved stores the token and chains the address load. Any failure
        // goes to the shared error handler.
        WelnobexTokenRequest tokenRequest = new WelnobexTokenRequest(registerModel, registrationType, onTokenRecieved(), onRequestError());
        // Timeout is 20 s (20000 ms) with 1 retry. A backoff multiplier of 1f keeps the retry's
        // timeout at 20000 ms as well.
        tokenRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 1, 1f));
        requestQueue.add(tokenRequest);
        // The error handler stops this popup. Nothing in this class stops it on the success path.
        startLodingPopup();

        // 1 is the facebook registration type
        if (registrationType == 1) {
            // regType is read later by the success and failure tracking callbacks, so it must be
            // set for every registration attempt.
            regType = "facebook";
        }else{
            regType = "normal";
        }
        AppTracker.onRegistrationStarted(this, regType);
    }


    /**
     * Checks the fields in a fixed order and reports only the first failure. For example, an empty
     * email with mismatched passwords yields only REG_EMAIL. Only when every check passes is a
     * model built and sent as a normal (type 0) registration. The birth date is passed through
     * without any check.
     */
    public void validateAndRegister() {

        String email = getEmail();
        String firstName = getFirstName();
        String lastName = getLastName();
        int areaId = getAreaId();
        String password = getPassWord();
        String confirmPassword =  getConfirmPassword();
        String birthDate = getDateOfBirth();

        // Calling equals("") on each value means the abstract getters must return empty strings,
        // not null, for blank fields.
        if (email.equals("")) {
            onValidationError(REG_EMAIL);
        } else if (!WelnobexUtils.isValidEmail(email)) {
            onValidationError(REG_ERROR_WRONG_EMAIL_PATTERN);
        } else if (password.equals("")) {
            onValidationError(REG_PASSWORD);
        } else if (confirmPassword.equals("")) {
            onValidationError(REG_CONFIRM_PASSWORD);
        }else if (!password.equals(confirmPassword)) {
            onValidationError(REG_ERROR_PASSWORD_NOT_MATCHING);
        }     else if (firstName.equals("")) {
            onValidationError(REG_FIRST_NAME);
        }     else if (lastName.equals("")) {
            onValidationError(REG_LAST_NAME);
        } else if (areaId==0) {
            onValidationError(REG_REGION);
        } else {
            RegistrationRM registerInfo = new RegistrationRM();
            registerInfo.Email = email;
            // The email doubles as the username.
            registerInfo.Username = email;
            registerInfo.FirstName = firstName;
            registerInfo.LastName =lastName  ;
            registerInfo.AreaId = areaId;
            registerInfo.Password = password;
            registerInfo.BirthDate = birthDate ;

            getRegister(registerInfo , 0);
        }

    }
    /**
     * Receives one of the REG_ field codes (1 to 6) or REG_ERROR_ codes 100 and 101.
     */
    public abstract void onValidationError(int errorCode) ;


    /**
     * Shared by normal registration. It stores the token globally before loadCustomerDetails, and
     * its steps match those of onFaceBookRegCompleted.
     */
    private Response.Listener<Token> onTokenRecieved() {
        return new Response.Listener<Token>() {
            @Override
            public void onResponse(Token response) {
                GlobalDataModel.token = response;
                loadCustomerDetails();

            }
        };
    }
    public void loadCustomerDetails() {
        // Placeholders and values come in pairs, so with SelectedCityId 3 the "{cityid}"
        // placeholder becomes "3".
        String url = CreateApiUrl.createWithParameters(AppUrls.GETADDRESSES, new String[] { "{cityid}", GlobalDataModel.SelectedCityId  + "" });
        GsonRequest<CustomerAddressInfoJsonResult> addressRequest = new GsonRequest<CustomerAddressInfoJsonResult>(url,
                CustomerAddressInfoJsonResult.class, null, onAddressReceived(), onRequestError());
        WelnobexVolley.addToRequestQueue(addressRequest);
    }

    /**
     * Loads the addresses and customer record into the Customer singleton, persists the token,
     * tracks success with the current regType and then notifies the subclass.
     */
    private Response.Listener<CustomerAddressInfoJsonResult> onAddressReceived() {
        return new Response.Listener<CustomerAddressInfoJsonResult>() {
            @Override
            public void onResponse(CustomerAddressInfoJsonResult response) {
                Customer.getInstance().setCustomerAddress(response.result.addresses);
                Customer.getInstance().setCustomerInfo(response.result.customer);
                Customer.saveToken(RegistrationScreenModel.this);
                AppTracker.onRegistrationSucsees(RegistrationScreenModel.this , response.result.customer , regType);
                onRegistationCompleted();
            }
        };
    }

    public abstract void onRegistationCompleted();

    public abstract void onCustomerAreaUpdationCompleted();

    private Response.Listener<Area[]> onResultRecieved() {
        return new Response.Listener<Area[]>() {
            @Override
            public void onResponse(Area[] response) {
                GlobalDataModel.areas =  response ;
                onAreaReceived(GlobalDataModel.areas);

            }
        };
    }

    public  abstract  void onAreaReceived(Area[] areas) ;

    public abstract void showAreaSelectionPopup();
    public abstract void showEmailPopup();

    public abstract String getEmail() ;
    public abstract String getFirstName() ;
    public abstract String getLastName() ;
    public abstract int getAreaId() ;
    public abstract String getAreaName() ;
    public abstract String getPassWord() ;
    public abstract String getConfirmPassword() ;
    public abstract String getDateOfBirth() ;

    public  abstract  void onRegistrationFailed(String error) ;

    /**
     * Holds "facebook" or "normal". It stays null until getRegister or faceBookLogin runs, and it
     * is read by every success and failure tracking call.
     */
    private String regType ;

    /**
     * Always sends registration type 1 and sets no custom retry policy, unlike getRegister, so the
     * request uses Volley's default.
     */
    public void faceBookLogin(RegistrationRM regModel ) {

        RequestQueue requestQueue = WelnobexVolley.getRequestQueue();
        facebookRegModel = regModel ;
        regType = "facebook";

        WelnobexTokenRequest tokenRequest = new WelnobexTokenRequest(regModel,
                1,
                onFaceBookRegCompleted(), onRequestError());
        requestQueue.add(tokenRequest);
        startLodingPopup();
    }

    private Response.Listener<Token> onFaceBookRegCompleted() {
        return new Response.Listener<Token>() {
            @Override
            public void onResponse(Token response) {
                GlobalDataModel.token = response;
                loadCustomerDetails();
            }
        };
    }


    @Override
    public Response.ErrorListener onRequestError() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                stopLodingPopup();
                String errorMessage = "";
                if (error instanceof ServerError) {
                    try {

                            int errorCode = -1;

                            // Reads the server's error body. A missing networkResponse or a body
                            // that is not JSON lands in the outer catch.
                            String body = new String(error.networkResponse.data);
                            JSONObject json = new JSONObject(body);

                            // The string read and the int read each have their own try, so a
                            // failure in one keeps the other's default. With {"error":2},
                            // getString gives "2" and getInt gives 2. With {"error":"Email
                            // taken"}, getInt throws, errorCode stays -1 and the text is shown.
                            try {
                                if (json.has("error")) {
                                    errorMessage = json.getString("error");
                                } else {
                                    errorMessage = "";
                                }
                            } catch (Exception e) {
                            }

                            try {
                                if (json.has("error")) {
                                    errorCode = json.getInt("error");
                                } else {
                                    errorCode = -1;
                                }

                            } catch (Exception e) {
                            }

                            // Error codes 2 and 3 ask the user for an email address
                            if (errorCode == 2 || errorCode == 3 || errorMessage.equals("2") || errorMessage.equals("3")) {
                                showEmailPopup();
                            } else {
                                onRegistrationFailed(errorMessage);
                            }
                            // Tracked in both cases, including when the email popup is shown
                            // instead of a failure message.
                            AppTracker.onRegistrationFailed(RegistrationScreenModel.this, regType, errorMessage);
                        } catch(Exception e){
                        // Any parse failure reports an empty message to the subclass.
                        onRegistrationFailed("");
                        AppTracker.onRegistrationFailed(RegistrationScreenModel.this, regType, errorMessage);
                        }

                } else if (error instanceof NetworkError) {
                    onRegistrationFailed("");
                    AppTracker.onRegistrationFailed(RegistrationScreenModel.this, regType, errorMessage);
                }else if (error instanceof AuthFailureError) {
                    // Only this branch shows a toast instead of calling onRegistrationFailed, so
                    // the subclass is not notified.
                    Toast.makeText(RegistrationScreenModel.this,"Authentication Failure",Toast.LENGTH_LONG).show();
                    AppTracker.onRegistrationFailed(RegistrationScreenModel.this, regType, errorMessage);

                } else {
                    error.printStackTrace();
                    onRegistrationFailed("");
                    AppTracker.onRegistrationFailed(RegistrationScreenModel.this, regType, errorMessage);
                }

            }
        };
    }


    /**
     * Expects faceBookLogin to have run first. It reads the model stored there, so a null
     * facebookRegModel throws a NullPointerException. The whole stored model is resent as type 1
     * with only the email replaced.
     */
    public void updateEmailForFaceBookLogin(String email) {
        facebookRegModel.Email = email ;
        faceBookLogin(facebookRegModel);
    }

}
