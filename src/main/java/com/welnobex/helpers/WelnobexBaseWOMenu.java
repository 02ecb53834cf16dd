/*
 * Base activity for screens without a side menu. It fills a shared toolbar whose view ids come
 * from FocNavigation, supplies a Volley error listener, and keeps one CustomDialog as a loading
 * popup. It also ties Appboy sessions, in-app message registration and page tracking to lifecycle
 * callbacks. When onStart opens a new Appboy session it sets a flag, and the next onResume
 * refreshes in-app messages once; onPause and onStop undo the registration and close the session.
 * Subclasses must supply getScreenName and may override the two toolbar click hooks.
 */
package com.welnobex.helpers;

import android.support.annotation.AnyRes;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

import tracking.AppTracker;
import tracking.WelnobexTagManager;

public abstract class WelnobexBaseWOMenu extends AppCompatActivity implements Welnobex {
    /**
     * Page type codes for setFocToolBar; any value other than NORMAL and CITY_SELECTION, HOMEPAGE
     * included, hides both locale and login buttons in the first step.
     */
    public static final int HOMEPAGE = 0;
    public static final int NORMAL = 1;
    public static final int WO_LOGIN_LOCALE = 2;
    public static final int CITY_SELECTION = 3;
    /**
     * Created lazily on first show and reused afterwards by both show methods and both dismiss
     * methods.
     */
    private CustomDialog dialog;
    /**
     * Set in onStart when openSession returns true and cleared in onResume after the refresh
     * request, so each new session triggers at most one refresh.
     */
    private boolean mRefreshData;


    /**
     * Step order sets the final button state. The page type applies first, then a non-null token
     * shows locale and hides login, then WO_LOGIN_LOCALE hides both. title and subhead must be
     * non-null, and an empty string hides its view.
     */
    public void setFocToolBar(@DrawableRes int foc_logo, String title, String subhead, int pageType) {
        FocNavigation focNavigation = FocNavigation.getInstance();

        ImageView logo = (ImageView) findViewById(focNavigation.icon_id);
        TextView title_txt = (TextView) findViewById(focNavigation.title_id);
        TextView subhead_txt = (TextView) findViewById(focNavigation.subhead_id);
        subhead_txt.setVisibility(View.GONE);
        Button login = (Button) findViewById(focNavigation.login_icon_id);
        Button locale_btn = (Button) findViewById(focNavigation.locale_id);
        Button sideMenu = (Button) findViewById(focNavigation.sidemenu_button_id);
        // The side menu button is hidden on every call and nothing in this method shows it again.
        sideMenu.setVisibility(View.GONE);
        if (pageType == WelnobexBaseWOMenu.NORMAL) {

            locale_btn.setVisibility(View.VISIBLE);

            login.setVisibility(View.VISIBLE);

        } else if (pageType == WelnobexBaseWOMenu.CITY_SELECTION) {
            locale_btn.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
        } else {

            locale_btn.setVisibility(View.GONE);
            login.setVisibility(View.GONE);

        }
        // A nonempty title leaves title_txt's visibility as it is and instead makes the view with
        // id subHeadLayout visible.
        if (title.length() == 0) {
            title_txt.setVisibility(View.GONE);
        } else {

            View subHeadLayout = findViewById(focNavigation.subHeadLayout);
            subHeadLayout.setVisibility(View.VISIBLE);
        }
        if (subhead.length() == 0) {
            subhead_txt.setVisibility(View.GONE);
        } else {
            subhead_txt.setVisibility(View.VISIBLE);
        }
        // Example: NORMAL with a token gives locale visible and login gone; CITY_SELECTION without
        // a token gives the same; WO_LOGIN_LOCALE with a token hides both because the next check
        // runs last.
        if (GlobalDataModel.token != null) {
            locale_btn.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
        }
        if (pageType == WelnobexBaseWOMenu.WO_LOGIN_LOCALE) {
            locale_btn.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
        }
        title_txt.setText(title);
        subhead_txt.setText(subhead);

        logo.setImageResource(foc_logo);

        // Listeners are attached even when the buttons are hidden; taps go to the overridable
        // hooks, which do nothing in this class.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navBarLoginButtonClicked();
            }
        });
        locale_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navBarLocaleButtonClicked();
            }
        });


    }

    public void setFocToolBar(@DrawableRes int foc_logo, @AnyRes int title) {
        // title is a string resource id resolved through getResources; the empty subhead hides the
        // subhead view.
        setFocToolBar(foc_logo, getResources().getString(title), "", NORMAL);
    }

    public void setFocToolBar(@DrawableRes int foc_logo) {
        // Both strings are empty, so the title and subhead views are hidden and only the logo and
        // NORMAL button rules apply.
        setFocToolBar(foc_logo, "", "", NORMAL);
    }

    /**
     * Empty hook that subclasses override to react to the toolbar login button.
     */
    public void navBarLoginButtonClicked() {
    }

    public void navBarLocaleButtonClicked() {
    }

    /**
     * Each call builds a new listener. It closes the loading popup for every error; errors other
     * than server, network and auth failure print a stack trace and show no toast.
     */
    public Response.ErrorListener onRequestError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopLodingPopup();
                if (error instanceof ServerError) {
                    Log.d("Server Error", "Server Error");
                    // The toast uses the enclosing activity as its context, so it needs that
                    // activity to still be usable when the error arrives.
                    Toast.makeText(WelnobexBaseWOMenu.this, "Server Error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Log.d("Network Error", "NetWork Error");
                    Toast.makeText(WelnobexBaseWOMenu.this, "NetWork Connectivity Error", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d("Auth Failure Error", "Auth Failure Error");
                    Toast.makeText(WelnobexBaseWOMenu.this, "Authentication Failure", Toast.LENGTH_LONG).show();
                } else {
                    error.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onDataError() {

    }

    /**
     * Performs the same steps as startLodingPopup; repeated calls reuse the single dialog
     * instance.
     */
    public void showDialog() {
        if (dialog == null)
            dialog = new CustomDialog(this);

        dialog.show();
    }

    /**
     * Does nothing when no dialog has been created yet, so calling it before any show is harmless.
     */
    public void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    public boolean isDialogShowing() {
        // Returns false before the first show call, because the dialog has not been created yet.
        return dialog != null && dialog.isShowing();
    }

    public void startLodingPopup() {
        if (dialog == null)
            dialog = new CustomDialog(this);

        dialog.show();
    }

    public void stopLodingPopup() {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // openSession's return value decides whether the next onResume requests an in-app message
        // refresh.
        if (Appboy.getInstance(this).openSession(this)) {
            mRefreshData = true;
        }
    }

    protected abstract String getScreenName();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this activity records another page open under the
        // subclass's screen name.
        AppTracker.onPageOpen(this, getScreenName());

        // Paired with the unregister call in onPause so only the foreground activity receives
        // in-app messages.
        AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);

        if (mRefreshData) {
            Appboy.getInstance(this).requestInAppMessageRefresh();
            mRefreshData = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the session opened in onStart, then dispatches queued tag manager data.
        Appboy.getInstance(this).closeSession(this);
        WelnobexTagManager.dispatchTagManager();
    }
}
