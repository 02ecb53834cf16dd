/*
 * Hosts three pages in a ViewPager tied to a TabLayout: restaurant list, basket and reorder list.
 * Each tab has a custom view, and the basket tab carries a badge with the Cart count. Scrolling
 * changes the toolbar title and tab text colours. Selecting tab 0 opens restaurant details when a
 * restaurant is selected, unless onNewIntent suppressed it. Fragments call the IOrderFlowTab
 * methods to switch to the basket, refresh the badge and report the screen name. The same static
 * pause/resume flags as LoginScreen are used, with CheckOutScreen and RestaurantListScreen added
 * and a focus-change counter as an extra gate.
 */
package com.fenvivel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorviro.Cart;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBaseActivity;

import helpers.BadgeView;

import tracking.WelnobexTagManager;

public class OrderFlowTab extends WelnobexBaseActivity implements IOrderFlowTab {

    private ViewPager mPager;
    private TabLayout mTabLayout;
    /**
     * Static flag shared across screens. Both this class and LoginScreen clear it in their pause
     * handlers, and in-app navigation sets it back to true.
     */
    public static boolean isFromOrderFLow = false;
    /**
     * Filled only by the adapter's lazy getters, never by getItem.
     */
    RestaurantListScreen restaurantListScreen;
    OrderListScreen orderListScreen;
    CartFragment cartFragment;

    /**
     * One-shot flag set by onNewIntent. The next onPageSelected consumes it instead of opening
     * restaurant details.
     */
    boolean restrictRestaurantInfo = false;
    private TextView countText;
    /**
     * Created in onCreate only for tab 1. refreshCartCount expects it and countText to exist.
     */
    BadgeView badge;
    private String screenName = "";

    /**
     * Index of the last page reported by onPageScrolled, or -1 before any scroll.
     */
    int selectedPage = -1;
    public boolean isAppWentToBg = false;
    public boolean isWindowFocused = false;
    private TextView[] textViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and the activity finishes rather than staying half
        // built.
        try {
            setContentView(R.layout.activity_order_flow_tab);
            // Three slots, one per tab. This must match getCount, because the loop below stores by
            // tab index.
            textViews = new TextView[3];

            setFocToolBar(R.drawable.logo_separate, GlobalDataModel.SelectedAreaName, "");

            includeSlideMenu(R.layout.activity_welnobex_menu, R.id.menu_frame, new FocMenuFragment());

            mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
            OrderPageAdapter mAdapter = new OrderPageAdapter(getSupportFragmentManager());
            mTabLayout.setTabsFromPagerAdapter(mAdapter);
            mPager = (ViewPager) findViewById(R.id.view_pager);
            mPager.setAdapter(mAdapter);


            mTabLayout.setupWithViewPager(mPager);

            // Each tab gets an inflated custom view whose title copies the tab text. The title
            // views are kept in textViews for toggleTabTextColor.
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {

                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).
                        inflate(R.layout.tab_custom_view, mTabLayout, false);
                TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
                textViews[i] = tabTextView;

                // Only tab 1 gets the badge. The visibility check below runs once badge exists, at
                // i=1 and again at i=2, with the same result. For example, a count of 0 hides
                // countText and the badge.
                if (i == 1) {
                    countText = (TextView) relativeLayout.findViewById(R.id.cart_count);
                    badge = new BadgeView(OrderFlowTab.this, countText);
                    badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                    badge.setText("" + Cart.getInstance().getCartCount());
                }

                if (badge != null) {

                    if (Cart.getInstance().getCartCount() > 0) {
                        countText.setVisibility(View.VISIBLE);
                        badge.show();
                    } else {
                        countText.setVisibility(View.GONE);
                        badge.hide();
                    }

                }



                tabTextView.setText(tab.getText());
                tab.setCustomView(relativeLayout);


            }

            // Extends the TabLayout listener, so the super calls keep the tab indicator in step
            // with the pager.
            mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    // Runs on every scroll callback with the leftmost visible page. A drag from
                    // tab 0 toward tab 1 keeps tab 0's colours and title until page 1 is leftmost.
                    toggleTabTextColor(position);

