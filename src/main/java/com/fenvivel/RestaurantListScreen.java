/*
 * Shows the restaurant list inside a fragment built on a library base class, filling a ListView
 * from the shared GlobalDataModel.restaurants array and letting the user narrow it with a filter
 * screen, a cuisine screen, a sort popup and a text search. The restaurants field is the list the
 * adapter reads, and each feature either replaces or refills it and then notifies the adapter.
 * Results from the filter and cuisine screens come back through onActivityResult, which rebuilds
 * the list from the FilterEngine kept in GlobalDataModel. Tapping a row shows a loading popup and
 * passes the restaurant to setSelectedRestaurant. When onMenuLoadingCompleted is called with the
 * menu, the details screen opens.
 */
package com.fenvivel;

import JsonModels.MenuItemsResponseModel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import lorviro.FilterEngine;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welnobex.helpers.BitmapLruCache;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.Restaurant;

import java.util.ArrayList;
import java.util.Arrays;

import library.welnobex.com.talabatlib.RestaurantListLibFragment;

public class RestaurantListScreen extends RestaurantListLibFragment {
    /**
     * Static flag that is only ever set to true in the code shown: once when the redirection
     * activity starts, and again for every activity result.
     */
    public static boolean listScreen;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int FILTER_SCREEN = 1;
    public static final int CUISINE_SCREEN = 2;
    /**
     * Search snapshot: null until the first keystroke after creation, a filter result or a refresh.
     */
    ArrayList<Restaurant> tempAllRestaurants;
    /**
     * The list the adapter reads on every call. Filter, sort and search results replace the whole
     * object, so other code must read the field each time rather than keep a reference to an
     * earlier list.
     */
    ArrayList<Restaurant> restaurants;
    /**
     * Built in onActivityCreated over the Volley request queue with a BitmapLruCache, and shared
     * by every row's logo view.
     */
    ImageLoader imageLoader;
    /**
     * Holds the last row or logo view that was tapped. It is only written in this class.
     */
    private View restaurantInfoView;
    /**
     * Copy of the global open-only flag taken at creation. While it is true, onResume skips its
     * reload so the open-only list is not replaced by the full one.
     */
    private boolean showOnlyOpenRestaurants = false;

