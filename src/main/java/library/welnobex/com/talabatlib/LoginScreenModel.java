/*
 * Drives sign-in: a token request for email or Facebook credentials, then a customer-details
 * request, then hooks for the subclass screen. The token response is stored in
 * GlobalDataModel.token and handed to onRequestCompleted; loadCustomerDetails then fills the
 * Customer singleton and saves the token, or clears it for a blocked account. isFacebookLogin and
 * registrationRM carry state between these asynchronous steps, and all four requests share the
 * error listener here, which maps server error codes to the email prompt or to onLoginFailed.
 */
package library.welnobex.com.talabatlib;

import JsonModels.Request.UpdateAreaReq;
import JsonModels.Response.CustomerAddressInfoJsonResult;
import JsonModels.Response.UpdateAreaRM;

import android.util.Log;
import android.widget.Toast;

import lorviro.Customer;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexBaseActivity;
import com.welnobex.helpers.WelnobexTokenRequest;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.LoginRM;
import datamodels.RegistrationRM;
import datamodels.Token;

import org.json.JSONException;
import org.json.JSONObject;

import tracking.AppTracker;

public abstract class LoginScreenModel extends WelnobexBaseActivity {

    /**
     * Set when a login request is sent and read later when the login is tracked, so it reflects
     * the most recent request.
     */
    private boolean isFacebookLogin = false;
    /**
     * Kept so updateEmailForFaceBookLogin can resend the same Facebook registration with an email
     * added.
     */
    private RegistrationRM registrationRM;

    public void getLogin(LoginRM loginModel){
        RequestQueue mRequestQueue = WelnobexVolley.getRequestQueue();
        WelnobexTokenRequest myReq = new WelnobexTokenRequest(loginModel,onResultRecieved(), onRequestError());
        mRequestQueue.add(myReq);
        isFacebookLogin = false;
        startLodingPopup();
    }

    public void faceBookLogin(RegistrationRM regModel){
        RequestQueue mRequestQueue = WelnobexVolley.getRequestQueue();

        registrationRM = regModel;

        WelnobexTokenRequest myReq = new WelnobexTokenRequest(regModel,1,onResultRecieved(), onRequestError());
        mRequestQueue.add(myReq);
        isFacebookLogin = true;
        startLodingPopup();
    }

    /**
     * Precondition: faceBookLogin has run at least once, otherwise registrationRM is null here.
     */
    public void updateEmailForFaceBookLogin(String email){
        registrationRM.Email = email;
        faceBookLogin(registrationRM);
    }

    private Response.Listener<Token> onResultRecieved(){
        return new Response.Listener<Token>() {
            @Override
            public void onResponse(Token response) {
                // Stored globally before the hook runs, so code called from onRequestCompleted
                // already sees the new token.
                GlobalDataModel.token = response;
                onRequestCompleted(GlobalDataModel.token);
            }
        };
    }

    public void loadCustomerDetails(){

        GsonRequest<CustomerAddressInfoJsonResult> myReq = new GsonRequest<CustomerAddressInfoJsonResult>(
                CreateApiUrl.createWithParameters(AppUrls.GETADDRESSES,
                        new String[]{"{cityid}", "" + GlobalDataModel.SelectedCityId}),
                CustomerAddressInfoJsonResult.class,
                null,
                onAddressReceived(), onRequestError());

        WelnobexVolley.addToRequestQueue(myReq);
    }

    private Response.Listener<CustomerAddressInfoJsonResult> onAddressReceived(){
        return new Response.Listener<CustomerAddressInfoJsonResult>() {
            @Override
            public void onResponse(CustomerAddressInfoJsonResult response) {
                // A blocked account gets no Customer data and its token is dropped before the
                // popup is shown.
                if (response.result.customer.blocked){
                    GlobalDataModel.token = null;
                    showBlockedCustomerPopup();
                }else {
                    Customer customer = Customer.getInstance();

                    customer.setCustomerInfo(response.result.customer);
                    customer.setCustomerAddress(response.result.addresses);

                    // The token is saved only for unblocked customers, and only after their info
                    // and addresses are set.
                    Customer.saveToken(LoginScreenModel.this);
                    onCustomerInfoRecieved(response);
                    onLoginSucess();
                    // The tracker gets 100 for a Facebook login and 200 otherwise, decided by the
                    // flag set when the request was sent.
                    AppTracker.onLogin(LoginScreenModel.this,response.result.customer,isFacebookLogin?100:200);



                }
            }
        };
    }

