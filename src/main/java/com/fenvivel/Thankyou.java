/*
 * Shows the order confirmation screen. onCreate reads the first-order flag, the transaction id and
 * a campaign JSON from the launching Intent, then passes them to the campaign, feedback-form and
 * Play-rating steps. Send submits a star rating and shows a loading popup. The base class then
 * calls onRatingSubmitted, which stops the popup and swaps the form for a thank-you note. Home
 * clears back to FocHome.
 */
package com.fenvivel;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import lorviro.Cart;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import datamodels.Campaign;
import datamodels.FeedbackThankyou;

import library.welnobex.com.talabatlib.ThankyouScreenModel;

public class Thankyou extends ThankyouScreenModel {

    private Button send, home;
    private View first_order_feedback, thankyou_campaign_layout;
    private RatingBar ratingBar;
    private TextView ratingText, thankyou_feedback_submit;
    /**
     * Both fields are overwritten from Intent extras in onCreate. The same defaults (true, 0)
     * apply when an extra is missing.
     */
    boolean isFirstOrder = true;
    int transactionId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thankyou);
        setFocToolBar(R.drawable.logo_separate, getString(R.string.confirmation), "");
        includeSlideMenu(R.layout.activity_welnobex_menu, R.id.menu_frame, new FocMenuFragment());

        send = (Button) findViewById(R.id.send);
        home = (Button) findViewById(R.id.home);
        ratingBar = (RatingBar) findViewById(R.id.feedback_rating);
        ratingText = (TextView) findViewById(R.id.feedback_txt);
        first_order_feedback = findViewById(R.id.first_order_feedback);
        thankyou_feedback_submit = (TextView) findViewById(R.id.thankyou_feedback_submit);

        Cart.getInstance();
        Cart.resign(this);
        thankyou_campaign_layout = findViewById(R.id.thankyou_campaign_layout);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A rating of 0 means no star was chosen. In that case only a validation alert
                // appears, and its OK button just dismisses it. The listener reads transactionId
                // when clicked, so it gets the value set later in onCreate from the extra.
                if (ratingBar.getRating() > 0) {
                    FeedbackThankyou feedbackThankyou = new FeedbackThankyou(transactionId, ratingBar.getRating(), ratingText.getText().toString());
                    // The loading popup is shown after the request is handed off and stays until
                    // onRatingSubmitted stops it.
                    submitRating(feedbackThankyou);
                    startLodingPopup();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Thankyou.this);
                    builder.setMessage(R.string.rating_validation_message);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();
                }
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoHome();
            }
        });
        isFirstOrder = getIntent().getBooleanExtra("isFirstOrder", true);
        transactionId = getIntent().getIntExtra("transactionId", 0);
        String campaignString = getIntent().getStringExtra("campaign");

        Gson gson = new Gson();
        // The campaign extra is JSON for Campaign. Its active flag, type and URL decide whether
        // the campaign banner appears.
        final Campaign campaign = gson.fromJson(campaignString, Campaign.class);

        showCampaignViews(campaign.isCampaignActive, campaign.campaignType, campaign.campaignUrl);


        // The feedback form shows for a first order only.
        hideOrShowViews(isFirstOrder);

        showGoolgePlayRatingPopupIfAplicable(isFirstOrder);
    }

    @Override
    public void onRatingSubmitted() {

        stopLodingPopup();
        first_order_feedback.setVisibility(View.GONE);
        thankyou_feedback_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOrShowViews(boolean isFirstOrder) {
        if (isFirstOrder) {
            first_order_feedback.setVisibility(View.VISIBLE);
        } else {
            first_order_feedback.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCampaignViews(boolean isCampaignActive, int campaignType, final String campaignUrl) {

        // The banner is shown only when the campaign is active and its type is 10. Otherwise its
        // visibility is left as the layout defines it. Find out more opens campaignUrl with
        // ACTION_VIEW.
        if (isCampaignActive && campaignType == 10) {
            thankyou_campaign_layout.setVisibility(View.VISIBLE);
            Button findoutmore = (Button) findViewById(R.id.findoutmore);
            findoutmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(campaignUrl));
                    startActivity(browserIntent);

                }
            });
        }

    }


    @Override
    public void gotoHome() {
        Intent home_intent = new Intent(this, FocHome.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing FocHome in the task is reused and the
        // activities above it are removed, rather than a second home being stacked.
        home_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home_intent);
        finish();
    }


    @Override
    public void onServerError(VolleyError error) {

    }

    @Override
    public void showGooglePlayRatingPopup() {
        AlertDialog.Builder googlePlayAlert = new AlertDialog.Builder(this);
        googlePlayAlert.setMessage(R.string.rateapp);
        // Each button reports the user's choice to the base class: appRated, showPopupLater or
        // dntShowPopup. Dismissing with back calls none of them. NO_HISTORY and
        // CLEAR_WHEN_TASK_RESET keep the store page out of this app's history.
        googlePlayAlert.setPositiveButton(R.string.rateapp_givestars, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                appRated();
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(getString(R.string.market_url)));
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(goToMarket);
            }
        });
        googlePlayAlert.setNeutralButton(getString(R.string.rateapp_remindlater), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPopupLater();
            }
        });
        googlePlayAlert.setNegativeButton(getString(R.string.rateapp_nothanks), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dntShowPopup();
            }
        });
        googlePlayAlert.show();
    }


    @Override
    protected String getScreenName() {
        return "Checkout Confirmation Screen";
    }
}
