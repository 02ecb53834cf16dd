package com.fenvivel;

import android.app.Activity;
import android.content.Intent;

import com.welnobex.helpers.GlobalDataModel;

import tracking.WelnobexTagManager;

/**
 * The back-from-background check the screens of this package keep: coming back to a screen from the
 * background opens RedirectionActivity when the landing asked for it in country 6. A screen calls it
 * from its onPause, onResume and onWindowFocusChanged, and from onActivityResult where it starts screens.
 */
class BackgroundRedirection {

    private boolean isAppWentToBg = false;
    private boolean shown = false;

    void onPause() {
        if (!shown) {
            WelnobexTagManager.dispatchTagManager();
            OrderFlowTab.isFromOrderFLow = false;
            isAppWentToBg = true;
        }
    }

    void onResume(Activity screen) {
        if (isAppWentToBg) {
            isAppWentToBg = false;
            if (!shown && !OrderFlowTab.isFromOrderFLow) {
                OrderFlowTab.isFromOrderFLow = true;
                shown = true;
                if (GlobalDataModel.SelectedCountryId == 6 && GlobalDataModel.FOCREDIRECTION.redirectApplication) {
                    Intent redirection = new Intent(screen, RedirectionActivity.class);
                    screen.startActivity(redirection);
                }
            }
        }
    }

    /** Coming back from a screen this one started is not coming back from the background. */
    void onActivityResult() {
        shown = true;
    }

    void onWindowFocusChanged() {
        shown = false;
        isAppWentToBg = true;
    }
}
