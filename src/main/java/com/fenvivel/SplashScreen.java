/*
 * Runs the launch screen: before the base class's onCreate it sets the global app code, the shared
 * Volley request queue and the version, then it builds the layout and fills the shared
 * FocNavigation singleton with this app's view ids and drawables. After that, the base class
 * drives loading through the callbacks here. onLoadingCompleted routes to the next screen,
 * onLoadingFailed opens ConnectionLost, and the two update methods show store dialogs. Every
 * navigation path finishes the splash, so the back button never returns to it.
 * initialiseMarkettingTools starts the trackers and keeps a first-run flag in SharedPreferences.
 */
package com.fenvivel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.newrelic.agent.android.NewRelic;
import com.welnobex.helpers.FocNavigation;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexVolley;

import library.welnobex.com.talabatlib.SplashScreenModel;

import tracking.AppTracker;

public class SplashScreen extends SplashScreenModel {

    private ImageView loadingImage;
    private Button retry_button;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and the activity is finished, so a failing launch
        // closes the screen instead of leaving it half built.
        try {
            // The two literals always differ, so App is always set to 2 here.
            if ("Foc".equals("iFood"))
                GlobalDataModel.App = 3;
            else
                GlobalDataModel.App = 2;

            // These two calls run before super.onCreate, so the request queue and
            // GlobalConstants.Version are already set when the base class's own onCreate runs.
            WelnobexVolley.getRequestQueue(getApplicationContext());
            setVersion();
            super.onCreate(savedInstanceState);

            setContentView(R.layout.splash_screen);
            includeSlideMenu(R.layout.activity_welnobex_menu, R.id.menu_frame, new FocMenuFragment());
            // The singleton keeps these resource ids for later use, so other screens that use
            // FocNavigation find the header views and icons set up here.
            FocNavigation focNavigation = FocNavigation.getInstance();
            focNavigation.icon_id = R.id.icon;
            focNavigation.sidemenu_button_id = R.id.sidemenu;
            focNavigation.title_id = R.id.topHead;
            focNavigation.subhead_id = R.id.subHead;
            focNavigation.login_icon_id = R.id.nav_login;
            focNavigation.locale_id = R.id.nav_locale;
            focNavigation.subHeadLayout = R.id.subHead_navlayout;
            focNavigation.icon_small_drawable = R.drawable.logo_with_name;
            focNavigation.icon_large_drawable = R.drawable.logo_with_name;
            focNavigation.sidemenuIcon = R.drawable.icon_more;
            focNavigation.login_icon = R.drawable.icon_login2;
            focNavigation.locale_string = R.string.language;

            loadingImage = (ImageView) findViewById(R.id.animation);
            // The ImageView's background must be an AnimationDrawable. Any other drawable makes
            // this cast throw, and the catch below then finishes the activity.
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
            animationDrawable.start();

            retry_button = (Button) findViewById(R.id.retry_button);

            retry_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Retry starts a fresh SplashScreen with NEW_TASK and CLEAR_TASK. This clears
                    // the current task, so only the new instance remains and loading starts again
                    // from onCreate.
                    Intent splash = new Intent(SplashScreen.this, SplashScreen.class);
                    splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(splash);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
        }
        catch(Exception e){
            e.printStackTrace();
            finish();
        }


    }

    @Override
    public void onLoadingCompleted(String page) {

        // The route is chosen by the page name given by the caller. Any value that matches no
        // branch, null included, falls through to city selection. Every branch finishes the splash
        // so it leaves the back stack.
        if (page == "City Selection Screen") {

            Intent citySelection = new Intent(this, CitySelectionScreen.class);
            citySelection.putExtra("from", "Splash Screen");
            startActivity(citySelection);
            finish();

        } else if (page == "Area Selection Screen") {

            Intent areaSelection = new Intent(this, AreaSelectionScreen.class);
            areaSelection.putExtra("from", "Splash Screen");
            startActivity(areaSelection);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();

        } else if (page == "Home Screen") {

            Intent home = new Intent(this, FocHome.class);
            startActivity(home);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();

        } else {
            Intent citySelection = new Intent(this, CitySelectionScreen.class);
            citySelection.putExtra("from", "Splash Screen");
            startActivity(citySelection);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    @Override
    public void onServerError(VolleyError error) {

    }

    @Override
    public void onForceUpdatePopup(String message) {
        // The dialog has only an OK button, which opens the market_url from resources. Because
        // setCancelable(false) is set, back and outside taps cannot dismiss it, and nothing here
        // continues loading.
        AlertDialog.Builder ab = new AlertDialog.Builder(this);

        ab.setMessage(message);
        ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getResources().getString(R.string.market_url)));
                startActivity(intent);
            }
        });
        ab.setCancelable(false);

        ab.show();

    }

    @Override
    public void setVersion() {
        // Stores the version string in the global GlobalConstants.Version field.
        GlobalConstants.Version = "1.4";
    }

    @Override
    public void onLoadingFailed() {
        // A failed load replaces the splash with ConnectionLost. The splash is finished, so going
        // back from there does not return to it.
        Intent connectivity = new Intent(this, ConnectionLost.class);
        startActivity(connectivity);
        finish();
    }

    @Override
    protected void initialiseMarkettingTools() {
        boolean isFirstTime;
        SharedPreferences sharedPreferences = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), Context.MODE_PRIVATE);
        // The key is absent on the first launch, so true is passed then; from then on the stored
        // value is true and false is passed.
        isFirstTime = !sharedPreferences.getBoolean("isFirstTime", false);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The tracker gets the GTM container id, the bundled raw container and the first-run flag.
        AppTracker.initializeTrackers(this, getString(R.string.gtm_containerid), R.raw.gtm_container, isFirstTime);
        NewRelic.withApplicationToken("NEWRELIC_APP_TOKEN_PLACEHOLDER").start(getApplication());

        // Remember that the trackers have been initialised once
        editor.putBoolean("isFirstTime", true);
        // commit writes synchronously, so the flag is on disk before the method returns.
        editor.commit();
    }

    @Override
    protected void showNormalUpdate(String forceUpdateString, final String redirect) {
        //Show the dialog here

        AlertDialog.Builder ab = new AlertDialog.Builder(this);


        ab.setMessage(forceUpdateString);
        // OK opens the store, while Cancel passes the given redirect to onLoadingCompleted.
        // Skipping the update therefore continues to the same screen a normal load would reach. As
        // with the forced update, the dialog cannot be dismissed any other way.
        ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.market_url)));
                startActivity(intent);

            }
        });

        ab.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                onLoadingCompleted(redirect);

            }
        });
        ab.setCancelable(false);

        ab.show();
    }

    @Override
    protected String getScreenName() {
        return "Splash Screen";
    }
}
