/*
 * Shows the about screen with a toolbar and slide menu, and uses pause, resume and focus changes
 * to tell when the app came back from the background. onPause, onResume and onWindowFocusChanged
 * share the shown and isAppWentToBg flags with the static OrderFlowTab.isFromOrderFLow. A resume
 * after a pause that no other screen marked as in-app navigation starts RedirectionActivity, but
 * only in country 6 with redirection turned on.
 */
package com.fenvivel;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBaseActivity;

import tracking.WelnobexTagManager;

public class AboutUsScreen extends WelnobexBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.about_us_screen);
            setFocToolBar(R.drawable.logo, getString(R.string.about), "");
            // Setting the shared flag tells the screen that opened this one, when it resumes, that
            // its pause was in-app navigation and no redirect is due.
            OrderFlowTab.isFromOrderFLow = true;
            includeSlideMenu(R.layout.activity_welnobex_menu, R.id.menu_frame, new FocMenuFragment());

        } catch (Exception e) {

            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected String getScreenName() {

        return "About us Screen";
    }

    @Override
    public void onServerError(VolleyError error) {

    }

    public boolean isAppWentToBg = false;
    public boolean isWindowFocused = false;
    private boolean shown = false;

    @Override
    public void onPause() {

        appplicationInBackground();
        super.onPause();
    }

    @Override
    public void onResume() {

        applicationWillEnterForeground();
        super.onResume();
    }

    /**
     * Does anything only after a pause set isAppWentToBg. Setting shown then blocks a second
     * redirect until the next focus change.
     */
    private void applicationWillEnterForeground() {

        if (isAppWentToBg) {

            isAppWentToBg = false;

            if (!shown && !OrderFlowTab.isFromOrderFLow) {

                OrderFlowTab.isFromOrderFLow = true;

                shown = true;
                if (GlobalDataModel.SelectedCountryId == 6) {

                    if (GlobalDataModel.FOCREDIRECTION.redirectApplication) {

                        Intent redirection = new Intent(this, RedirectionActivity.class);
                        startActivity(redirection);
                    }
                }
            }
        }
    }

    public void appplicationInBackground() {

        if (!shown) {

            WelnobexTagManager.dispatchTagManager();
            OrderFlowTab.isFromOrderFLow = false;
            isAppWentToBg = true;
        }
    }

    /**
     * Each focus change re-arms the check: shown is cleared, so the next onPause dispatches tags
     * and clears the shared flag.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        isWindowFocused = hasFocus;
        shown = false;
        isAppWentToBg = true;

        if (!hasFocus) {
            isWindowFocused = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
