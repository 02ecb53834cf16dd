/*
 * Collects an e-mail address and asks for a password reset. The send button calls the inherited
 * sendPasswordRequest. getEmail, onValidationError and onRequestPasswordSuccess are the overrides
 * through which the base model reads the input and reports the outcome.
 */
package com.fenvivel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;

import library.welnobex.com.talabatlib.ForgotPasswordScreenModel;

import tracking.ScreenNames;

/**
 * Asks the backend to send a password reset for the entered e-mail; started by LoginScreen.
 */
public class ForgotPasswordScreen extends ForgotPasswordScreenModel {

    private EditText email;
    private final BackgroundRedirection backgroundRedirection = new BackgroundRedirection();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If any setup step throws, the error is printed and the activity finishes, so a
        // half-built screen is never left open.
        try {
            setContentView(R.layout.forgot_password_screen);
            setFocToolBar(R.drawable.logo_separate, getString(R.string.forgot_password_title), "");
            includeSlideMenu(R.layout.activity_welnobex_menu, R.id.menu_frame, new FocMenuFragment());
            OrderFlowTab.isFromOrderFLow = true;

            email = (EditText) findViewById(R.id.forgot_email);
            Button send = (Button) findViewById(R.id.forgot_send);
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendPasswordRequest();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public String getEmail() {
        // Returns the raw field text without trimming it.
        return email.getText().toString();
    }

    @Override
    public void onValidationError() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(R.string.invalid_email_message);
        alert.setPositiveButton(R.string.ok, null);
        alert.show();
    }

    @Override
    public void onRequestPasswordSuccess(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the only way out is OK, which also closes the screen.
        alert.setCancelable(false);
        alert.setMessage(message);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.show();
    }

    @Override
    protected String getScreenName() {
        return ScreenNames.FORGOT_PASSWORD;
    }

    @Override
    public void onServerError(VolleyError error) {

    }

    @Override
    public void onPause() {
        backgroundRedirection.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        backgroundRedirection.onResume(this);
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        backgroundRedirection.onWindowFocusChanged();
        super.onWindowFocusChanged(hasFocus);
    }
}
