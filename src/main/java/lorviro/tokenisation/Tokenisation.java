/*
 * Sends payment requests to a back end over Volley and reports each outcome to one
 * TokenistaionApiListener. initialise asks for an SDK token for a device. getParametersForPayment
 * builds the purchase fields from an order, updatePaymentCompletionInfo posts a finished payment's
 * result, and placeOrderWithExistingToken charges a stored card token. Each request is queued and
 * answers later through its own success and error handlers, so setListener must be called before
 * any request. Every URL comes from the BASEURLS base with "api" replaced.
 */
package lorviro.tokenisation;

import JsonModels.Request.PayfortRequest.SaveCardRequest;
import JsonModels.Request.PayfortRequest.TokenPurchaseReq;
import JsonModels.Response.PayfortResponse.TokenPurchaseResponse;
import JsonModels.Response.PayfortResponse.TokenResponse;

import android.content.Context;

import lorviro.Customer;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welnobex.helpers.BASEURLS;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Tokenisation {
    /**
     * The only receiver of results; the SDK-token handlers and every error handler call it
     * directly, so it has to be set before a request is queued.
     */
    private TokenistaionApiListener listener;
    private String eci = "";

    public void setListener(TokenistaionApiListener listener) {
        this.listener = listener;
    }

    // initialise the sdk
    public void initialise(Context context, String deviceId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_id", deviceId);


        // String.replace changes every "api" in the base URL, not only the first, to "payfortApi",
        // then "sdk/token" is appended; a base ending in "api/" becomes one ending in
        // "payfortApi/sdk/token".
        String url=BASEURLS.getBaseurl().replace("api","payfortApi")+"sdk/token";
        // Built with the POST method, the URL, TokenResponse as the target class and the device_id
        // map, plus the success and error handlers defined below.
        GsonRequest<TokenResponse> myReq = new GsonRequest<TokenResponse>(Request.Method.POST,
                url,
                TokenResponse.class,
                null,
                params,
                onRequestResponse(),
                onTokenRequestError());

        // Nothing is returned to the caller; the result arrives only through onRequestResponse or
        // onTokenRequestError.
        WelnobexVolley.addToRequestQueue(myReq);
    }

    private Response.Listener<TokenResponse> onRequestResponse() {
        return new Response.Listener<TokenResponse>() {
            @Override
            public void onResponse(TokenResponse response) {
                // A null response and a response without sdk_token both count as failure; only a
                // non-null token is passed on.
                if(response != null) {
                    if(response.sdk_token != null) {
                        listener.onSdkInitailisationCompleted(response.sdk_token);
                    }else{
                        listener.onSdkInitialisationFailed();
                    }

                }else{
                    listener.onSdkInitialisationFailed();
                }
            }
        };
    }

    private Response.ErrorListener onTokenRequestError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley error, whatever its subtype, is reported as an initialisation
                // failure.
                listener.onSdkInitialisationFailed();
                if (volleyError instanceof ServerError) {
                } else if (volleyError instanceof NetworkError) {
                } else if (volleyError instanceof AuthFailureError) {

                }
            }
        };
    }

    //update payment status
    public void updatePaymentCompletionInfo(Map<String, String> map) {
        // Only keys present in the map are copied, so an absent key leaves that field at whatever
        // SaveCardRequest sets by default. A null map copies nothing and leaves remember_me unset.
        SaveCardRequest saveCardRequest = new SaveCardRequest();
        if (map != null) {
            if (map.containsKey("eci")) {
                saveCardRequest.eci = map.get("eci");
            }
            if (map.containsKey("card_number")) {
                saveCardRequest.card_number = map.get("card_number");
            }
            if (map.containsKey("status")) {
                saveCardRequest.status = map.get("status");
            }
            if (map.containsKey("fort_id")) {
                saveCardRequest.fort_id = map.get("fort_id");
            }
            if (map.containsKey("response_code")) {
                saveCardRequest.response_code = map.get("response_code");
            }
            // remember_me is "YES" whenever a token_name key is present, even with a null or empty
            // value, and "NO" otherwise. This is the same key getParametersForPayment adds only
            // when a token is selected.
            if (map.containsKey("token_name")) {
                saveCardRequest.token_name = map.get("token_name");
                saveCardRequest.remember_me = "YES";
            } else {
                saveCardRequest.remember_me = "NO";
            }
            if (map.containsKey("customer_email")) {
                saveCardRequest.customer_email = map.get("customer_email");
            }
            if (map.containsKey("customer_ip")) {
                saveCardRequest.customer_ip = map.get("customer_ip");
            }
            if (map.containsKey("currency")) {
                saveCardRequest.currency = map.get("currency");
            }
            if (map.containsKey("amount")) {
                saveCardRequest.amount = map.get("amount");
            }
            if (map.containsKey("merchant_reference")) {
                saveCardRequest.merchant_reference = map.get("merchant_reference");
            }
            if (map.containsKey("sdk_token")) {
                saveCardRequest.sdk_token = map.get("sdk_token");
            }
            if (map.containsKey("response_message")) {
                saveCardRequest.response_message = map.get("response_message");
            }
            if (map.containsKey("command")) {
                saveCardRequest.command = map.get("command");
            }
            if (map.containsKey("payment_option")) {
                saveCardRequest.payment_option = map.get("payment_option");
            }
            if (map.containsKey("authorization_code")) {
                saveCardRequest.authorization_code = map.get("authorization_code");
            }

            if (map.containsKey("expiry_date")) {
                saveCardRequest.expiry_date = map.get("expiry_date");
            }
        }

        // The Gson output is parsed again into a JSONObject for the request body. If that parsing
        // throws, the trace is printed and the request is still built with a null object.
        Gson gson = new Gson();
        String json = gson.toJson(saveCardRequest);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same substitution as in initialise, but "api" becomes "payfortApi/v1" and the path is
        // "purchase/complete".
        String url = BASEURLS.getBaseurl().replace("api","payfortApi/v1")+"purchase/complete";
        GsonRequest<TokenPurchaseResponse> myReq = new GsonRequest<TokenPurchaseResponse>(Request.Method.POST,
                url,
                TokenPurchaseResponse.class,
                null,
                jsonObject,
                onPaymentUpdationResponse(),
                onInfoUpdationError());

        WelnobexVolley.addToRequestQueue(myReq);
    }

    private Response.Listener<TokenPurchaseResponse> onPaymentUpdationResponse() {
        return new Response.Listener<TokenPurchaseResponse>() {
            @Override
            public void onResponse(TokenPurchaseResponse response) {
                // The parsed response is not passed on; the listener only learns that the post
                // succeeded.
                if (listener != null ) {
                    listener.onPaymentInfoUpdationCompleted();
                }
            }
        };
    }

    private Response.ErrorListener onInfoUpdationError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every error type leads to the same failure callback.
                listener.onPaymentInfoUpdationFailed();
                if (volleyError instanceof ServerError) {
                } else if (volleyError instanceof NetworkError) {
                } else if (volleyError instanceof AuthFailureError) {

                }
            }
        };
    }

    //place recurring order
    public void placeOrderWithExistingToken(Context context, String order_id, String tokenName) {
        // The request carries the order id, the stored token name and the current language code
        // from getLanguage.
        TokenPurchaseReq req = new TokenPurchaseReq(order_id, tokenName, getLanguage());

        Gson gson = new Gson();
        String json = gson.toJson(req);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Differs from updatePaymentCompletionInfo only in its path, "purchase/exist", and in the
        // body it posts.
        String url = BASEURLS.getBaseurl().replace("api","payfortApi/v1")+"purchase/exist";
        GsonRequest<TokenPurchaseResponse> myReq = new GsonRequest<TokenPurchaseResponse>(Request.Method.POST,
                url,
                TokenPurchaseResponse.class,
                null,
                jsonObject,
                onTokenPurchaseResponse(),
                onRecurringTransactionError());

        WelnobexVolley.addToRequestQueue(myReq);
    }

    private Response.Listener<TokenPurchaseResponse> onTokenPurchaseResponse() {
        return new Response.Listener<TokenPurchaseResponse>() {
            @Override
            public void onResponse(TokenPurchaseResponse response) {
                if (listener != null ) {
                    // The parsed purchase response reaches the listener unchanged, so any check of
                    // its content is left to the listener.
                    listener.onPaymentCompletedWithExistingToken(response);
                }
            }
        };
    }

    private Response.ErrorListener onRecurringTransactionError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every error type is reported as a failed recurring transaction.
                listener.onRecurringTransactionFailed();
                if (volleyError instanceof ServerError) {
                } else if (volleyError instanceof NetworkError) {
                } else if (volleyError instanceof AuthFailureError) {

                }
            }
        };
    }

    /**
     * Builds the purchase fields from the order and the app state. command is always "PURCHASE",
     * and amount is the whole-number string TokenistaionOrder computed. token_name is added only
     * when Customer's selected token is non-empty, so paying without a stored card leaves the key
     * out entirely.
     */
    public Map<String, String> getParametersForPayment(TokenistaionOrder orderInfo) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("amount", orderInfo.getAmount());
        requestMap.put("command", "PURCHASE");
        // Can be "" when the selected country id has no mapped currency.
        requestMap.put("currency", getCurrencyForPayfort());
        requestMap.put("customer_email", orderInfo.getEmail());
        requestMap.put("language", getLanguage());
        requestMap.put("merchant_reference", orderInfo.getOrderId());
        // Read straight from the public field, so it may be null if the order was built without a
        // token.
        requestMap.put("sdk_token", orderInfo.sdkToken);
        requestMap.put("customer_name", orderInfo.getName());
        requestMap.put("payment_option", orderInfo.getPaymentOption());
        String token = Customer.getInstance().getSelectedToken();

        if (!WelnobexUtils.isNullOrEmpty(token))
            requestMap.put("token_name", token);

        return requestMap;
    }

    private String getCurrencyForPayfort() {
        // A ternary chain maps ids 1 to 6 to a currency code; for example, id 3 gives "BHD". Any
        // other id, including 0, gives "".
        int countryId = GlobalDataModel.SelectedCountryId;
        return countryId==1?"KWD":countryId==2?"SAR":countryId==3?"BHD":countryId==4?"AED":countryId==5?"OMR":countryId==6?"QAR":"";
    }

    private String getLanguage() {
        // Shared by the purchase parameters and the recurring purchase request, so both send the
        // same language.
        return WelnobexUtils.isArabic() ? "ar" : "en";
    }

    /**
     * Sorts the keys in ascending, case-sensitive String order and joins them as key=value with no
     * separators. It wraps the result in the phrase at both ends and hashes it. For
     * {"b":"2","a":"1"} the hashed text is the phrase, then "a=1b=2", then the phrase again; a
     * null value is appended as "null".
     */
    private String getSignature(Map<String, String> requestMap) {
        ArrayList<String> keySet = new ArrayList<String>();
        for (String key : requestMap.keySet()) {
            keySet.add(key);
        }
        Collections.sort(keySet);
        StringBuilder stringToGenerateSignature = new StringBuilder();
        stringToGenerateSignature.append("<SHA_REQUEST_PHRASE>"); //SHA Hashing key

        for (String key : keySet) {
            stringToGenerateSignature.append(key);
            stringToGenerateSignature.append("=");
            stringToGenerateSignature.append(requestMap.get(key));
        }
        stringToGenerateSignature.append("<SHA_REQUEST_PHRASE>"); //SHA Hashing key

        String shaSignature = generateSHA256(stringToGenerateSignature.toString());
        return shaSignature;
    }

    private String generateSHA256(String stringToGenerateSignature) {
        String shaSignature = "";
        try {
            // Hashes the UTF-8 bytes of the text. If the digest or the encoding throws, the trace
            // is printed and "" is returned.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] bytes = stringToGenerateSignature.getBytes("UTF-8");
            md.update(bytes);
            byte[] mdBytes = md.digest();
            shaSignature = bytesToHex(mdBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shaSignature;
    }

    public static String bytesToHex(byte[] in) {
        final StringBuilder builder = new StringBuilder();
        for (byte b : in) {
            // Each byte becomes exactly two lowercase hex digits, and negative bytes are read as
            // unsigned. For example, -1 gives "ff" and 10 gives "0a", so a 32-byte SHA-256 digest
            // yields 64 characters.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
