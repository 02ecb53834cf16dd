/*
 * Abstract base activity built on a sliding-menu activity that every screen extends to get a side
 * menu, a toolbar wired from the view ids held in the FocNavigation singleton, two reusable
 * loading dialogs, and a Volley error listener that shows a toast. It also ties Appboy and
 * tracking to the lifecycle in a fixed order: onStart opens a session, onResume registers in-app
 * messages and logs the page, onPause unregisters them and dispatches tags, and onStop closes the
 * session. Subclasses must supply getScreenName. They must also set a content view holding the
 * FocNavigation ids before calling setFocToolBar.
 */
package com.welnobex.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.AnyRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import tracking.AppTracker;
import tracking.WelnobexTagManager;

public abstract class WelnobexBaseActivity extends SlidingActivity implements Welnobex {


    /**
     * Created on the first showProgressDialog and reused after that. Dismissing it or checking it
     * before the first show is a no-op or returns false instead of throwing.
     */
    private ProgressDialog progressDialog;
    /**
     * Separate from progressDialog: only startLodingPopup and stopLodingPopup use it, and the
     * error listener closes it through stopLodingPopup.
     */
    private CustomDialog dialog;
    /**
     * Set in onStart when Appboy opens a new session, then cleared in onResume, so in-app messages
     * are refreshed at most once per opened session.
     */
    private boolean mRefreshData;

    public void includeSlideMenu(@AnyRes int menu_layout,@AnyRes int menu_frame,Fragment menuFragment) {

        setBehindContentView(menu_layout);

        // The offset is fixed at 300 whatever the screen width.
        getSlidingMenu().setBehindOffset(300);
        // Only an exact "ar-KW" moves the menu to the right side; any other language keeps the
        // default side. A null SelectedLanguage would throw here.
        if(GlobalDataModel.SelectedLanguage.equals("ar-KW"))
        getSlidingMenu().setMode(SlidingMenu.RIGHT);

        getSupportFragmentManager().beginTransaction().replace(menu_frame, menuFragment).commit();

    }

    /**
     * An Helper Method to show progress dialog
     */
    public void showProgressDialog(){
        if(progressDialog==null){
            progressDialog=new ProgressDialog(WelnobexBaseActivity.this);
        }
        progressDialog.show();
    }

    /**
     *  An Helper Method to dismiss progress dialog
     */
    public void dismissProgressDialog(){
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    public boolean isProgressDialogShowing(){
        return progressDialog!=null && progressDialog.isShowing();
    }

    public void openSlideMenu()
    {
        // The keyboard is hidden first so it does not stay over the menu. With no focused view
        // there is no window token, so that step is skipped.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null && getCurrentFocus()!=null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // toggle flips the current state, so calling this while the menu is open closes it.
        getSlidingMenu().toggle();
    }

    public void closeSlideMenu()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null && getCurrentFocus()!=null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // This is a toggle too, so it only closes the menu when the menu is open.
        getSlidingMenu().toggle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An open menu is closed on stop, so the activity comes back with its content showing. The
        // session close pairs with openSession in onStart.
        if(getSlidingMenu().isMenuShowing())
       getSlidingMenu().toggle(true);
        Appboy.getInstance(this).closeSession(this);
    }


