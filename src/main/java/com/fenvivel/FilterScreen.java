/*
 * Shows a filter form for a restaurant list and writes the user's choices into a FilterEngine that
 * is shared through GlobalDataModel. onCreate binds every control, fills the labels and limits
 * from the FilterRules of the selected country, and calls setFilterView to show a filter that
 * already exists. The Done button copies each control's state into the engine and returns
 * RESULT_OK, or returns RESULT_CANCELED if nothing was touched. Reset swaps in a fresh engine and
 * redraws the form. Across the form, -100 is the value for "All", meaning that criterion is not
 * filtered.
 */
package com.fenvivel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import lorviro.FilterEngine;
import lorviro.WelnobexFormatter;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBaseWOMenu;

import datamodels.FilterRules;

import tracking.WelnobexTagManager;

public class FilterScreen extends WelnobexBaseWOMenu {
	/**
	 * Shared with GlobalDataModel.filterEngine, so changes made here are visible to other screens
	 * without being passed back.
	 */
	FilterEngine engine;
	/**
	 * Minimum order picked on the slider, or -100 for All. It starts at 0, but the first
	 * setProgress in onCreate overwrites it through the listener.
	 */
	int minOrderValue = 0;
	private ToggleButton[] avg_del_toggle_array;
	private ToggleButton[] delFees_toggle_array;
	private ToggleButton[] payment_method_toggle_array;
	private TextView del_time_value;
	private TextView delFees_value;
	private TextView payment_method_value;
	private ToggleButton show_open, promotions,show_pre_order;
	/**
	 * Chosen rating from 1 to 5, or -100 when the rating slider is at 0.
	 */
	float ratingValue;
	private ImageView rating_one_star, rating_two_star, rating_three_star,
			rating_four_star, rating_five_star;
	private TextView min_ord_value, min_order_max, min_order_min,
			arg_delTime, delFees, payment_method;
	private SeekBar min_ord_seek, restaurant_rating;
	private LinearLayout delTime_toggles, delFees_toggles,
			payment_method_toggles;
	private ToggleButton avg_del_all, avg_del_intr1, avg_del_intr2,
			avg_del_intr3, payment_method_all, payment_method_cash,
			payment_method_card_on_del, delFees_all, delFees_intr1,
			delFees_intr2, delFees_intr3;
	/**
	 * Set only when a global engine already existed, so onCreate then shows its saved values.
	 */
	boolean hasOldFilter;
	/**
	 * Stays true for the rest of this activity once Reset is pressed, even if the user then
	 * changes the filters again.
	 */
	private boolean isReseted;

	/**
	 * Moves the rating slider to value and fills that many stars. Any value below 1 clears all
	 * five stars. Values above 5 move the slider but leave the stars as they were. Moving the
	 * slider fires its listener, which calls back into this method with the same value.
	 */
	public void setRatingStar(int value) {
		restaurant_rating.setProgress(value);
		if (value < 1) {
			rating_one_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
			rating_two_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
			rating_three_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
			rating_four_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
			rating_five_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
		} else if (value == 1) {
			rating_one_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
			rating_two_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
			rating_three_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
			rating_four_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
			rating_five_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
		} else if (value == 2) {
			rating_one_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
			rating_two_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
			rating_three_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
			rating_four_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
			rating_five_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
		} else if (value == 3) {
			rating_one_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
			rating_two_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
			rating_three_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
			rating_four_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
			rating_five_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
		} else if (value == 4) {
			rating_one_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
			rating_two_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
			rating_three_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
			rating_four_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
			rating_five_star
					.setImageResource(R.drawable.star_unselected_restaurantinfo);
		} else if (value == 5) {
			rating_one_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
			rating_two_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
			rating_three_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
			rating_four_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
			rating_five_star
					.setImageResource(R.drawable.star_selected_restaurantinfo);
		}
	}

