/*
 * Builds one header per choice section and one checkable row per choice from the BenefitItem
 * passed in the intent. Row taps add or remove the choice in a per-section ChoiceSection that the
 * item itself keeps. Each change is written back to the item and the price is refreshed. Done
 * returns the item only when every mandatory section has a choice. Close returns RESULT_CANCELED.
 */
package com.fenvivel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welnobex.helpers.WelnobexBaseWOMenu;

import datamodels.BenefitItem;
import datamodels.ChoiceItem;
import datamodels.ChoiceSection;

import tracking.ScreenNames;

/**
 * Choice picking for a promotion's free item (extra "BenefitItem", JSON); returns the item with
 * its chosen choices as JSON in "selectedFreeItem". Same rules as ItemDetailsScreen: mandatory
 * sections and a section's maxQuantity.
 */
public class FreeItemDetails extends WelnobexBaseWOMenu {

    private BenefitItem benefitItem;
    private TextView price;
    private final BackgroundRedirection backgroundRedirection = new BackgroundRedirection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.free_item_details);
            setFocToolBar(R.drawable.logo_separate, getString(R.string.select_free_item), "", WO_LOGIN_LOCALE);
            OrderFlowTab.isFromOrderFLow = true;
            // If the extra is missing, Gson returns null and the next line throws. The catch below
            // then finishes the screen.
            benefitItem = new Gson().fromJson(getIntent().getStringExtra("BenefitItem"), BenefitItem.class);

            ((TextView) findViewById(R.id.free_details_name)).setText(benefitItem.name);
            price = (TextView) findViewById(R.id.free_details_price);
            // Shows the item's price before any choice is changed.
            showPrice();

            LinearLayout choicesLayout = (LinearLayout) findViewById(R.id.free_details_choices);
            LayoutInflater inflater = getLayoutInflater();
            // Headers and rows go into one linear layout in section order, each header followed by
            // its own choices.
            for (ChoiceSection section : benefitItem.choiceSections) {
                View header = inflater.inflate(R.layout.free_item_choice_section, choicesLayout, false);
                // A trailing " *" marks a mandatory section, as on the item details screen.
                ((TextView) header.findViewById(R.id.free_section_name)).setText(section.isMandatoryChoiceSection() ? section.name + " *" : section.name);
                ((TextView) header.findViewById(R.id.free_section_selection)).setText(section.selectionText);
                choicesLayout.addView(header);
                for (ChoiceItem choice : section.itemChoices) {
                    choicesLayout.addView(createChoiceRow(inflater, choicesLayout, section, choice));
                }
            }

            Button close = (Button) findViewById(R.id.free_details_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            Button done = (Button) findViewById(R.id.free_details_done);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (benefitItem.isAllMantatoryChoiceSelected()) {
                        Intent data = new Intent();
                        data.putExtra("selectedFreeItem", new Gson().toJson(benefitItem));
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(FreeItemDetails.this);
                        alert.setMessage(R.string.please_select_madatory_choices);
                        alert.setPositiveButton(R.string.ok, null);
                        alert.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Builds one choice row. The checkbox state decides whether a tap adds or removes the choice.
     * Adding creates the section's selection on first use and refuses once maxQuantity is reached.
     * For example, with maxQuantity 2 and two choices already picked, a third tap shows the
     * message with "##" replaced by 2 and changes nothing.
     */
    private View createChoiceRow(LayoutInflater inflater, LinearLayout parent, final ChoiceSection section, final ChoiceItem choice) {
        View row = inflater.inflate(R.layout.free_item_choice_row, parent, false);
        ((TextView) row.findViewById(R.id.free_choice_name)).setText(choice.name);
        ((TextView) row.findViewById(R.id.free_choice_price)).setText(choice.getDisplayItemChoicePice());
        final CheckBox check = (CheckBox) row.findViewById(R.id.free_choice_check);
        // The initial tick comes from the item's stored selections, so choices already in the
        // passed item appear checked.
        check.setChecked(benefitItem.isChoiceItemSelected(section.id, choice.id));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceSection selected = benefitItem.getSelectedChoiceForSectionId(section.id);
                if (!check.isChecked()) {
                    if (selected == null) {
                        selected = ChoiceSection.createSelectedChoiceSection(section);
                    } else if (selected.maxQuantity > 0 && selected.itemChoices.size() == selected.maxQuantity) {
                        // A maxQuantity of 0 or less means no limit.
                        AlertDialog.Builder alert = new AlertDialog.Builder(FreeItemDetails.this);
                        alert.setMessage(getString(R.string.you_cannot_select_more_items).replace("##", selected.maxQuantity + ""));
                        alert.setPositiveButton(R.string.ok, null);
                        alert.show();
                        // Returning here skips the write-back and the price refresh, because
                        // nothing changed.
                        return;
                    }
                    selected.itemChoices.add(choice);
                    check.setChecked(true);
                } else {
                    if (selected != null) {
                        // Only the first choice with a matching id is removed. The break stops the
                        // loop right after the removal, because changing the list while iterating
                        // it further would throw.
                        for (ChoiceItem item : selected.itemChoices) {
                            if (item.id == choice.id) {
                                selected.itemChoices.remove(item);
                                break;
                            }
                        }
                    }
                    check.setChecked(false);
                }
                // Writes the section back to the item, which covers a section created during this
                // tap.
                benefitItem.setSelectedChoicesForSection(selected);
                showPrice();
            }
        });
        return row;
    }

    /**
     * Only the exact string "0" hides the price. Any other text, such as "0.5", is shown.
     */
    private void showPrice() {
        String displayPrice = benefitItem.getDisplayTotalPrice();
        price.setText(displayPrice);
        price.setVisibility(displayPrice.equals("0") ? View.GONE : View.VISIBLE);
    }

    @Override
    protected String getScreenName() {
        return ScreenNames.FREE_ITEM_DETAILS;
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
