/*
 * Supplies the base class's feedback flow with the five field values through getter overrides and
 * shows its outcomes. Tapping send calls the base class's validateAndSendFeedback, which reads the
 * getters at that moment. A validation error comes back as a code turned into a dialog, and
 * success as a dialog whose OK closes the screen. Lifecycle hooks feed a BackgroundRedirection
 * instance.
 */
package com.fenvivel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;

import library.welnobex.com.talabatlib.FeedbackScreenModel;

import tracking.ScreenNames;

/**
 * Feedback form opened from the side menu; sends name, e-mail, phone and message.
 */
public class FeedbackScreen extends FeedbackScreenModel {

    /**
     * Looked up once in onCreate; the getters below read their current text each time they are
     * called.
     */
    private EditText firstName, lastName, email, phone, message;
    private final BackgroundRedirection backgroundRedirection = new BackgroundRedirection();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.feedback_screen);
            setFocToolBar(R.drawable.logo_separate, getString(R.string.feedback_title), "");
            includeSlideMenu(R.layout.activity_welnobex_menu, R.id.menu_frame, new FocMenuFragment());
            OrderFlowTab.isFromOrderFLow = true;

            firstName = (EditText) findViewById(R.id.feedback_first_name);
            lastName = (EditText) findViewById(R.id.feedback_last_name);
            email = (EditText) findViewById(R.id.feedback_email);
            phone = (EditText) findViewById(R.id.feedback_phone);
            message = (EditText) findViewById(R.id.feedback_message);
            Button send = (Button) findViewById(R.id.feedback_send);
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateAndSendFeedback();
                }
            });
        } catch (Exception e) {
            // Any failure while setting up closes the screen rather than leaving fields unbound.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected String getEmail() {
        return email.getText().toString();
    }

    @Override
    protected String getFirstName() {
        return firstName.getText().toString();
    }

    @Override
    protected String getLastName() {
        return lastName.getText().toString();
    }

    @Override
    protected String getPhoneNumber() {
        return phone.getText().toString();
    }

    @Override
    protected String getMessage() {
        return message.getText().toString();
    }

    @Override
    protected void onValidationError(int errorCode) {
        String text;
        // An invalid e-mail has its own message. Every other code builds the please-enter text
        // plus a newline and the missing field's label.
        if (errorCode == EMAIL_NOT_CORRECT) {
            text = getString(R.string.invalid_email_message);
        } else {
            StringBuilder sb = new StringBuilder(getString(R.string.please_enter)).append('\n');
            // A code not matched below leaves only the please-enter line followed by the newline.
            if (errorCode == FIRST_NAME)
                sb.append(getString(R.string.form_first_name));
            else if (errorCode == LAST_NAME)
                sb.append(getString(R.string.form_last_name));
            else if (errorCode == EMAIL)
                sb.append(getString(R.string.email));
            else if (errorCode == MESSAGE)
                sb.append(getString(R.string.feedback_message_hint));
            text = sb.toString();
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(text);
        alert.setPositiveButton(R.string.ok, null);
        alert.show();
    }

    @Override
    protected void onFeedBackSendSuccess(String postivemessage) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Not cancelable, so the only way out is OK, which finishes the screen.
        alert.setCancelable(false);
        alert.setMessage(postivemessage);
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
        return ScreenNames.FEEDBACK_SCREEN;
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
