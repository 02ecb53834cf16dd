/*
 * A Volley request that sends a JSON object, form parameters, or no body. It decodes the answer
 * into clazz with Gson. All three public constructors pass through the private one, which sets at
 * most one of jsonBody and params. Headers are rebuilt from the global state each time Volley asks
 * for them.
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

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request whose answer is parsed by Gson into clazz. The body is a JSON object, form
 * parameters, or none; the saved token, app version and language go along as headers.
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * One Gson instance per request, used only in parseNetworkResponse.
     */
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final JSONObject jsonBody;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    /**
     * GET request.
     */
    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A GET carries neither body nor params.
        this(Method.GET, url, clazz, headers, null, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, JSONObject jsonBody,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, clazz, headers, jsonBody, null, listener, errorListener);
    }

    /**
     * params are sent form-encoded.
     */
    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, clazz, headers, null, params, listener, errorListener);
    }

    private GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, JSONObject jsonBody,
                        Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.jsonBody = jsonBody;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Caller headers go in first. Authorization, AppVersion and Accept-Language are added
        // after them and replace same-named caller headers: a caller's own Accept-Language loses
        // to a non-null SelectedLanguage.
        Map<String, String> all = new HashMap<String, String>();
        if (headers != null)
            all.putAll(headers);
        if (GlobalDataModel.token != null)
            all.put("Authorization", "Bearer " + GlobalDataModel.token.access_token);
        if (GlobalConstants.Version != null)
            all.put("AppVersion", GlobalConstants.Version);
        if (GlobalDataModel.SelectedLanguage != null)
            all.put("Accept-Language", GlobalDataModel.SelectedLanguage);
        return all;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley's default getBody form-encodes these; null means no body.
        return params;
    }

    @Override
    public String getBodyContentType() {
        // The JSON content type is used only when a JSON body exists; otherwise Volley's form type
        // applies.
        if (jsonBody != null)
            return "application/json; charset=utf-8";
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (jsonBody != null)
            return jsonBody.toString().getBytes(Charset.forName("utf-8"));
        // Without a JSON body, Volley builds the form body from getParams.
        return super.getBody();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with utf-8 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Cache entries follow the response's cache headers.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Decoding and JSON errors become a ParseError for the error listener, so the success
            // listener receives only parsed objects.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
