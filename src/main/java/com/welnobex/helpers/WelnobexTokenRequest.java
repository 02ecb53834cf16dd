/*
 * Builds a login or registration call to the token endpoint and turns its JSON answer into a
 * Token. A constructor fills the ordered parameter map, which Volley later reads through getParams
 * to form the body. parseNetworkResponse decodes the bytes with Gson, and the Token then reaches
 * the listener through deliverResponse; a decoding failure goes to the error listener instead.
 */
package com.welnobex.helpers;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import datamodels.LoginRM;
import datamodels.RegistrationRM;
import datamodels.Token;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form-encoded POST to the "token" endpoint, for a login or a registration, answered by a Token.
 * A refusal comes back as an error status with the JSON body {"error": ...}.
 */
public class WelnobexTokenRequest extends Request<Token> {

    /**
     * Insertion order is kept, so fields go into the body in the order the constructors put them.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Response.Listener<Token> listener;

    public WelnobexTokenRequest(LoginRM login, Response.Listener<Token> listener, Response.ErrorListener errorListener) {
        // A plain login: migrate is false, so no migrate field is sent.
        this(login, false, listener, errorListener);
    }

    /**
     * migrate: the password is the GUID of an older login, to be exchanged for a token.
     */
    public WelnobexTokenRequest(LoginRM login, boolean migrate, Response.Listener<Token> listener,
                                Response.ErrorListener errorListener) {
        super(Method.POST, BASEURLS.getBaseurl() + "token", errorListener);
        this.listener = listener;
        put("grant_type", login.GrantType);
        put("username", login.UserName);
        put("password", login.Password);
        // When false, the key is left out altogether rather than sent as "false".
        if (migrate)
            put("migrate", "true");
    }

    /**
     * type: 0 e-mail registration, 1 Facebook sign-in.
     */
    public WelnobexTokenRequest(RegistrationRM registration, int type, Response.Listener<Token> listener,
                                Response.ErrorListener errorListener) {
        super(Method.POST, BASEURLS.getBaseurl() + "token", errorListener);
        this.listener = listener;
        put("grant_type", "register");
        // The int goes as its decimal text, so a Facebook sign-in sends "1".
        put("type", String.valueOf(type));
        put("email", registration.Email);
        put("username", registration.Username);
        put("password", registration.Password);
        put("firstname", registration.FirstName);
        put("lastname", registration.LastName);
        // AreaId is a primitive int, so this field is always present; an unset id goes as "0".
        put("areaid", String.valueOf(registration.AreaId));
        put("birthdate", registration.BirthDate);
        put("providerkey", registration.ProviderKey);
        put("providertoken", registration.token);
    }

    // Volley cannot encode null values, so unset fields are left out of the body.
    private void put(String key, String value) {
        if (value != null)
            params.put(key, value);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<Token> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8 when the
            // header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Cache headers are parsed from the same response so Volley's cache can store the
            // decoded Token.
            return Response.success(new Gson().fromJson(json, Token.class), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError, which Volley hands to the error listener rather
            // than the success listener.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Token response) {
        listener.onResponse(response);
    }
}
