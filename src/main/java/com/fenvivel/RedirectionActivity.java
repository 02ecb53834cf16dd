/*
 * Opens the other app when the user taps the open button: through its custom URI when its package
 * is installed, otherwise through its store page. It then closes every activity of this task.
 * Leaving by the close button or by Back is allowed only while FOCREDIRECTION.isCancelable is
 * true.
 */
package com.fenvivel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBaseWOMenu;

/**
 * Tells country-6 users to move to the Welnobex app: opens it (or its store page). The user may
 * close this screen and stay only when the landing says FOCREDIRECTION.isCancelable.
 */
public class RedirectionActivity extends WelnobexBaseWOMenu {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redirection_screen);
        setFocToolBar(R.drawable.logo_with_name, "", "", WO_LOGIN_LOCALE);

        Button open = (Button) findViewById(R.id.redirect_open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The same package name from R.string.update_app_name serves both the installed
                // check and the store link, so the two cannot point at different apps.
                if (isWelnobexInstalled()) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("welnobex://?s=foc"));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + getString(R.string.update_app_name) + "&referrer=welnobex://?s=foc"));
                }
                startActivity(intent);
                // finishAffinity ends this activity and the ones below it in the task, so coming
                // back later does not land on a previous screen of this app.
                ActivityCompat.finishAffinity(RedirectionActivity.this);
            }
        });

        Button close = (Button) findViewById(R.id.redirect_close);
        // The flag is read once here, so the button does not change if the flag changes later;
        // onBackPressed reads it again on each press.
        close.setVisibility(GlobalDataModel.FOCREDIRECTION.isCancelable ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean isWelnobexInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when no such package is installed; the
            // returned info is ignored, so the GET_ACTIVITIES flag does not affect the answer.
            getPackageManager().getPackageInfo(getString(R.string.update_app_name), PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Without isCancelable the only way on is the other app.
        if (GlobalDataModel.FOCREDIRECTION.isCancelable) {
            super.onBackPressed();
        }
    }

    @Override
    public void onServerError(VolleyError error) {

    }

    @Override
    protected String getScreenName() {
        return "Redirection Screen";
    }
}
