/*
 * Runs the thank-you screen's network calls on the shared Volley queue and reports results to a
 * ThankyouListener held in a field. Each call builds a GsonRequest, or a WelnobexTokenRequest for
 * login, with a fresh success listener and the shared error mapping from onRequestError. Logging
 * in after quick registration is a chain: the token is stored in GlobalDataModel, then the
 * customer's addresses, info and saved cards are loaded into the Customer singleton and saved, and
 * only then is onRegisterCompleted called. After unregister clears the listener, some responses
 * still update global state (token, Customer data, image base URL) but no longer reach the
 * presenter.
 */
package library.welnobex.mvp.thankyou;

import JsonModels.OrderDetailsRM;
import JsonModels.Request.SurveyReq;
import JsonModels.Response.CustomerAddressInfoJsonResult;
import JsonModels.Response.QuickRegisterRM;
import JsonModels.Response.TransactionDetailsRM;

import android.content.Context;

import lorviro.Customer;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexTokenRequest;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.LoginRM;
import datamodels.QuickRegister;
import datamodels.Token;

import library.welnobex.com.talabatlib.CreateApiUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class ThankyouInteractor implements IThankyouInteractor {
    /**
     * Cleared by unregister; every callback checks it for null before use, because a response can
     * arrive after the screen is gone.
     */
    private ThankyouListener thankyouListener;
    /**
     * Only used to persist the token through Customer.saveToken once customer details have loaded.
     */
    private Context context;

    public ThankyouInteractor(ThankyouListener thankyouListener, Context context) {
        this.thankyouListener = thankyouListener;
        this.context = context;
    }

    /**
     * Serialises the model to JSON with Gson and posts it to the quick-registration URL; the
     * parsed response goes to onQuickRegisterResultRecieved.
     */
    public void register(QuickRegister registerModel) {
        Gson gson = new Gson();
        JSONObject request = null;
        try {
            request = new JSONObject(gson.toJson(registerModel));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonRequest registerRequest = new GsonRequest<QuickRegisterRM>(Request.Method.POST,
                AppUrls.QUICK_USER_REGISTRATION,
                QuickRegisterRM.class,
                null,
                request,
                onQuickRegisterResultRecieved(),
                onRequestError());
        WelnobexVolley.addToRequestQueue(registerRequest);
    }

    /**
     * Unwraps the response to its result field, so the listener gets a QuickRegisterResponse
     * rather than the QuickRegisterRM wrapper.
     */
    private Response.Listener onQuickRegisterResultRecieved() {
        return new Response.Listener<QuickRegisterRM>() {
            @Override
            public void onResponse(QuickRegisterRM quickRegister) {
                if (thankyouListener != null)
                    thankyouListener.onQuickRegisterationResultRecieved(quickRegister.result);
            }
        };
    }

    @Override
    public void getTransactionDetails(String transactionId) {
        // Passes the {transactionId} placeholder paired with the given id to build the transaction
        // URL.
        GsonRequest transactionRequest = new GsonRequest<TransactionDetailsRM>(CreateApiUrl.createWithParameters(AppUrls.TRANSACTION,
                new String[]{"{transactionId}", transactionId}),
                TransactionDetailsRM.class,
                null,
                onThankyouResultRecieved(),
                onRequestError());
        WelnobexVolley.addToRequestQueue(transactionRequest);
    }

    @Override
    public void getOrderDetails(String orderId) {
        // The order-details URL also uses the {transactionId} placeholder, but fills it with the
        // order id, which the presenter takes from the encrypted order id.
        GsonRequest orderDetailsRequest = new GsonRequest<OrderDetailsRM>(CreateApiUrl.createWithParameters(AppUrls.ORDERDETAILSTALABAT,
                new String[]{"{transactionId}", orderId}),
                OrderDetailsRM.class,
                null,
                onOrderDetailsResultRecieved(),
                onRequestError());
        WelnobexVolley.addToRequestQueue(orderDetailsRequest);
    }

    @Override
    public void getToken(LoginRM loginRM, String email, String password) {
        // Fills the caller's LoginRM in place with the credentials and the password grant type
        // before it is sent.
        loginRM.UserName = email;
        loginRM.Password = password;
        loginRM.GrantType = "password";
        RequestQueue requestQueue = WelnobexVolley.getRequestQueue();
        WelnobexTokenRequest tokenRequest = new WelnobexTokenRequest(
                loginRM,
                onResultRecieved(),
                onRequestError());
        // Goes straight onto the queue; on success onResultRecieved starts the customer-details
        // step.
        requestQueue.add(tokenRequest);
    }

    @Override
    public void submitPoll(String transactionId, int optionId, String phoneNumber) throws JSONException {
        SurveyReq surveyReq = new SurveyReq();
        surveyReq.TransId = transactionId;
        surveyReq.OptionId = optionId;
        surveyReq.Mobile = phoneNumber;
        Gson gson = new Gson();

        String survey = gson.toJson(surveyReq);

        JSONObject surveyRequest = new JSONObject(survey);
        GsonRequest pollRequest = new GsonRequest<Object>(Request.Method.POST,
                CreateApiUrl.createWithParameters(AppUrls.SUBMIT_POPUP,
                        new String[]{"{countryId}", GlobalDataModel.SelectedCountryId + ""}),
                Object.class,
                null,
                surveyRequest,
                onSurveyCompleted(),
                onRequestError());
        WelnobexVolley.addToRequestQueue(pollRequest);
    }

    /**
     * The response body is ignored; failures still reach the listener through onRequestError.
     */
    private Response.Listener<Object> onSurveyCompleted() {
        return new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {

            }
        };
    }

    private Response.Listener<Token> onResultRecieved() {
        return new Response.Listener<Token>() {
            @Override
            public void onResponse(Token response) {
                // Stored globally before the address request is queued, and later passed to
                // onRegisterCompleted from this same field.
                GlobalDataModel.token = response;
                loadCustomerDetails();
            }
        };
    }

    /**
     * Second step of the login chain. It is public, so it can also be called on its own.
     * GlobalDataModel.SelectedCityId fills the {cityid} placeholder.
     */
    public void loadCustomerDetails() {
        GsonRequest customerAddressInfoReq = new GsonRequest<CustomerAddressInfoJsonResult>(CreateApiUrl.createWithParameters(AppUrls.GETADDRESSES, new String[]{"{cityid}", GlobalDataModel.SelectedCityId + ""}),
                CustomerAddressInfoJsonResult.class, null, onAddressReceived(), onRequestError());
        WelnobexVolley.addToRequestQueue(customerAddressInfoReq);
    }

    private Response.Listener<CustomerAddressInfoJsonResult> onAddressReceived() {
        return new Response.Listener<CustomerAddressInfoJsonResult>() {
            @Override
            public void onResponse(CustomerAddressInfoJsonResult customerAddressInfoJsonResult) {
                // The Customer singleton is filled and the token saved even when the listener has
                // been cleared; only the final notification is skipped.
                Customer.getInstance().setCustomerAddress(customerAddressInfoJsonResult.result.addresses);
                Customer.getInstance().setCustomerInfo(customerAddressInfoJsonResult.result.customer);
                Customer.getInstance().setSavedCreditCards(customerAddressInfoJsonResult.result.tokens);
                Customer.saveToken(context);
                if (thankyouListener != null)
                    thankyouListener.onRegisterCompleted(GlobalDataModel.token);
            }
        };
    }


    private Response.Listener onThankyouResultRecieved() {
        return new Response.Listener<TransactionDetailsRM>() {
            @Override
            public void onResponse(TransactionDetailsRM transactionDetails) {
                // Saved cards are updated only while a listener is registered, and only after the
                // listener has been told.
                if (thankyouListener != null) {
                    thankyouListener.onThankyouPageDetailsLoaded(transactionDetails.result.transaction);
                    Customer.getInstance().setSavedCreditCards(transactionDetails.result.tokens);
                }
            }
        };
    }

    private Response.Listener onOrderDetailsResultRecieved() {
        return new Response.Listener<OrderDetailsRM>() {
            @Override
            public void onResponse(OrderDetailsRM orderDetails) {
                if (thankyouListener != null)
                    thankyouListener.onOrderDetailsReceived(orderDetails.result);
                // Set after the listener call, so code run inside onOrderDetailsReceived still
                // sees the previous base URL; it is set even with no listener.
                GlobalDataModel.imageBaseUrl = orderDetails.baseUrl;
            }
        };
    }


    /**
     * Maps Volley failures to listener calls. NoConnectionError is a NetworkError and takes the
     * second branch, as a TimeoutError does; ParseError and other kinds reach the listener as a
     * data error.
     */
    public Response.ErrorListener onRequestError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // ServerError is tested first. Every branch prints the stack trace and checks the
                // listener for null, since unregister may have cleared it.
                if (error instanceof ServerError) {
                    if (thankyouListener != null)
                        thankyouListener.onServerError(error);
                    error.printStackTrace();
                } else if (error instanceof NetworkError || error instanceof TimeoutError) {
                    if (thankyouListener != null)
                        thankyouListener.onNetworkError();
                    error.printStackTrace();
                } else if (error instanceof AuthFailureError) {
                    if (thankyouListener != null)
                        thankyouListener.onDataError();
                    error.printStackTrace();
                } else {
                    if (thankyouListener != null)
                        thankyouListener.onDataError();
                    error.printStackTrace();
                }
            }
        };
    }

    @Override
    public void unregister() {
        // Responses already in flight still run their handlers; they just stop at the null checks.
        thankyouListener = null;
    }
}