                   if (position == 0) {
                        setFocToolBar(R.drawable.logo_separate, GlobalDataModel.SelectedAreaName, "");
                        selectedPage = position;
                    } else if (position == 1) {
                        setFocToolBar(R.drawable.logo_separate, getString(R.string.yourbasket), "");
                        selectedPage = position;

                    } else if (position == 2) {
                        setFocToolBar(R.drawable.logo_separate, getString(R.string.fastreorder), "");
                        selectedPage = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);

                    // With a selected restaurant, reaching tab 0 opens RestaurantDetailsScreen.
                    // When restrictRestaurantInfo is set, this selection skips that and clears it,
                    // and so does any selection of tab 1 or 2.
                    if (position == 0 && !restrictRestaurantInfo) {
                        if (GlobalDataModel.SELECTED.restaurant != null) {
                            Intent restaurantIntent = new Intent(OrderFlowTab.this, RestaurantDetailsScreen.class);
                            startActivity(restaurantIntent);
                        }
                    } else {
                        restrictRestaurantInfo = false;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


                // A missing extra stays "", so the equals checks below never see null from an
                // absent key.
                String from = "";
                String redirectTo = "";

                if (intent.hasExtra("from")) {
                    from = intent.getStringExtra("from");
                }

                if (intent.hasExtra("redirect")) {
                    redirectTo = intent.getStringExtra("redirect");
                }

                // Both checks can apply. The redirect to tab 0 runs second and wins.
                if (from.equals("ConfirmCart")) {
                    mPager.setCurrentItem(1, false);
                }
                if (redirectTo.equals("Restaurant List Screen")) {
                    // Keeps the page change below from opening restaurant details.
                    restrictRestaurantInfo = true;
                    mPager.setCurrentItem(0, false);
                }

    }

    /**
     * ViewPager that, under an AT_MOST height, sizes itself to its first child. Exact or
     * unspecified heights keep the normal measurement.
     */
    public class HeightWrappingViewPager extends ViewPager {
        public HeightWrappingViewPager(Context context) {
            super(context);
        }

        public HeightWrappingViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;

            if (wrapHeight) {
                // Keep the current measured width.
                int height = getMeasuredHeight();
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                        MeasureSpec.EXACTLY);

                // Wrap the height to the first child.
                if (getChildCount() > 0) {
                    View child = getChildAt(0);
                    // For example, if the parent allows up to 900 px and the first child needs 400
                    // px, the pager is remeasured at exactly 400 px. Only child 0 is measured.
                    child.measure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                    height = child.getMeasuredHeight();
                }
                super.onMeasure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(height,
                                MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * Only forwards scroll events to the tab indicator.
     */
    public class OrderFlowPageChangeListner extends TabLayout.TabLayoutOnPageChangeListener {

        public OrderFlowPageChangeListner(TabLayout tabLayout) {
            super(tabLayout);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        }
    }

    class OrderPageAdapter extends FragmentStatePagerAdapter {

        public OrderPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds a new fragment on each call. Positions outside 0..2 give null, and getCount keeps
         * the pager below 3.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = new RestaurantListScreen();
            } else if (position == 1) {
                fragment = new CartFragment();
            } else if (position == 2) {
                fragment = new OrderListScreen();
            }
            return fragment;
        }

        /**
         * Lazily creates and caches into the activity fields. These are separate instances from
         * the ones getItem returns.
         */
        Fragment getRestaurantListFragemnt() {
            if (restaurantListScreen == null) {
                restaurantListScreen = new RestaurantListScreen();
            }
            return restaurantListScreen;
        }

        Fragment getCartFragment() {
            if (cartFragment == null) {
                cartFragment = new CartFragment();
            }
            return cartFragment;
        }

        Fragment getOrderListScreen() {
            if (orderListScreen == null) {
                orderListScreen = new OrderListScreen();
            }
            return orderListScreen;
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Position 0 gets the order title, 1 the basket title, and any other the reorder title.
         */
        @Override
        public CharSequence getPageTitle(int position) {

            String title = "";

            if (position == 0) {
                title = getString(R.string.order);
            } else if (position == 1) {
                title = getString(R.string.basket);
            } else {
                title = getString(R.string.reoder);
            }
            return title;
        }
    }

    /**
     * Marks in-app navigation, then jumps to the basket tab without animation.
     */
    @Override
    public void navigateToCartFromReorder() {
        isFromOrderFLow = true;
        mPager.setCurrentItem(1, false);
    }