    /**
     * Inflates the list layout every time. When the user did not come from the order flow, the
     * country id is 6 and FOC redirection is enabled, it also starts RedirectionActivity on top.
     * It always clears AreaSelectionScreen.isFromAreaList.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //showing redirection activity for FOC.
        if (!OrderFlowTab.isFromOrderFLow && GlobalDataModel.SelectedCountryId == 6) {
            if (GlobalDataModel.FOCREDIRECTION.redirectApplication) {
                Intent redirectionIntent = new Intent(getActivity(), RedirectionActivity.class);
                startActivity(redirectionIntent);
                listScreen = true;
            }
        }

        AreaSelectionScreen.isFromAreaList = false;
        return inflater.inflate(R.layout.restaurantlist, container, false);
    }

    /**
     * Views are looked up through getActivity(), so this only works once the activity's layout
     * contains this fragment's view. Any exception during setup finishes the host activity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            rest_list = (ListView) getActivity().findViewById(R.id.rest_list);
            no_results_found = (TextView) getActivity().findViewById(R.id.no_results);
            restaurants = new ArrayList<Restaurant>();
            // The global open-only flag is used once: it is copied, cleared, and then replaced by
            // a new global FilterEngine set to show only open restaurants. That engine overwrites
            // any earlier one, so earlier filter choices are lost.
            showOnlyOpenRestaurants = GlobalDataModel.showOnlyOpenRestaurant;
            if (GlobalDataModel.showOnlyOpenRestaurant) {
                GlobalDataModel.showOnlyOpenRestaurant = false;
                GlobalDataModel.filterEngine = new FilterEngine();
                GlobalDataModel.filterEngine.showOpenRestaurants = true;
                restaurants = GlobalDataModel.filterEngine.filterRestaurants(GlobalDataModel.restaurants);
            } else {
                // Arrays.asList only wraps the array, but addAll copies it into the new list.
                // Later clear and add calls on restaurants therefore never change
                // GlobalDataModel.restaurants.
                restaurants.addAll(Arrays.asList(GlobalDataModel.restaurants));
            }
            ImageLoader.ImageCache imageCache = new BitmapLruCache();
            imageLoader = new ImageLoader(WelnobexVolley.getRequestQueue(getActivity()),
                    imageCache);

            if (restaurants != null) {
                restListAdapter = new RestListAdapter();

                rest_list.setAdapter(restListAdapter);

            }

            LinearLayout bottom_panel = (LinearLayout) getActivity().findViewById(R.id.bottom_panel);
            //setting bottom margin in case if device have onscreen buttons
            if (shouldIncreaseBottomMargin()) {
                Resources r = getActivity().getResources();
                // hasSoftKeys is only true on API 21 and up, so getSoftKeyHeight has measured a
                // real difference here. A difference of exactly 50 px is then treated as 50 dp,
                // which is 150 px at density 3. Any other height is used as raw pixels plus 2, so
                // a 126 px bar gives a 128 px margin.
                if (getSoftKeyHeight() == 50) {
                    int bottompx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
                    ViewGroup.MarginLayoutParams params =
                            (ViewGroup.MarginLayoutParams) bottom_panel.getLayoutParams();
                    params.bottomMargin = bottompx;
                } else {
                    ViewGroup.MarginLayoutParams params =
                            (ViewGroup.MarginLayoutParams) bottom_panel.getLayoutParams();
                    params.bottomMargin = getSoftKeyHeight() + 2;
                }
            }

            // Left empty because each row view gets its own click listener in getView, and that
            // listener carries the row's Restaurant.
            rest_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                }
            });


            filter = (Button) getActivity().findViewById(R.id.filter);
            filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent filterScreen = new Intent(getActivity(), FilterScreen.class);
                    // The result comes back to onActivityResult with FILTER_SCREEN, and the global
                    // engine is re-applied there.
                    startActivityForResult(filterScreen, FILTER_SCREEN);
                }
            });
            cuisines = (Button) getActivity().findViewById(R.id.cuisines);
            cuisines.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent cuisineScreen = new Intent(getActivity(), CuisineSelectionScreen.class);
                    startActivityForResult(cuisineScreen, CUISINE_SCREEN);
                }
            });

            sortButton = (Button) getActivity().findViewById(R.id.sortview);
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSortPopup(v);
                }
            });
            // Button colours are taken from an engine that already exists globally, so an active
            // filter, cuisine choice or sort stays highlighted when the fragment is recreated.
            if (GlobalDataModel.filterEngine != null) {
                if (GlobalDataModel.filterEngine.getIsCusinesSortApplied())
                    cuisines.setTextColor(getResources().getColor(R.color.common_color_filter));
                if (GlobalDataModel.filterEngine.getIsFilterApplied())
                    filter.setTextColor(getResources().getColor(R.color.common_color_filter));
                if (GlobalDataModel.filterEngine.getIsSortApplied())
                    sortButton.setTextColor(getResources().getColor(R.color.common_color_filter));
            }

            EditText search = (EditText) getActivity().findViewById(R.id.search_ed);
            search.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // The search always filters this snapshot rather than the shown list, so
                    // deleting characters widens the results again. The snapshot is taken on the
                    // first keystroke and is kept until onActivityResult or a refresh in onResume
                    // clears it.
                    if (tempAllRestaurants == null) {
                        tempAllRestaurants = new ArrayList<Restaurant>();
                        tempAllRestaurants.addAll(restaurants);
                    }
                    // getFilter builds a new Filter on every keystroke. Android's Filter runs
                    // performFiltering on a worker thread and publishResults on the UI thread, so
                    // the list changes only after the filtering has finished.
                    restListAdapter.getFilter().filter(s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures close the whole host activity rather than leave a half-wired list on
            // screen.
            getActivity().finish();
        }
    }

    /**
     * Closes the loading popup and stores the menu response globally. It copies the delivery areas
     * onto GlobalDataModel.SELECTED.restaurant, which must be non-null, before starting the
     * details screen, so that screen finds both already set.
     */
    @Override
    public void onMenuLoadingCompleted(MenuItemsResponseModel response) {
        stopLodingPopup();
        Intent restaurantDetails = new Intent(getActivity(), RestaurantDetailsScreen.class);
        GlobalDataModel.JSON.menuItemsResponseModel = response;
        GlobalDataModel.SELECTED.restaurant.setDelAreas(response.deliveryAreas);
        startActivity(restaurantDetails);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for every result, including cancelled ones and any request code.
        listScreen = true;
        if ((requestCode == CUISINE_SCREEN || requestCode == FILTER_SCREEN) && resultCode == Activity.RESULT_OK) {
            // Drops the search snapshot so the next keystroke copies the newly chosen list rather
            // than the old one.
            tempAllRestaurants = null;
            // A true "Reseted" extra restores the full array into the existing list and turns all
            // three buttons white, whatever sort had been chosen before.
            if (data != null && data.getBooleanExtra("Reseted", false)) {
                restaurants.clear();
                restaurants.addAll(Arrays.asList(GlobalDataModel.restaurants));

                filter.setTextColor(Color.WHITE);
                cuisines.setTextColor(Color.WHITE);
                sortButton.setTextColor(Color.WHITE);
                restListAdapter.notifyDataSetChanged();
                restListAdapter.notifyDataSetInvalidated();
            } else {
                //get filtered restaurants

                if (GlobalDataModel.filterEngine != null) {
                    // Filters the full global array rather than the current list, so narrowing
                    // from an earlier search does not carry over.
                    ArrayList<Restaurant> filtered_rests = GlobalDataModel.filterEngine.filterRestaurants(GlobalDataModel.restaurants);
                    // An empty result leaves the shown list and the button colours unchanged and
                    // only shows a dialog.
                    if (filtered_rests.size() > 0) {
                        restaurants = filtered_rests;
                        restListAdapter.notifyDataSetChanged();
                        restListAdapter.notifyDataSetInvalidated();
                        // The cuisine and filter buttons are only ever highlighted here, never
                        // turned back to white. The sort button is set either way.
                        if (GlobalDataModel.filterEngine.getIsCusinesSortApplied())
                            cuisines.setTextColor(getResources().getColor(R.color.common_color_filter));
                        if (GlobalDataModel.filterEngine.getIsFilterApplied())
                            filter.setTextColor(getResources().getColor(R.color.common_color_filter));
                        sortButton.setTextColor(GlobalDataModel.filterEngine.getIsSortApplied() ? getResources().getColor(R.color.common_color_filter) : Color.WHITE);
                    } else {
                        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
                        ab.setMessage(R.string.no_restaurants_found);
                        ab.setPositiveButton(R.string.ok, null);
                        ab.show();
                    }
                }
            }

        }
    }

