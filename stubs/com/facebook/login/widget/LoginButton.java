// Stand-in for the Facebook SDK's LoginButton (a Button usable in layouts): with no Facebook sign-in service here, a click ends the sign-in as a user backing out would (the registered callback gets onCancel),
// unless FacebookSdk.getStandInAccount() names an account: then it signs in as that account (onSuccess with its AccessToken).
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    /** The request code the sign-in result comes back under. */
    private static final int LOGIN_REQUEST_CODE = 0xface;

    private final List<String> readPermissions = new ArrayList<String>();
    private CallbackManager callbackManager;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions.clear();
        readPermissions.addAll(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, callback);
    }

    private void logIn() {
        String[] account = FacebookSdk.getStandInAccount();
        if (account != null) {
            AccessToken.setCurrentAccessToken(new AccessToken("stand-in-token-" + account[0], account[0]));
            callbackManager.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, null);
            return;
        }
        Log.d("LoginButton", "Facebook sign-in asked for " + readPermissions + "; no sign-in service, so it is cancelled");
        callbackManager.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
    }
}