    public void setFocToolBar(@DrawableRes int foc_logo, String title, boolean showEdit){

        FocNavigation focNavigation=FocNavigation.getInstance();
        // Each findViewById uses an id from FocNavigation. An id that is unset or missing from the
        // current layout gives null, and the first call on it throws.
        ImageView logo=(ImageView)findViewById(focNavigation.icon_id);
        logo.setImageResource(foc_logo);

        TextView title_txt=(TextView)findViewById(focNavigation.title_id);
        TextView subhead_txt=(TextView)findViewById(focNavigation.subhead_id);
        Button login=(Button)findViewById(focNavigation.login_icon_id);
        Button locale_btn=(Button)findViewById(focNavigation.locale_id);
        Button sideMenu=(Button)findViewById(focNavigation.sidemenu_button_id);

        // An empty title hides the title view. Any other title makes the subHeadLayout visible
        // instead, and title_txt keeps its visibility.
        if(title.length()==0){
            title_txt.setVisibility(View.GONE);
        }else{
            View subHead_navlayout=findViewById(focNavigation.subHeadLayout);
            subHead_navlayout.setVisibility(View.VISIBLE);
        }
        // This overload always hides the sub heading, whatever the title.
        subhead_txt.setVisibility(View.GONE);

        title_txt.setText(title);


        locale_btn.setVisibility(View.GONE);
        login.setVisibility(View.GONE);

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSlideMenu();
            }
        });
        sideMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSlideMenu();
            }
        });
    }

    /***
     * Set Navigation TollBar Method with two string Value
     * @param foc_logo  - logo drawable id
     * @param title - title text
     * @param subTitle - Sub title text
     */
    public void setFocToolBar(@DrawableRes int foc_logo,String title, String subTitle){


        // Same lookups as the overload above, but here the subtitle decides whether the sub
        // heading shows. For example, ("Cart", "") shows subHeadLayout with "Cart" and hides the
        // sub heading.
        FocNavigation focNavigation=FocNavigation.getInstance();
        ImageView logo=(ImageView)findViewById(focNavigation.icon_id);
        logo.setImageResource(foc_logo);

        TextView title_txt=(TextView)findViewById(focNavigation.title_id);
        TextView subhead_txt=(TextView)findViewById(focNavigation.subhead_id);
        Button login=(Button)findViewById(focNavigation.login_icon_id);
        Button locale_btn=(Button)findViewById(focNavigation.locale_id);
        Button sideMenu=(Button)findViewById(focNavigation.sidemenu_button_id);

        if(title.length()==0){
            title_txt.setVisibility(View.GONE);
        }else{
            View subHead_navlayout=findViewById(focNavigation.subHeadLayout);
            subHead_navlayout.setVisibility(View.VISIBLE);
        }
        if(subTitle.length()==0){
            subhead_txt.setVisibility(View.GONE);
        }else{
            subhead_txt.setVisibility(View.VISIBLE);
        }

        title_txt.setText(title);
        subhead_txt.setText(subTitle);
        // The login and locale listeners are attached but both buttons are hidden below, so they
        // only fire if a caller shows the buttons later.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(WelnobexBaseActivity.this, "Login Button Clicked", Toast.LENGTH_LONG).show();
            }
        });
        locale_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(WelnobexBaseActivity.this,"Login Button Clicked",Toast.LENGTH_LONG).show();
            }
        });
        locale_btn.setVisibility(View.GONE);
        login.setVisibility(View.GONE);

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSlideMenu();
            }
        });

        sideMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSlideMenu();
            }
        });



    }


    /***
     * Set Navigation TollBar Method with two string Value
     * @param foc_logo  - logo drawable id
     * @param title - title string id
     * @param subtitle - Sub title string id
     */
    public void setFocToolBar(@DrawableRes int foc_logo,@AnyRes int title,@AnyRes int subtitle){
        // Both ids are resolved through Resources, so an invalid id throws
        // Resources.NotFoundException before any view is touched.
        setFocToolBar(foc_logo,getResources().getString(title),getResources().getString(subtitle));
    }

    /***
     * Set Navigation TollBar Method with one string Value and the value will place as title
     * @param foc_logo  - logo drawable id
     * @param title - title string id
     */
    public void setFocToolBar(@DrawableRes int foc_logo,@AnyRes int title){
        // Passing "" as the subtitle means the sub heading is always hidden.
        setFocToolBar(foc_logo,getResources().getString(title),"");
    }

    /**
     * Return the Error Listener for Network call with basic error messages
     * @return
     */
    public Response.ErrorListener onRequestError() {
       return new Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError volleyError) {
               // The loading popup is closed first so it does not stay up after a failed request.
               // progressDialog is not touched here.
               stopLodingPopup();
               showRequestError(WelnobexBaseActivity.this, volleyError);
           }
       };
    }

    /**
     * A toast for server, network and authentication errors; any other error prints its stack trace.
     */
    static void showRequestError(Context context, VolleyError volleyError) {
        // Volley's NoConnectionError extends NetworkError, so it gets the connectivity toast.
        // Errors such as timeouts and parse errors reach the last branch.
        if (volleyError instanceof ServerError) {
            Log.d("Server Error", "Server Error");
            Toast.makeText(context, "Server Error", Toast.LENGTH_LONG).show();

        } else if (volleyError instanceof NetworkError) {
            Log.d("Network Error", "NetWork Error");
            Toast.makeText(context, "Network Connectivity Error", Toast.LENGTH_LONG).show();

        } else if (volleyError instanceof AuthFailureError) {
            Log.d("Auth Failure Error", "Auth Failure Error");
            Toast.makeText(context, "Authentication Failure", Toast.LENGTH_LONG).show();
        }else{
            // Those other errors show nothing to the user; they are only written to the log as a
            // stack trace.
            volleyError.printStackTrace();
        }
    }

    public void startLodingPopup(){
        if(dialog==null){
            dialog=new CustomDialog(WelnobexBaseActivity.this);
        }
        dialog.show();
    }

    public void stopLodingPopup(){
      if(dialog!=null){
          dialog.dismiss();
      }
    }

    /**
     * Empty by default; subclasses override it to react.
     */
    @Override
    public void onNetworkError() {

    }

    @Override
    public void onDataError() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // openSession returns true only when a new session starts, which marks in-app messages for
        // a refresh on the next resume.
        if (Appboy.getInstance(this).openSession(this)) {
            mRefreshData = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getScreenName from the subclass is logged on every resume, not only on the first open.
        AppTracker.onPageOpen(this, getScreenName());
        AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);
        if (mRefreshData) {
            Appboy.getInstance(this).requestInAppMessageRefresh();
            mRefreshData = false;
        }
    }


    @Override public void onPause() {
        super.onPause();
        // Unregistering here mirrors the registration in onResume, so the in-app message manager
        // is only held while the activity is in the foreground.
        AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(this);
        WelnobexTagManager.dispatchTagManager();
    }

    /**
     * Returns the name that onResume passes to AppTracker.onPageOpen.
     */
    protected abstract String getScreenName();

}
