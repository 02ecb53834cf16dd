/*
 * Offers one retry button that restarts SplashScreen as the root of a new task, with a fade
 * transition.
 */
package com.fenvivel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.welnobex.helpers.WelnobexBaseWOMenu;

/**
 * Shown when the splash's requests fail; retry starts the splash again in a fresh task.
 */
public class ConnectionLost extends WelnobexBaseWOMenu {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connection_lost);
        setFocToolBar(R.drawable.logo_with_name, "", "", WO_LOGIN_LOCALE);

        Button retry = (Button) findViewById(R.id.retry_button);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent splash = new Intent(ConnectionLost.this, SplashScreen.class);
                // CLEAR_TASK with NEW_TASK finishes this screen and everything under it, so back
                // from the splash cannot return here.
                splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(splash);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    @Override
    public void onServerError(VolleyError error) {

    }

    @Override
    protected String getScreenName() {
        // A literal name, unlike the ScreenNames constants the other screens return.
        return "Connection Lost Screen";
    }
}
