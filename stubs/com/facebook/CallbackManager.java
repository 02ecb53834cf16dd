// Stand-in for the Facebook SDK's CallbackManager: routes an activity result with a registered request code to its sign-in callback. A cancelled result reports onCancel, an OK one with a current
// AccessToken (the stand-in account's, see LoginButton) onSuccess, any other onError.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    private final Map<Integer, FacebookCallback<LoginResult>> callbacks = new HashMap<Integer, FacebookCallback<LoginResult>>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        callbacks.put(requestCode, callback);
    }

    /** Results under a request code with no registered callback are not for the sign-in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(requestCode);
        if (callback == null)
            return;
        if (resultCode == Activity.RESULT_CANCELED)
            callback.onCancel();
        else if (resultCode == Activity.RESULT_OK && AccessToken.getCurrentAccessToken() != null)
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        else
            callback.onError(new FacebookException("No Facebook sign-in service in this build (result " + resultCode + ")"));
    }
}