    /**
     * Opens a full-width popup at the bottom of the window that holds the list. Each option sets a
     * sort index on the global engine, or on a new engine when there is none, sorts the current
     * list, highlights the sort button and closes the popup. A new engine is not stored in
     * GlobalDataModel, so onActivityResult will not see that choice.
     */
    public void showSortPopup(View button) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layoutOfPopup = inflater.inflate(R.layout.sort_view_popup, null);
        final PopupWindow popupMessage = new PopupWindow(layoutOfPopup, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set because PopupWindow needs one before it reacts to touches
        // outside the popup.
        popupMessage.setBackgroundDrawable(new BitmapDrawable());
        popupMessage.setOutsideTouchable(true);
        popupMessage.setContentView(layoutOfPopup);
        popupMessage.showAtLocation(rest_list, Gravity.BOTTOM, 0, 0);
        TextView close = (TextView) layoutOfPopup.findViewById(R.id.lnkAddr_Close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMessage.dismiss();
            }
        });
        View alphebetic = layoutOfPopup.findViewById(R.id.alphebitic);
        View rating = layoutOfPopup.findViewById(R.id.rating);
        View new_restaurants = layoutOfPopup.findViewById(R.id.new_restaurants);
        alphebetic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FilterEngine filterEngine;
                if (GlobalDataModel.filterEngine != null) {
                    filterEngine = GlobalDataModel.filterEngine;
                } else {
                    filterEngine = new FilterEngine();
                }
                // Alphabetic maps to sort index 0, rating to 1 and new restaurants to 2, as the
                // three listeners below show.
                filterEngine.setSelectedSortBy(0);
                // Sorts the list as it is shown now, so a search or filter narrowing stays in
                // place. The search snapshot is not sorted, so the next keystroke shows matches in
                // the snapshot's order again.
                restaurants = filterEngine.sortRestaurant(restaurants);

                restListAdapter.notifyDataSetInvalidated();
                restListAdapter.notifyDataSetChanged();
                sortButton.setTextColor(getResources().getColor(R.color.common_color_filter));
                popupMessage.dismiss();
            }
        });
        rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterEngine filterEngine;
                if (GlobalDataModel.filterEngine != null) {
                    filterEngine = GlobalDataModel.filterEngine;
                } else {
                    filterEngine = new FilterEngine();
                }
                filterEngine.setSelectedSortBy(1);
                // Same flow as the alphabetic option, but with index 1 on the same engine choice.
                restaurants = filterEngine.sortRestaurant(restaurants);

                restListAdapter.notifyDataSetInvalidated();
                restListAdapter.notifyDataSetChanged();
                sortButton.setTextColor(getResources().getColor(R.color.common_color_filter));
                popupMessage.dismiss();
            }
        });
        new_restaurants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                FilterEngine filterEngine;
                if (GlobalDataModel.filterEngine != null) {
                    filterEngine = GlobalDataModel.filterEngine;
                } else {
                    filterEngine = new FilterEngine();
                }
                filterEngine.setSelectedSortBy(2);
                // Same flow as the other two options, with index 2.
                restaurants = filterEngine.sortRestaurant(restaurants);

                restListAdapter.notifyDataSetInvalidated();
                restListAdapter.notifyDataSetChanged();
                sortButton.setTextColor(getResources().getColor(R.color.common_color_filter));
                popupMessage.dismiss();
            }
        });
    }


    /**
     * Reads the outer restaurants field on every call, so a new list is shown once
     * notifyDataSetChanged or notifyDataSetInvalidated is called.
     */
    private class RestListAdapter extends BaseAdapter implements Filterable {

        LayoutInflater inflater;

        RestListAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return restaurants.size();
        }

        /**
         * Row data is reached through the Restaurant captured by the listeners in getView, not
         * through getItem or getItemId.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Uses the ViewHolder pattern: a new row inflates and caches its child views in the tag,
         * and a recycled row reads them back. Every visible field is set again on each call,
         * because recycled rows still show the previous restaurant's state.
         */
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final Restaurant restaurant = restaurants.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.restaurantlist_row, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.imageView = (NetworkImageView) convertView.findViewById(R.id.rest_logo);
                holder.rest_rate = (RatingBar) convertView.findViewById(R.id.ratingbar_Small);
                holder.cuisine1 = (TextView) convertView.findViewById(R.id.cuisine1);
                holder.cuisine2 = (TextView) convertView.findViewById(R.id.cuisine2);
                holder.cuisine3 = (TextView) convertView.findViewById(R.id.cuisine3);
                holder.sep_cuis1 = convertView.findViewById(R.id.sep_cuisine1);
                holder.sep_cuis2 = convertView.findViewById(R.id.sep_cuisine2);
                holder.promotion_image = (ImageView) convertView.findViewById(R.id.promotionimage);
                holder.status_image = (ImageView) convertView.findViewById(R.id.statusimage);
                holder.min_orderAmt = (TextView) convertView.findViewById(R.id.min_orderamt);
                holder.delTime = (TextView) convertView.findViewById(R.id.del_time);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            holder.title.setText(restaurant.branchName);
            // All three cuisine labels and both separators are hidden first. A recycled row that
            // had three cuisines would otherwise keep them when bound to a restaurant with one.
            // Each separator is shown with the cuisine after it.
            holder.cuisine1.setVisibility(View.GONE);
            holder.cuisine2.setVisibility(View.GONE);
            holder.cuisine3.setVisibility(View.GONE);
            holder.sep_cuis1.setVisibility(View.GONE);
            holder.sep_cuis2.setVisibility(View.GONE);
            if (restaurant.hasCusine()) {
                holder.cuisine1.setVisibility(View.VISIBLE);
                holder.cuisine1.setText(restaurant.getCuisine1());
            }
            if (restaurant.hasCuisine2()) {
                holder.cuisine2.setVisibility(View.VISIBLE);
                holder.cuisine2.setText(restaurant.getCusine2());
                holder.sep_cuis1.setVisibility(View.VISIBLE);
            }
            if (restaurant.hasCuisine3()) {
                holder.cuisine3.setVisibility(View.VISIBLE);
                holder.cuisine3.setText(restaurant.getCuisine3());
                holder.sep_cuis2.setVisibility(View.VISIBLE);
            }
            holder.min_orderAmt.setText(restaurant.getDisplayMinimumAmount());
            holder.delTime.setText(restaurant.getDeliveryTime());
            // NetworkImageView cancels its previous request when given a new URL, so a recycled
            // row does not show an older logo.
            holder.imageView.setImageUrl(restaurant.getLogo(), imageLoader);
            // Tapping the logo selects the restaurant without the loading popup that a row tap
            // shows.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restaurantInfoView = v;
                    setSelectedRestaurant(restaurant);
                }
            });

            if (restaurant.isMealDealAvailable() || restaurant.isCouponAvailable()) {
                holder.promotion_image.setVisibility(View.VISIBLE);
            } else {
                holder.promotion_image.setVisibility(View.GONE);
            }
            // Status 0 shows the open icon and 1 the closed icon. Any other value, including a
            // negative one, shows the busy icon.
            if (restaurant.statusType == 0) {
                holder.status_image.setImageResource(R.drawable.open);
            } else if (restaurant.statusType == 1) {
                holder.status_image.setImageResource(R.drawable.closed);
            } else {
                holder.status_image.setImageResource(R.drawable.busy);
            }

            holder.rest_rate.setRating(restaurant.getRating());

            // The listener is replaced on every bind so a recycled view always points at the
            // restaurant it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLodingPopup();
                    restaurantInfoView = v;
                    setSelectedRestaurant(restaurant);
                }
            });

            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Each snapshot entry is kept when the typed text appears in its full name, ignoring
            // case. If not, it is kept when the text appears in its initials from
            // getRestaurantShortName. Typing "ph" matches "Pizza Hut" through "PH" even though the
            // full name does not contain it.
            Filter myFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();

                    ArrayList<Restaurant> tempList = new ArrayList<Restaurant>();

                    // With no snapshot, the result carries no list and a count of 0.
                    if (tempAllRestaurants != null) {
                        int length = tempAllRestaurants.size();

                        int i = 0;

                        while (i < length) {
                            Restaurant item = tempAllRestaurants.get(i);

                            // The constraint is upper-cased again for every item. An empty
                            // constraint matches every name, so clearing the box brings back the
                            // whole snapshot.
                            if (item.getName().toUpperCase().contains(constraint.toString().toUpperCase()))
                                tempList.add(item);
                            else if (getRestaurantShortName(item).toUpperCase().contains(constraint.toString().toUpperCase()))
                                tempList.add(item);
                            i++;
                        }
                        filterResults.values = tempList;
                        filterResults.count = tempList.size();
                    }


                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence contraint, FilterResults results) {
                    // Replaces the shown list with the filtered one. A zero count hides the
                    // ListView and shows the no-results text instead.
                    restaurants = (ArrayList<Restaurant>) results.values;
                    if (results.count > 0) {
                        rest_list.setVisibility(View.VISIBLE);
                        no_results_found.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    } else {
                        rest_list.setVisibility(View.GONE);
                        no_results_found.setVisibility(View.VISIBLE);
                        notifyDataSetInvalidated();
                    }

                }
            };

            return myFilter;
        }
    }

    /**
     * Caches one row's child views so getView only runs findViewById when it inflates a new row.
     */
    private class ViewHolder {
        TextView title, cuisine1, cuisine2, cuisine3, min_orderAmt, delTime;
        NetworkImageView imageView;
        RatingBar rest_rate;
        ImageView promotion_image, status_image;
        View sep_cuis1, sep_cuis2;
    }

    /**
     * Builds initials from the name field by splitting on single spaces. The empty pieces that
     * double spaces create are skipped, so "Burger  King Express" gives "BKE".
     */
    public String getRestaurantShortName(Restaurant restaurant) {
        String[] name = restaurant.name.split(" ");
        StringBuilder shortNameBuilder = new StringBuilder();

        for (int i = 0; i < name.length; i++) {
            shortNameBuilder.append(name[i].length() > 0 ? name[i].charAt(0) : "");
        }
        return shortNameBuilder.toString();
    }

    /**
     * These fields are assigned in onActivityCreated and are null until then.
     */
    RestListAdapter restListAdapter;
    ListView rest_list;
    private Button sortButton;
    private Button cuisines;
    private Button filter;
    private TextView no_results_found;


    /**
     * Reloads the full list only when another screen has flagged the global list as refreshed and
     * this fragment was not opened in open-only mode. In that mode the global flag stays set.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Reloading the full list after it was refreshed elsewhere
        if (GlobalDataModel.REFRESHFLAGS.isRestaurantListRefreshed && !showOnlyOpenRestaurants) {
            showOnlyOpenRestaurants = false;
            // Clearing the global flag means the reload happens once per refresh, not on every
            // resume.
            GlobalDataModel.REFRESHFLAGS.isRestaurantListRefreshed = false;
            if (GlobalDataModel.restaurants != null) {
                restaurants = new ArrayList<Restaurant>();
                restaurants.addAll(Arrays.asList(GlobalDataModel.restaurants));
                // The snapshot is dropped so the next search works on the reloaded list.
                tempAllRestaurants = null;
                // Only the data is reset. The filter, cuisine and sort button colours keep their
                // earlier state.
                restListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @return return true if the screen have underlying softkeys.
     */
    public boolean  shouldIncreaseBottomMargin() {
        // Delegates to hasSoftKeys, so it is false below API 21.
        return hasSoftKeys();
    }

    /**
     * @return true if the device shows on-screen buttons; always false below API 21
     */

    public boolean hasSoftKeys() {
        // Compares the full physical display size with the size available to the app. Any positive
        // difference in either dimension counts as on-screen buttons, so real 1080x1920 against
        // usable 1080x1794 gives true.
        boolean hasSoftwareKeys = false;
        if (Build.VERSION.SDK_INT >= 21) {
            Display d = getActivity().getWindowManager().getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;


            hasSoftwareKeys = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        }
        return hasSoftwareKeys;
    }

    /**
     * @return soft key height in pixels, or 50 below API 17.
     */
    public int getSoftKeyHeight() {
        // Returns only the height difference between the physical display and the usable area.
        // With a side navigation bar in landscape the heights match, so it returns 0 and the
        // bottom margin becomes 2 px.
        int softKeys = 50;
        if (Build.VERSION.SDK_INT >= 17) {
            Display d = getActivity().getWindowManager().getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;

            softKeys = realHeight - displayHeight;
        }
        return softKeys;
    }


}