	/**
	 * Redraws every control from the engine. It needs all views from onCreate to be bound first,
	 * because it touches each of them.
	 */
	public void setFilterView(FilterEngine engine) {
		FilterRules filterRules = engine
				.getFilterRules(GlobalDataModel.SelectedCountryId);

		// set_min_order_amount
		if (engine.getMinOrderAmount() == -100)
			min_ord_seek.setProgress(filterRules.minorder_amount_max
					- filterRules.minorder_amount_min);
		else
			min_ord_seek.setProgress((int) (engine.getMinOrderAmount() - filterRules.minorder_amount_min));

		// set_rest_rating
		restaurant_rating.setProgress((int) (engine.getRestRating() * 20));
		// Applied after the slider update above so the star icons follow the engine's whole-number
		// rating.
		setRatingStar((int) engine.getRestRating());
		// set_del
		if (engine.getMinDeliveryTime() != -100) {
			String mindeltime = "" + engine.getMinDeliveryTime();
			// Chooses the toggle whose on-text matches the stored minutes as a string. If none
			// matches, no toggle or label changes.
			for (ToggleButton tb : avg_del_toggle_array) {
				if (tb.getTextOn().equals(mindeltime)) {
					del_time_value.setText(mindeltime + " "
							+ getString(R.string.min));
					filterCheckBoxBehaviour(avg_del_toggle_array, tb);
					break;
				}
			}
		} else {
			filterCheckBoxBehaviour(avg_del_toggle_array, avg_del_all);
			del_time_value.setText(avg_del_all.getTextOn());
		}

		// set_del_fee
		if (engine.getDelFees() != -100) {
			// A stored fee of 0 maps to the first interval toggle. That toggle's text is not set
			// from the rules here.
			if (engine.getDelFees() != 0) {
				String mindelFees = "" + engine.getDelFees();
				for (ToggleButton tb : delFees_toggle_array) {

					if (tb.getTextOn().equals(mindelFees)) {
						delFees_value.setText(mindelFees);
						filterCheckBoxBehaviour(delFees_toggle_array, tb);
						break;
					}
				}
			} else
				filterCheckBoxBehaviour(delFees_toggle_array, delFees_intr1);
		} else {
			filterCheckBoxBehaviour(delFees_toggle_array, delFees_all);
			delFees_value.setText(delFees_all.getTextOn());
		}

		// set_show_open
				show_open.setChecked(engine.getShowOpenRestaurants());		
		// set_pre_order
		show_pre_order.setChecked(engine.getPreorderRestaurants());		
		// set_promotion
		promotions.setChecked(engine.getPromotions());

		// set_pament_method
		int payMethod = engine.getPaymentMethod();

		// Payment codes are 0 for cash, 1 for card on delivery and -100 for all. Any other code
		// leaves the payment toggles as they were.
		if (payMethod == 0) {
			filterCheckBoxBehaviour(payment_method_toggle_array,
					payment_method_cash);
			payment_method_value.setText(payment_method_cash.getTextOn());
		}

		else if (payMethod == 1) {
			filterCheckBoxBehaviour(payment_method_toggle_array,
					payment_method_card_on_del);
			payment_method_value.setText(payment_method_card_on_del
					.getTextOn());

		}

		else if (payMethod == -100) {
			filterCheckBoxBehaviour(payment_method_toggle_array,
					payment_method_all);
			payment_method_value.setText(payment_method_all.getTextOn());
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.filter_screen);

			// Reuses the global engine so an earlier filter is kept. Otherwise a new engine is
			// created and published globally before anything reads it.
			if (GlobalDataModel.filterEngine != null) {
				hasOldFilter = true;
				engine = GlobalDataModel.filterEngine;

			} else {

				engine = new FilterEngine();
				GlobalDataModel.filterEngine = engine;
			}
			// Static flags read elsewhere. onResume and appplicationInBackground use
			// isFromOrderFLow to tell a return from the background.
			OrderFlowTab.isFromOrderFLow = true;
			AreaSelectionScreen.isFromAreaList = false;

			final WelnobexFormatter formatter = WelnobexFormatter.getInstance();
			final FilterRules filterRules = engine
					.getFilterRules(GlobalDataModel.SelectedCountryId);

			// Min Order Setting
			min_ord_value = (TextView) findViewById(R.id.min_ord_value);
			min_order_max = (TextView) findViewById(R.id.min_order_max);
			min_order_min = (TextView) findViewById(R.id.min_order_min);
			min_ord_seek = (SeekBar) findViewById(R.id.min_orderamt_seek);

			min_ord_seek.incrementProgressBy(filterRules.minorder_amount_min);
			// The slider's range is zero-based, so its maximum is the span between the rules'
			// minimum and maximum.
			min_ord_seek.setMax(filterRules.minorder_amount_max
					- filterRules.minorder_amount_min);
			min_order_min.setText(filterRules.minorder_amount_min + "");
			min_order_max.setText(R.string.all);
			min_ord_seek
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							isActionPerfomed = true;
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// snap to steps of the minimum amount, offset by the minimum
							progress = progress / filterRules.minorder_amount_min
									* filterRules.minorder_amount_min
									+ filterRules.minorder_amount_min;

							if (progress == filterRules.minorder_amount_max) {
								minOrderValue = -100;// All for restaurant
														// filter
								min_ord_value.setText(R.string.all);
							} else {
								String textMinOrder = formatter
										.getFormattedCurrency(progress);
								minOrderValue = progress;
								min_ord_value.setText(textMinOrder);
							}

						}

					});

			// This value is clamped to the slider's maximum. The listener then starts the screen
			// on All and sets minOrderValue to -100.
			min_ord_seek.setProgress(filterRules.minorder_amount_max);

			// Average Delivery time
			arg_delTime = (TextView) findViewById(R.id.avg_deltime);
			delTime_toggles = (LinearLayout) findViewById(R.id.del_time_toggles);
			avg_del_all = (ToggleButton) findViewById(R.id.all);
			avg_del_intr1 = (ToggleButton) findViewById(R.id.del_interval1);
			avg_del_intr2 = (ToggleButton) findViewById(R.id.del_interval2);
			avg_del_intr3 = (ToggleButton) findViewById(R.id.del_interval3);
			// The array order matters for the Done handler, which acts on the first checked
			// toggle.
			avg_del_toggle_array = new ToggleButton[] { avg_del_all,
					avg_del_intr1, avg_del_intr2, avg_del_intr3 };
			del_time_value = (TextView) findViewById(R.id.avg_deltime);

			avg_del_all.setOnClickListener(new DelTimeToggleClick());
			avg_del_intr1.setOnClickListener(new DelTimeToggleClick());
			avg_del_intr2.setOnClickListener(new DelTimeToggleClick());
			avg_del_intr3.setOnClickListener(new DelTimeToggleClick());

			// Off, on and current text all hold the interval number. Clicks and setFilterView
			// compare or parse getTextOn, so they all depend on this plain number.
			avg_del_intr1.setTextOff(filterRules.del_timeIntr1 + "");
			avg_del_intr2.setTextOff(filterRules.del_timeIntr2 + "");
			avg_del_intr3.setTextOff(filterRules.del_timeIntr3 + "");

			avg_del_intr1.setTextOn(filterRules.del_timeIntr1 + "");
			avg_del_intr2.setTextOn(filterRules.del_timeIntr2 + "");
			avg_del_intr3.setTextOn(filterRules.del_timeIntr3 + "");
			
			avg_del_intr1.setText(filterRules.del_timeIntr1 + "");
			avg_del_intr2.setText(filterRules.del_timeIntr2 + "");
			avg_del_intr3.setText(filterRules.del_timeIntr3 + "");

			// Restaurant Rating
			restaurant_rating = (SeekBar) findViewById(R.id.restaurant_ratings_seek);
			rating_one_star = (ImageView) findViewById(R.id.one_star);
			rating_two_star = (ImageView) findViewById(R.id.two_star);
			rating_three_star = (ImageView) findViewById(R.id.three_star);
			rating_four_star = (ImageView) findViewById(R.id.four_star);
			rating_five_star = (ImageView) findViewById(R.id.five_star);
			// Draws all stars empty before the slider range is set, giving the screen a "no
			// rating" starting point.
			setRatingStar(-1);
			restaurant_rating.setMax(5);
			restaurant_rating.incrementProgressBy(1);
			restaurant_rating
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							isActionPerfomed = true;
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Slider position 0 means no rating filter and is stored as -100,
							// which setRatingStar draws as five empty stars.
							if (progress == 0) {
								ratingValue = -100;
								setRatingStar((int) ratingValue);
							} else {
								ratingValue = progress;
								setRatingStar((int) ratingValue);
							}
						}

					});
			// The listener has already set -100 here. Setting it again keeps the field right even
			// if the progress did not change and the listener was not called.
			restaurant_rating.setProgress(0);
			ratingValue = -100;

			// Show Open Restaurants, promotions and pre order
			// required for setFilter View function
			show_open = (ToggleButton) findViewById(R.id.show_closed);
			promotions = (ToggleButton) findViewById(R.id.promotion);
			show_pre_order = (ToggleButton) findViewById(R.id.pre_order);

			show_open.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isActionPerfomed = true;
				}
			});
			promotions.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isActionPerfomed = true;
				}
			});
			
			show_pre_order.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isActionPerfomed = true;
				}
			});
			
			

			// delivery Charges
			delFees = (TextView) findViewById(R.id.del_fees);
			delFees_toggles = (LinearLayout) findViewById(R.id.del_fee_toggles);
			delFees_all = (ToggleButton) findViewById(R.id.all_del_fee);
			delFees_intr1 = (ToggleButton) findViewById(R.id.delfee_interval1);
			delFees_intr2 = (ToggleButton) findViewById(R.id.delfee_interval2);
			delFees_intr3 = (ToggleButton) findViewById(R.id.delfee_interval3);
			delFees_value = (TextView) findViewById(R.id.del_fees);

			delFees_toggle_array = new ToggleButton[] { delFees_all,
					delFees_intr1, delFees_intr2, delFees_intr3 };

			// Only the second and third fee toggles take values from the rules. The first and All
			// keep their layout text.
			delFees_intr2.setTextOff(filterRules.del_fee_val1 + "");
			delFees_intr3.setTextOff(filterRules.del_fee_val2 + "");
			delFees_intr2.setTextOn(filterRules.del_fee_val1 + "");
			delFees_intr3.setTextOn(filterRules.del_fee_val2 + "");
			delFees_intr2.setText(filterRules.del_fee_val1 + "");
			delFees_intr3.setText(filterRules.del_fee_val2 + "");
			delFees_all.setOnClickListener(new DelFessToggleClick());
			delFees_intr1.setOnClickListener(new DelFessToggleClick());
			delFees_intr2.setOnClickListener(new DelFessToggleClick());
			delFees_intr3.setOnClickListener(new DelFessToggleClick());

			payment_method = (TextView) findViewById(R.id.payment_method_value);
			payment_method_toggles = (LinearLayout) findViewById(R.id.payemntmethod_toggles);
			payment_method_all = (ToggleButton) findViewById(R.id.all_payment);
			payment_method_cash = (ToggleButton) findViewById(R.id.cash);
			payment_method_card_on_del = (ToggleButton) findViewById(R.id.card_on_del);
			payment_method_value = (TextView) findViewById(R.id.payment_method_value);

			payment_method_toggle_array = new ToggleButton[] {
					payment_method_all, payment_method_cash,
					payment_method_card_on_del };

			payment_method_all.setOnClickListener(new PaymentToggleClick());
			payment_method_cash.setOnClickListener(new PaymentToggleClick());
			payment_method_card_on_del
					.setOnClickListener(new PaymentToggleClick());

			// Runs only after every control above is bound and labelled, so saved values are not
			// overwritten by the defaults set earlier.
			if (hasOldFilter) {
				setFilterView(engine);
			}
			
			Button doneButton = (Button) findViewById(R.id.txtAddr_Save);
			doneButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (isActionPerfomed) {
						// -100 from the slider passes straight through as All.
						engine.setMinOrderAmount(minOrderValue);

						for (ToggleButton toggle : avg_del_toggle_array) {
							if (toggle.isChecked()) {
								// The All toggle maps to -100. Any other toggle's on-text is
								// parsed back into minutes.
								if (toggle.getId() == R.id.all)
									engine.setMinDeliveryTime(-100);
								else {
									int delTime = FilterRules.parseDelTime(toggle.getTextOn().toString());
									engine.setMinDeliveryTime(delTime);
								}
								break;
							}
						}
						engine.setRestRating((int) ratingValue);
						engine.setShowOpenRestaurants(show_open.isChecked());
						engine.setPromotions(promotions.isChecked());
						engine.setShowPreorder(show_pre_order.isChecked());
						// The loop does not stop at the first checked toggle. Fees above the first
						// interval are parsed from the shown fee label, which the click handler
						// sets to the chosen toggle's on-text.
						for (ToggleButton feeToggle : delFees_toggle_array) {
							if (feeToggle.isChecked()) {
								if (feeToggle.getId() == R.id.all_del_fee)
									engine.setDeliveryFees(-100);
								else if (feeToggle.getId() == R.id.delfee_interval1)
									engine.setDeliveryFees(0);
								else {
									int delFee = (int) FilterRules.parseDelFee(delFees_value.getText().toString());
									engine.setDeliveryFees(delFee);
								}
							}

						}
						
						// Payment method: cash, card on delivery or all
						for(ToggleButton paymentMethodTB:payment_method_toggle_array){
							if(paymentMethodTB.isChecked()){
								
								if (paymentMethodTB.getId() == R.id.cash) 
									engine.setPaymentMethod(0);
								
								if (paymentMethodTB.getId() == R.id.all_payment) 
									engine.setPaymentMethod(-100);
								
								if (paymentMethodTB.getId() == R.id.card_on_del) 
									engine.setPaymentMethod(1);
								
							}
						}
						
						// After a reset with no filter set again, the list is told to show everything.
						setResult(RESULT_OK, new Intent().putExtra("Reseted", isReseted && !engine.getIsFilterApplied()));
						finish();
					} else {
						setResult(RESULT_CANCELED);
						finish();
					}
				}
			});
			Button reset = (Button) findViewById(R.id.lnkAddr_Close);
			reset.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					//resetFilter
					FilterEngine.resetFilter();
					isReseted = true;
					engine=new FilterEngine();
					GlobalDataModel.filterEngine=engine;
					setFilterView(engine);
				}
			});
			// For this app setting the payment and pre-order rows are hidden. Their toggles are
			// still read when Done is pressed.
			if(GlobalDataModel.App ==3){
							
				View payment_filter_view = findViewById(R.id.payment_filter_view);
				View payment_filter_view_seperator = findViewById(R.id.payment_filter_view_seperator);
				View preoder_filter_view_seperator = findViewById(R.id.preoder_filter_view_seperator);
				View preoder_filter_view = findViewById(R.id.preoder_filter_view);
				payment_filter_view.setVisibility(View.GONE);
				payment_filter_view_seperator.setVisibility(View.GONE);
				preoder_filter_view.setVisibility(View.GONE);
				preoder_filter_view_seperator.setVisibility(View.GONE);	
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Makes the delivery-time toggles act as a single choice. Pressing the checked toggle again
	 * keeps it checked, because the helper re-checks it after the click.
	 */
	private class DelTimeToggleClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			ToggleButton toggle = (ToggleButton) v;
			filterCheckBoxBehaviour(avg_del_toggle_array, toggle);

			// Adds the minutes unit to numeric intervals. The All text is shown without it.
			if (!toggle.getTextOn().equals(getString(R.string.all)))
				del_time_value.setText(toggle.getTextOn() + " "
						+ getString(R.string.min));
			else
				del_time_value.setText(toggle.getTextOn());
			isActionPerfomed = true;
		}
	}

	/**
	 * Single choice over the fee toggles. The label set here is what the Done handler later parses
	 * for the higher fee intervals.
	 */
	private class DelFessToggleClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			ToggleButton toggle = (ToggleButton) v;
			filterCheckBoxBehaviour(delFees_toggle_array, toggle);
			delFees_value.setText(toggle.getTextOn());
			isActionPerfomed = true;
		}

	}

	private class PaymentToggleClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ToggleButton toggle = (ToggleButton) v;

			filterCheckBoxBehaviour(payment_method_toggle_array, toggle);
			payment_method_value.setText(toggle.getTextOn());
			isActionPerfomed = true;
		}
	}

	/**
	 * Checks only the button identical to selectedButton and unchecks the rest. If selectedButton
	 * is not in the array, every toggle ends unchecked.
	 */
	public void filterCheckBoxBehaviour(ToggleButton[] toggleButtons,
			ToggleButton selectedButton) {
		for (ToggleButton tb : toggleButtons) {
			if (tb == selectedButton)
				tb.setChecked(true);
			else
				tb.setChecked(false);
		}
	}

	@Override
	protected String getScreenName() {
		return "Filter Sorting Screen";
		
	}

	@Override
	public void onServerError(VolleyError error) {

	}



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
	 * Runs at resume only after appplicationInBackground flagged a background trip. The redirect
	 * to RedirectionActivity starts only when the country id is 6 and the redirect flag is on.
	 */
	private void applicationWillEnterForeground() {

		if (isAppWentToBg) {

			isAppWentToBg = false;
			if (!shown && !OrderFlowTab.isFromOrderFLow) {
				OrderFlowTab.isFromOrderFLow = true;
				shown = true;

				if (GlobalDataModel.SelectedCountryId == 6
						&& GlobalDataModel.FOCREDIRECTION.redirectApplication) {
					Intent redirectionIntent = new Intent(FilterScreen.this,
							RedirectionActivity.class);
					startActivity(redirectionIntent);
				}
			}
		}
	}

	/**
	 * Unless the shown flag is set, it sends queued tag-manager data and clears isFromOrderFLow.
	 * It also marks the app as gone to the background, for applicationWillEnterForeground to
	 * check.
	 */
	public void appplicationInBackground() {

		if (!shown) {
			WelnobexTagManager.dispatchTagManager();
			OrderFlowTab.isFromOrderFLow = false;
			isAppWentToBg = true;
		}

	}

	/**
	 * Starts true and is only ever set to true by the handlers shown here.
	 */
	boolean isActionPerfomed = true;

	public boolean isAppWentToBg = false;
	public boolean isWindowFocused = false;
	private boolean shown = false;

	/**
	 * Every focus change clears shown and sets isAppWentToBg. isWindowFocused ends up true whether
	 * focus was gained or lost.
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