    @Override
    public void onScreenChanged(String screenName) {
        this.screenName = screenName;
    }

    /**
     * For example, a count of 3 shows countText and a badge reading "3". A count of 0 hides both.
     */
    @Override
    public void refreshCartCount() {

        if (Cart.getInstance().getCartCount() > 0) {
            countText.setVisibility(View.VISIBLE);
            badge.setText("" + Cart.getInstance().getCartCount());
            badge.show();

        } else {
            countText.setVisibility(View.GONE);
            badge.hide(true);
        }
    }

    @Override
    protected String getScreenName() {
        return screenName;
    }

    @Override
    public void onServerError(VolleyError volleyError) {

    }

    @Override
    public void onResume() {
        // Runs before super.onResume against the flags set by the last pause.
        applicationWillEnterForeground();
        super.onResume();
        // Only shows and updates the badge for a positive count. Hiding is left to
        // refreshCartCount and onCreate.
        if (badge != null && Cart.getInstance().getCartCount() > 0) {

            badge.show();
            badge.setText("" + Cart.getInstance().getCartCount());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on the basket tab only jumps to tab 0; on the other tabs it reaches the
            // default back handling.
            if (mPager.getCurrentItem() == 1) {
                mPager.setCurrentItem(0, false);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Colours the tab at position with the fixed hex colour and the rest white. Every index of
     * textViews must be filled.
     */
    public void toggleTabTextColor(int position) {
        for (int i = 0; i < textViews.length; i++) {

            if (position == i) {
                textViews[i].setTextColor(Color.parseColor("#F49C14"));
            } else {
                textViews[i].setTextColor(getResources().getColor(android.R.color.white));
            }
        }
    }

    @Override
    public void onPause() {
        // Runs on every pause. appplicationInBackground does nothing while shown is true.
        appplicationInBackground();
        super.onPause();
    }

    private boolean shown = false;
    /**
     * Alternates between 0 and 1 with each focus change. The foreground check runs only at 0.
     */
    public int focusChangeCount = 0;

    /**
     * Same chain as in LoginScreen, with CheckOutScreen.isFromCheckout added, and it also needs
     * focusChangeCount to be 0. If RestaurantListScreen.listScreen is set at the end, it is
     * cleared and shown stays false, so no redirect happens.
     */
    private void applicationWillEnterForeground() {


        if (isAppWentToBg) {
            isAppWentToBg = false;
            if (!shown&& focusChangeCount==0 && AreaSelectionScreen.isFromAreaList) {
                AreaSelectionScreen.isFromAreaList = false;
                if (!LoginScreen.isFromLogin) {
                    LoginScreen.isFromLogin = true;
                    if (!CheckOutScreen.isFromCheckout) {
                        CheckOutScreen.isFromCheckout = true;
                        if (!OrderFlowTab.isFromOrderFLow) {
                            OrderFlowTab.isFromOrderFLow = true;
                            if (RestaurantListScreen.listScreen) {
                                RestaurantListScreen.listScreen = false;


                            } else {
                                shown = true;

                                if (GlobalDataModel.SelectedCountryId == 6 &&
                                        GlobalDataModel.FOCREDIRECTION.redirectApplication) {

                                    Intent redirectionIntent = new Intent(this, RedirectionActivity.class);
                                    startActivity(redirectionIntent);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Sends the tag-manager dispatch and clears four shared flags, including
     * CheckOutScreen.isFromCheckout. Skipped while shown is true.
     */
    public void appplicationInBackground() {
        if (!shown) {
            WelnobexTagManager.dispatchTagManager();

            CheckOutScreen.isFromCheckout = false;
            OrderFlowTab.isFromOrderFLow = false;
            LoginScreen.isFromLogin = false;
            AreaSelectionScreen.isFromAreaList = true;
            isAppWentToBg = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Only every second call resets state. For example, losing focus moves the count to 1, and
        // regaining it resets the count to 0, clears shown and sets isAppWentToBg.
        if (focusChangeCount == 0) {
            focusChangeCount++;
        } else {
            focusChangeCount = 0;

            this.isWindowFocused = hasFocus;
            shown = false;
            isAppWentToBg = true;
            if (!hasFocus) {
                isWindowFocused = true;
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