    public abstract void onLoginFailed(String errMsg);

    public abstract void onLoginSucess();

    public abstract void showBlockedCustomerPopup();

    public abstract void onCustomerInfoRecieved(CustomerAddressInfoJsonResult customer);

    public abstract void showEmailPopup();

    public abstract void onRequestCompleted(Token token);

    @Override
    public Response.ErrorListener onRequestError(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Runs first in every branch so the loading popup is closed whatever the error
                // type.
                stopLodingPopup();

                if (error instanceof ParseError){
                    Log.d("Parse Error", "Parse Error");
                }else if (error instanceof ServerError){
                    Log.d("Server Error", "Server Error");
                    // Decoded with the platform default charset; the body is parsed twice below,
                    // once for a numeric code and once for text.
                    String badResponse = new String(error.networkResponse.data);
                    JSONObject jsonResponse = null;
                    int errorCode = -1;
                    // Example: {"error":2} gives code 2; {"error":"Wrong password"} makes getInt
                    // throw, so the code stays -1 while the text pass yields "Wrong password".
                    try {
                        jsonResponse = new JSONObject(badResponse);
                        if (jsonResponse.has("error"))
                            errorCode = jsonResponse.getInt("error");
                    } catch (Exception ex) {
                        errorCode = -1;
                    }


                    String errorMessage = "";
                    try {
                        jsonResponse = new JSONObject(badResponse);
                        if (jsonResponse.has("error"))
                            errorMessage = jsonResponse.getString("error");

                    } catch (Exception ex) {
                        errorMessage = "";
                    }

                    // Codes 2 and 3 ask for an email instead of failing; a non-JSON body leaves
                    // code -1 and empty text, giving the generic "Login Failed".
                    if (errorCode == 2 || errorCode == 3){
                        showEmailPopup();
                    }else if (!errorMessage.equals("")){
                        onLoginFailed(errorMessage);
                    }else {
                        onLoginFailed("Login Failed");
                    }


                }else if (error instanceof NetworkError){
                    Log.d("Network Error", "NetWork Error");
                    Toast.makeText(LoginScreenModel.this, "Network Connectivity Error", Toast.LENGTH_LONG).show();
                }else if (error instanceof AuthFailureError){
                    Log.d("Auth Failure Error", "Auth Failure Error");
                    Toast.makeText(LoginScreenModel.this, "Authentication Failure", Toast.LENGTH_LONG).show();
                    onLoginFailed("Login Failed");
                }else {
                    error.printStackTrace();
                }

            }
        };
    }

    public abstract void showAreaSelectionPopup();


    public void updateCustomerArea(int id){

        UpdateAreaReq updateArea = new UpdateAreaReq();
        updateArea.id = id;
        // The request object is serialized with Gson and re-parsed to get the JSONObject form the
        // request body takes; if parsing fails the body stays null and the request is still sent.
        Gson gson = new Gson();
        String json = gson.toJson(updateArea);
        JSONObject body = null;
        try {
            body = new JSONObject(json);
        }catch (JSONException ex){
            ex.printStackTrace();
        }
        // Closed by onUpdateAreaComplete on success or by onRequestError on failure.
        startLodingPopup();

        GsonRequest<UpdateAreaRM> myReq = new GsonRequest<UpdateAreaRM>(Request.Method.POST, AppUrls.UPDATE_CUSTOMER_AREA, UpdateAreaRM.class, null, body, onUpdateAreaComplete(), onRequestError());
        WelnobexVolley.addToRequestQueue(myReq);
    }

    private Response.Listener<UpdateAreaRM> onUpdateAreaComplete(){
        return new Response.Listener<UpdateAreaRM>() {
            @Override
            public void onResponse(UpdateAreaRM response) {
                stopLodingPopup();
                onCustomerAreaUpdationCompleted();
            }
        };
    }

    public abstract void onCustomerAreaUpdationCompleted();

}
