/*
 * Runs Volley requests against StandIn under Robolectric and checks that the addresses request
 * succeeds once a password-grant WelnobexTokenRequest has produced a Token stored in
 * GlobalDataModel.token, and that it ends in AuthFailureError when no token is set. The success
 * and error listeners both write into the one shared answer reference. await() waits for that
 * reference to become non-null and then clears it, so the tests read one result per request, in
 * the order they issue them. A wrong password ends in a VolleyError whose HTTP status is 400.
 */
package com.welnobex.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import JsonModels.Response.CustomerAddressInfoJsonResult;
import datamodels.LoginRM;
import datamodels.Token;
import library.welnobex.com.talabatlib.CreateApiUrl;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    /**
     * Holds the last response or VolleyError. Null means nothing has arrived yet, and await()
     * relies on that, so a listener given a null response would leave await() waiting until it
     * fails.
     */
    private final AtomicReference<Object> answer = new AtomicReference<Object>();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        WelnobexVolley.initializeRequestQeue(RuntimeEnvironment.getApplication());
        // GlobalDataModel.token is static and the first test sets it. Clearing it here makes each
        // test start without a token, which perCustomerCallWithoutTokenIsRefused depends on.
        GlobalDataModel.token = null;
    }

    /**
     * Generic, so one helper serves both the Token listener and the CustomerAddressInfoJsonResult
     * listener. Each call makes a new listener, but all of them write to the same answer.
     */
    private <T> Response.Listener<T> keep() {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                answer.set(response);
            }
        };
    }

    private final Response.ErrorListener keepError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            answer.set(error);
        }
    };

    private Object await() throws Exception {
        assertTrue(StandIn.await(() -> answer.get() != null));
        // getAndSet(null) returns the result and empties the slot in one step, so the next await()
        // waits for a fresh answer instead of returning the previous one.
        return answer.getAndSet(null);
    }

    private void requestAddresses() {
        // The URL is built from AppUrls.GETADDRESSES with the placeholder-value pair "{cityid}"
        // and "1". The same listeners are used for success and error.
        WelnobexVolley.addToRequestQueue(new GsonRequest<CustomerAddressInfoJsonResult>(
                CreateApiUrl.createWithParameters(AppUrls.GETADDRESSES, new String[]{"{cityid}", "1"}),
                CustomerAddressInfoJsonResult.class, null, keep(), keepError));
    }

    @Test
    public void perCustomerCallCarriesTheTokenOfTheLogin() throws Exception {
        LoginRM login = new LoginRM();
        login.UserName = "sara@example.com";
        login.Password = "sara-pass-1";
        login.GrantType = "password";
        WelnobexVolley.addToRequestQueue(new WelnobexTokenRequest(login, keep(), keepError));
        // If the login failed, the answer is a VolleyError and this cast throws
        // ClassCastException, so the test fails here rather than at the addresses request.
        GlobalDataModel.token = (Token) await();

        requestAddresses();
        CustomerAddressInfoJsonResult addresses = (CustomerAddressInfoJsonResult) await();
        assertEquals("sara@example.com", addresses.result.customer.email);
        assertTrue(addresses.result.addresses.length > 0);
    }

    @Test
    public void perCustomerCallWithoutTokenIsRefused() throws Exception {
        requestAddresses();
        // With no token set, the addresses request reaches the error listener as AuthFailureError.
        assertTrue(await() instanceof AuthFailureError);
    }

    @Test
    public void wrongPasswordGetsNoToken() throws Exception {
        LoginRM login = new LoginRM();
        login.UserName = "sara@example.com";
        login.Password = "wrong";
        login.GrantType = "password";
        WelnobexVolley.addToRequestQueue(new WelnobexTokenRequest(login, keep(), keepError));
        VolleyError error = (VolleyError) await();
        // networkResponse carries the HTTP reply of the refused password grant. Its status must be
        // 400.
        assertEquals(400, error.networkResponse.statusCode);
    }
}
