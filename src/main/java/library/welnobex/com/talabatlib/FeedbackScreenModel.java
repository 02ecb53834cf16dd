/*
 * Validates a feedback form supplied by the subclass and posts it to the server.
 * validateAndSendFeedback reads each field and reports the first failing one through
 * onValidationError. When every field passes, it fills a FeedBackRM with the fields and the
 * selected city id and hands it to sendFeedBack, which posts it as JSON. The result text of the
 * reply goes to onFeedBackSendSuccess, and no loading popup is shown.
 */
package library.welnobex.com.talabatlib;

import JsonModels.Response.RawStringResult;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexBaseActivity;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.FeedBackRM;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FeedbackScreenModel extends WelnobexBaseActivity {


    /**
     * Codes passed to onValidationError. They are 1, 2, 3, 5 and 6, and EMAIL_NOT_CORRECT is
     * checked before MESSAGE even though its number is higher.
     */
    protected static final int FIRST_NAME = 1;
    protected static final int LAST_NAME = 2;
    protected static final int EMAIL = 3;
    protected static final int EMAIL_NOT_CORRECT = 6;
    protected static final int MESSAGE = 5;


    private void sendFeedBack(FeedBackRM feedback) {
        Gson gson = new Gson();
        JSONObject request = null;
        // Gson turns the model into a string, which is then parsed into the JSONObject body that
        // GsonRequest takes.
        String jsonString = gson.toJson(feedback);
        try {
            request = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        GsonRequest<RawStringResult> myReq = new GsonRequest<RawStringResult>(
                Request.Method.POST, AppUrls.SEND_FEEDBACK, RawStringResult.class, null, request, onFeedBackSent(), onRequestError()
        );
        WelnobexVolley.addToRequestQueue(myReq);

    }

    private Response.Listener<RawStringResult> onFeedBackSent() {
        return new Response.Listener<RawStringResult>() {
            @Override
            public void onResponse(RawStringResult response) {
                onFeedBackSendSuccess(response.result);
            }
        };
    }

    protected void validateAndSendFeedback() {
        String email = getEmail();
        String firstName = getFirstName();
        String lastName = getLastName();
        String phone = getPhoneNumber();
        String message = getMessage();

        // The getters must not return null, since each value is compared with equals. The order is
        // first name, last name, empty email, malformed email, then message; the phone number is
        // sent unchecked.
        if (firstName.equals(""))
            onValidationError(FIRST_NAME);
        else if (lastName.equals(""))
            onValidationError(LAST_NAME);
        else if (email.equals("")) {
            onValidationError(EMAIL);
        } else if (!WelnobexUtils.isValidEmail(email)) {
            onValidationError((EMAIL_NOT_CORRECT));


        } else if (message.equals("")) {
            onValidationError(MESSAGE);
        } else {
            FeedBackRM feedback = new FeedBackRM();
            feedback.FirstName = firstName;
            feedback.LastName = lastName;
            feedback.MailFrom = email;
            feedback.Mobile = phone;
            feedback.Comments = message;
            // The city is whatever GlobalDataModel holds as last selected.
            feedback.CityId= GlobalDataModel.SelectedCityId;
            sendFeedBack(feedback);
        }

    }

    protected abstract String getEmail();

    protected abstract String getFirstName();

    protected abstract String getLastName();

    protected abstract String getPhoneNumber();

    protected abstract String getMessage();

    protected abstract void onValidationError(int errorCode);

    protected abstract void onFeedBackSendSuccess(String postivemessage);

}
