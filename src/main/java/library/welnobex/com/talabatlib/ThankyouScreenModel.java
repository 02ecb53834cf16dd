/*
 * Posts thank-you feedback to the server and decides when to offer an app-store rating popup,
 * leaving the screen's views to subclasses through abstract hooks. The rating state lives in the
 * app's private SharedPreferences under two keys: a "RatingPopupShown" flag set by appRated, and a
 * "RatingPopupRemindLater" date in dd/MM/yyyy form. That date is written by showPopupLater (7 days
 * ahead) or dntShowPopup (30 days ahead). showGoolgePlayRatingPopupIfAplicable reads both keys to
 * decide whether to call showGooglePlayRatingPopup.
 */
package library.welnobex.com.talabatlib;

import JsonModels.Response.FeedBackThankyouRM;

import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.welnobex.helpers.AppUrls;
import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GsonRequest;
import com.welnobex.helpers.WelnobexBaseActivity;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.FeedbackThankyou;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ThankyouScreenModel extends WelnobexBaseActivity {




    public void submitRating(FeedbackThankyou feedbackThankyou) {
        Gson gson = new Gson();
        JSONObject request = null;
        String json = gson.toJson(feedbackThankyou);
        try {
            // The model goes to a JSON string and back into a JSONObject because the request takes
            // a JSONObject body; if parsing fails, request stays null and the POST is still queued
            // with it.
            request = new JSONObject(json);//creating jsonobject from model

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is parsed into FeedBackThankyouRM; failures go to the inherited
        // onRequestError() listener instead of onFeedbackResponse.
        GsonRequest<FeedBackThankyouRM> myReq = new GsonRequest<FeedBackThankyouRM>(Request.Method.POST,
                AppUrls.THANKYOU_FEEDBACK,
                FeedBackThankyouRM.class, null,
                request,
                onFeedbackResponse(),
                onRequestError());
        WelnobexVolley.addToRequestQueue(myReq);
    }

    private Response.Listener<FeedBackThankyouRM> onFeedbackResponse() {
        return new Response.Listener<FeedBackThankyouRM>() {
            @Override
            public void onResponse(FeedBackThankyouRM response) {
                // On success the loading popup is closed before control passes to the subclass.
                stopLodingPopup();
                onRatingSubmitted();
            }
        };
    }

    public abstract void onRatingSubmitted();

    public abstract void showCampaignViews(boolean isCampaignActive, int campaignType, String campaignUrl);

    public abstract void hideOrShowViews(boolean isFirstOrder);


    protected void showGoolgePlayRatingPopupIfAplicable(boolean isFirstOrder ) {
        boolean showPopup =false;
        SharedPreferences sharedPreferences= getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(),MODE_PRIVATE);
        boolean popupShown =     sharedPreferences.getBoolean("RatingPopupShown",false);
        String remindMeDateStr = sharedPreferences.getString("RatingPopupRemindLater","");
        // With no stored remind date the flag alone decides, so a user who has not rated sees the
        // popup at once.
        if(!remindMeDateStr.equals("")&& !popupShown)
        {
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            Date remindMeDate = null;



            try {
                remindMeDate = df.parse(remindMeDateStr);
                Date currDate = new Date();
                // The parsed date is midnight at the start of that day, so a reminder saved on day
                // 1 for day 8 lets the popup appear from the first moment of day 8.
                if(currDate.after(remindMeDate))
                    showPopup =true;
                else
                    showPopup =false;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
            if(popupShown)
                showPopup =false;
            else
                showPopup =true;
        // A first order never gets the popup, whatever the stored state.
        if(showPopup&& !isFirstOrder)
            showGooglePlayRatingPopup();

    }

    protected void dntShowPopup() {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date remindMeDate = new Date();

                 Calendar cal = Calendar.getInstance();
        cal.setTime(remindMeDate);
        // Pushes the reminder 30 days past now; only the day survives, because the format drops
        // the time.
        cal.add(Calendar.DATE, 30);
        remindMeDate = cal.getTime();
        String remindMeDateStr = df.format(remindMeDate);
        SharedPreferences sharedPreferences =          getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), MODE_PRIVATE);


        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("RatingPopupRemindLater",remindMeDateStr);
        editor.commit();
    }

    protected void showPopupLater() {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date remindMeDate = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(remindMeDate);
        // Works like dntShowPopup but 7 days out; both write the same key, so the last call wins.
        cal.add(Calendar.DATE, 7);
        remindMeDate = cal.getTime();
        String remindMeDateStr = df.format(remindMeDate);
        SharedPreferences preferences = getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("RatingPopupRemindLater", remindMeDateStr);
        editor.commit();





    }

    protected void appRated() {
        SharedPreferences sharedPreferences =          getSharedPreferences(GlobalConstants.PrefsConstants.getNAME(), MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        // Once set, this flag hides the popup for good, since the check shows it only while the
        // flag is false.
        ed.putBoolean("RatingPopupShown",true);
        ed.commit();
    }

    public abstract void showGooglePlayRatingPopup();

    public abstract void gotoHome();
}
