/*
 * Sends a password reset request for the email the subclass supplies. sendPasswordRequest checks
 * the address against Android's email pattern and calls onValidationError if it does not match.
 * Otherwise it posts the email as JSON while a loading popup shows. The success listener closes
 * the popup and passes the server's result text to onRequestPasswordSuccess.
 */
package library.welnobex.com.talabatlib;

import JsonModels.Request.PasswordReq;
import JsonModels.Response.PasswordResponse;

import android.util.Patterns;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexBaseActivity;
import com.welnobex.helpers.WelnobexVolley;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ForgotPasswordScreenModel extends WelnobexBaseActivity {

    public abstract String getEmail();

    public abstract void onValidationError();

    public void sendPasswordRequest() {
        PasswordReq passwordReq = new PasswordReq();
        // getEmail is called twice, once for the body and once for the check, so it has to return
        // the same value both times.
        passwordReq.Email = getEmail();

        if (!isValidEmail(getEmail())) {
            onValidationError();
        } else {

            Gson gson = new Gson();
            JSONObject request = null;
            String jsonString = gson.toJson(passwordReq);
            try {
                request = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            startLodingPopup();
            GsonRequest<PasswordResponse> myReq = new GsonRequest<PasswordResponse>(
                    Request.Method.POST, AppUrls.FORGOT_PASSWORD, PasswordResponse.class, null, request, onRequestResponse(), onRequestError()
            );
            WelnobexVolley.addToRequestQueue(myReq);
        }
    }

    private boolean isValidEmail(String email) {
        // The whole string must match the pattern. A null email makes matcher throw rather than
        // return false.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private Response.Listener<PasswordResponse> onRequestResponse() {
        return new Response.Listener<PasswordResponse>() {
            @Override
            public void onResponse(PasswordResponse response) {
                stopLodingPopup();
                onRequestPasswordSuccess(response.result);
            }
        };
    }

    public abstract void onRequestPasswordSuccess(String message);

}
