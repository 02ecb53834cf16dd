/*
 * Shows the shopping cart held by the Cart singleton as one RecyclerView list whose rows are, in
 * order, the available coupons, the promotions, the cart items and a final totals row. It lets the
 * user edit quantities, delete items, clear the cart, pick coupons, promotions and free items, and
 * go on to checkout. The fragment is the Cart's change listener from onStart to onStop, and Cart
 * callbacks such as onCartAmountChanged, onCouponChanged and onCartEmpty refresh the totals and
 * rebind the adapter. Totals TextViews are fragment fields but are only set once the adapter
 * creates the totals row holder, so code that writes them first checks total for null. Checkout
 * waits on validForCheckout and gotoCheckout until onMenuLoadingCompleted, and a login started
 * with request code 45 resumes checkout when it succeeds.
 */
package com.fenvivel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorviro.Cart;
import lorviro.CartChangeListener;
import lorviro.WelnobexFormatter;

import com.google.gson.Gson;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexParser;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.BenefitItem;
import datamodels.CartMenuItem;
import datamodels.Coupon;
import datamodels.Message;
import datamodels.Promotion;
import datamodels.Restaurant;

import helpers.DividerItemDecoration;

import java.util.ArrayList;

import library.welnobex.com.talabatlib.CartFragmenetModel;

import tracking.AppTracker;

/**
 * Implements CartChangeListener so the Cart can push amount, coupon, promotion and empty-cart
 * events here while the fragment is registered in onStart.
 */
public class CartFragment extends CartFragmenetModel implements CartChangeListener {

    /**
     * Row kinds returned by the adapter's getItemViewType; VIEWTYPE_CART is also what
     * onCreateViewHolder falls back to for any other value.
     */
    public static final int VIEWTYPE_CART = 0;
    public static final int VIEWTYPE_COUPONS = 1;
    public static final int VIEWTYPE_PROMOTIONS = 2;
    public static final int VIEWTYPE_TOTAL = 3;

    RecyclerView cart_list;
    /**
     * Set by the edit button and cleared by the done button; binding reads it to choose between
     * the quantity EditText with a delete button and the plain quantity text.
     */
    boolean isEditing;
    View cart_empty, cart_main;
    private Button editCart, confirm, clearCart, doneCart, clearCartAddMore;
    private View rest_layout;
    /**
     * These are filled only by TotalViewHolder's constructor, so they stay null until the adapter
     * has created a totals row, and they then point at the views of the most recently created
     * totals holder.
     */
    private TextView sub_total, total, del_charges, del_charges_label, coupon_total_amount, tourist_tax, municipality_tax, tourist_tax_label, municipality_tax_label;
    TextView rest_name;
    TextView add_more_text;
    Button add_more_button;
    LinearLayout add_more_layout;
    private View confirm_layout;
    CartRecycularViewAdapter cartRecycularViewAdapter;
    /**
     * Holds the list returned by Cart.getCartItems(), so quantity changes written through it by
     * the text watcher and by binding go into that same list.
     */
    ArrayList<CartMenuItem> cartMenuItems;

    /**
     * The host activity, cast in onAttach; used to refresh the cart count shown on the tab after
     * deletes and when the cart empties.
     */
    private IOrderFlowTab iOrderFlowTab;
    private boolean isReorder;
    private LinearLayout coupon_total_layout, tourist_tax_layout, muncipality_tax_layout;
    /**
     * Checked by isValidForCheckOut; onRedirectToCheckOut goes straight to CheckOutScreen while
     * this is true and otherwise waits for onMenuLoadingCompleted.
     */
    private boolean validForCheckout = true;
    /**
     * Remembers that checkout was requested while it was not yet allowed, so
     * onMenuLoadingCompleted can continue to redirectFromCart once loading finishes.
     */
    private boolean gotoCheckout = false;
    private boolean isNonCombinationalPromotionItemPresent = false;

    /**
     * Only inflates the layout; views are looked up later in onActivityCreated. The two static
     * flags on other screens are set each time this view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RestaurantListScreen.listScreen = true;
        AreaSelectionScreen.isFromAreaList = false;
        View v = inflater.inflate(R.layout.cart_layout, container, false);

        Cart cart = Cart.getInstance();
        // The cart page load is tracked only when the cart has items, with the item count and the
        // cart restaurant's id.
        if (cart.hasItems()) {
            AppTracker.onCartPageLoaded(CartFragment.this.getContext(), cart.getCartCount(), AppTracker.getRestaurantId(cart.getRestaurant()));
        }

        return v;
    }

    /**
     * The cast throws ClassCastException if the host activity does not implement IOrderFlowTab, so
     * any activity hosting this fragment must implement it.
     */
    @Override
    public void onAttach(Activity activity) {
		  /* This holds the reference for the parent Activity */
        super.onAttach(activity);

        iOrderFlowTab = (IOrderFlowTab) activity;
    }

    /**
     * Looks up every view through the activity's view hierarchy rather than through the view
     * returned by onCreateView, then wires the click handlers. The handlers for edit and done
     * refer to confirm, clearCart and clearCartAddMore, which are only assigned further down; that
     * works because the handlers run on a click, after this method has finished.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        cartMenuItems = Cart.getInstance().getCartItems();
        cart_list = ((RecyclerView) getActivity().findViewById(
                R.id.cart_list));
        cart_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        cart_list.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        cart_empty = getActivity().findViewById(R.id.cart_empty);
        cart_main = getActivity().findViewById(R.id.cart_main);
        rest_name = ((TextView) getActivity().findViewById(R.id.rest_name));
        cartRecycularViewAdapter = new CartRecycularViewAdapter();
        add_more_button = ((Button) getActivity().findViewById(
                R.id.cart_add_more_button));
        add_more_text = (TextView) getActivity().findViewById(
                R.id.cart_add_more_text);
        add_more_layout = (LinearLayout) getActivity().findViewById(R.id.add_more_layout);
        LinearLayout bottom_layout = (LinearLayout) getActivity().findViewById(R.id.bottom_layout);
        // The bottom bar gets an extra bottom margin only when hasSoftKeys reports a navigation
        // bar, which it can only do from API 21 on.
        if (shouldIncreaseBottomMargin()) {
            Resources r = getActivity().getResources();
            ViewGroup.MarginLayoutParams params;
            // A soft key height of exactly 50 is treated as the fallback value and converted as 50
            // dp to pixels; any other height is used as raw pixels plus 2, so a measured 126 px
            // gives a bottom margin of 128 px.
            if (getSoftKeyHeight() == 50) {
                int bottompx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
                params = (ViewGroup.MarginLayoutParams) bottom_layout.getLayoutParams();
                params.bottomMargin = bottompx;
            }else {
                params = (ViewGroup.MarginLayoutParams) bottom_layout.getLayoutParams();
                params.bottomMargin = this.getSoftKeyHeight() + 2;
            }
        }
        confirm_layout = getActivity().findViewById(R.id.confirm_layout);
        editCart = (Button) getActivity().findViewById(R.id.edit_button);
        doneCart = (Button) getActivity().findViewById(R.id.done_button);
        rest_layout = getActivity().findViewById(R.id.rest_layout);

        // Tapping the restaurant header reopens the restaurant details screen through
        // redirectToRestaurantMenu.
        rest_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                redirectToRestaurantMenu();
            }
        });

        // The adapter is attached only when the cart has items; otherwise the empty-cart view is
        // shown and the edit button hidden, and setUserVisibleHint attaches the adapter later when
        // the tab is shown with items.
        if (cartMenuItems != null && Cart.getInstance().hasItems()) {
            cart_list.setAdapter(cartRecycularViewAdapter);
        } else {
            cart_empty.setVisibility(View.VISIBLE);
            cart_main.setVisibility(View.GONE);
            editCart.setVisibility(View.GONE);
        }

        // Entering edit mode swaps confirm and add-more for the two clear buttons, and the full
        // rebind makes every cart row show its quantity editor and delete button.
        editCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doneCart.setVisibility(View.VISIBLE);
                editCart.setVisibility(View.GONE);
                isEditing = true;

                confirm.setVisibility(View.GONE);
                clearCart.setVisibility(View.VISIBLE);
                clearCartAddMore.setVisibility(View.VISIBLE);
                add_more_button.setVisibility(View.GONE);
                cartRecycularViewAdapter.notifyDataSetChanged();
            }
        });

        // Leaving edit mode restores the normal buttons, asks the Cart to recompute its item
        // total, rebinds all rows, refreshes the promotion flag from the Cart, and then runs
        // onCompleteCartEditing, which reloads coupons and promotions for the new subtotal.
        doneCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isEditing = false;
                cartRecycularViewAdapter.notifyItemRangeChanged(0, cartRecycularViewAdapter.getItemCount());
                confirm.setVisibility(View.VISIBLE);
                clearCart.setVisibility(View.GONE);
                clearCartAddMore.setVisibility(View.GONE);
                add_more_button.setVisibility(View.VISIBLE);
                Cart.getInstance().notifyTotalItemTotalChanged();
                cartRecycularViewAdapter.notifyDataSetChanged();
                isNonCombinationalPromotionItemPresent = Cart.getInstance().isNonCombinationalPromotionalItemPresent();

                doneCart.setVisibility(View.GONE);
                editCart.setVisibility(View.VISIBLE);
                onCompleteCartEditing();
            }
        });

        clearCart = (Button) getActivity().findViewById(R.id.clear_cart);
        clearCartAddMore = (Button) getActivity().findViewById(R.id.clear_cart_addmore);

        // Both clear buttons do the same thing: empty the Cart and switch the screen to the empty
        // state directly, without waiting for a Cart callback.
        clearCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Cart.getInstance().clearCart(getActivity());
                onCartEmpty();
            }
        });

        clearCartAddMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Cart.getInstance().clearCart(getActivity());
                onCartEmpty();
            }
        });

        confirm = (Button) getActivity().findViewById(R.id.confirm);
        // When the Cart offers a best coupon it is selected first and a dialog confirms it, and
        // confirmButtonPressed only runs from that dialog's OK button; if the Cart reports a best
        // coupon but returns null, the click does nothing.
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Cart.getInstance().isBestCouponAvailable()) {
                    Coupon coupon = Cart.getInstance().getBestCoupon();
                    if (coupon != null) {
                        selectCoupon(coupon);
                        showBestCouponPopup(Cart.getInstance().getRestaurant());
                    }
                } else
                    confirmButtonPressed(Cart.getInstance().getRestaurant());

            }
        });

        // REORDER_TO_FRONT brings an existing restaurant details activity forward instead of
        // starting a second one.
        add_more_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent restaurantDetails = new Intent(getActivity(), RestaurantDetailsScreen.class);
                restaurantDetails.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(restaurantDetails);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attach this fragment as listner to cart
        Cart.getInstance().addCartChangeListner(this);
    }

    /**
     * Pairs with onStart so Cart events reach this fragment only while it is started.
     */
    @Override
    public void onStop() {
        super.onStop();
        Cart.getInstance().removeCartChangeListener();
    }

    /**
     * Refreshes the promotion flag and the visible totals each time the fragment resumes. If the
     * Cart was filled for a different area than the one now selected, the restaurant is reloaded
     * for the current area, which ends in onRestaurantDetailsRefreshed.
     */
    @Override
    public void onResume() {
        super.onResume();

        isNonCombinationalPromotionItemPresent = Cart.getInstance().isNonCombinationalPromotionalItemPresent();

        // Trying to reload cart if some modifications has been done while user
        // is accessing menu screen
        reloadCartView();
        if (Cart.getInstance() != null && Cart.getInstance().getRestaurant() != null && Cart.getInstance().getCartAreaId() != GlobalDataModel.SelectedAreaId) {
            refreshRestaurant(Cart.getInstance().getRestaurant());
        }
    }

    /**
     * Called by the Cart when it runs out of items and by the clear buttons; resets the inherited
     * couponRefreshedAmount to 0, shows the empty state and hides both edit buttons. iOrderFlowTab
     * is checked because it is only set once onAttach has run.
     */
    @Override
    public void onCartEmpty() {
        couponRefreshedAmount = 0;
        cart_empty.setVisibility(View.VISIBLE);
        cart_main.setVisibility(View.GONE);
        editCart.setVisibility(View.GONE);
        doneCart.setVisibility(View.GONE);
        if (iOrderFlowTab != null)
            iOrderFlowTab.refreshCartCount();
    }

    /**
     * Totals are written only when the totals row has been created, since total and the other
     * totals fields are null before that. When reloadCoupon is true, coupons and promotions are
     * fetched again for the new subtotal before the labels are refreshed.
     */
    @Override
    public void onCartAmountChanged(float totalAmount, boolean isMinAchieved,
                                    boolean qualifiedForCoupons, boolean qualifiedForPromotion, float qualifyAmount, boolean reloadCoupon) {
        if (total != null) {
            if (reloadCoupon) {
                loadCouponsAndPromotions(Cart.getInstance().getRestaurant().branchId, Cart.getInstance().getCartSubTotal(), Cart.getInstance().getRestaurant());
            }
            total.setText(Cart.getInstance().getCartTotalDisplayPrice());
            sub_total.setText(Cart.getInstance().getCartSubTotalDisplayPrice());
            del_charges.setText(Cart.getInstance().getDeliveryChargesDisplayPrice());
            // Below the restaurant minimum the confirm bar is swapped for the add-more bar. The
            // message fills #add# with the formatted qualifyAmount passed in and #del# with the
            // restaurant's formatted minimum amount.
            if (isMinAchieved) {
                add_more_layout.setVisibility(View.GONE);
                confirm_layout.setVisibility(View.VISIBLE);
            } else {
                confirm_layout.setVisibility(View.GONE);
                add_more_layout.setVisibility(View.VISIBLE);
                add_more_text.setText(getString(R.string.add_more_items_cart).replace("#add#", WelnobexFormatter.getInstance().getFormattedCurrency(qualifyAmount)).
                        replace("#del#", WelnobexFormatter.getInstance().getFormattedCurrency(Cart.getInstance().getRestaurant().getMinimumAmount())));
            }

            if (Cart.getInstance().isCouponApplied()) {
                coupon_total_layout.setVisibility(View.VISIBLE);
                coupon_total_amount.setText(Cart.getInstance().getCouponDiscountDisplayAmount());
            } else
                coupon_total_layout.setVisibility(View.GONE);

            cartRecycularViewAdapter.notifyDataSetChanged();

            // A tax row is hidden when the Cart's display string is exactly "0" and shown with
            // that string otherwise; the municipality label is replaced by the restaurant's own
            // text when it has one.
            String touristTax = Cart.getInstance().getDispalyTouristTax();
            if (touristTax.equals("0"))
                tourist_tax_layout.setVisibility(View.GONE);
            else {
                tourist_tax.setText(touristTax);
                tourist_tax_layout.setVisibility(View.VISIBLE);
            }

            String muncipalityTax = Cart.getInstance().getDisplayMuncipalityTax();
            if (muncipalityTax.equals("0"))
                muncipality_tax_layout.setVisibility(View.GONE);
            else {
                muncipality_tax_layout.setVisibility(View.VISIBLE);
                municipality_tax.setText(muncipalityTax);
                Restaurant restaurant = Cart.getInstance().getRestaurant();
                if (!WelnobexUtils.isNullOrEmpty(restaurant.altMunicipalityText)) {
                    municipality_tax_label.setText(restaurant.altMunicipalityText);
                }
            }
        }
    }

    /**
     * Coupon and promotion changes only rebind the list, since the coupon and promotion rows read
     * their state from the Cart during binding.
     */
    @Override
    public void onPromotionChanged() {
        cartRecycularViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCouponChanged() {
        cartRecycularViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(Message message) {
    }

    @Override
    public void loadRestaurantMenu(Restaurant restaurant) {
        getRestaurantMenu(restaurant);
    }

    /**
     * Reloads the restaurant for the currently selected area rather than the area the cart was
     * built in.
     */
    @Override
    public void refreshRestaurant(Restaurant restaurant) {
        loadRestaurantDetails(restaurant.id, restaurant.branchId, GlobalDataModel.SelectedAreaId);
    }

    /**
     * The Cart is told to recompute its item total before the rebind, so the rows and totals
     * reflect the coupons and promotions that just loaded. Nothing happens if loading failed or
     * the adapter does not exist yet.
     */
    @Override
    public void onCouponsAndPromotionsLoaded(boolean status) {
        if (status && cartRecycularViewAdapter != null) {
            Cart.getInstance().notifyTotalItemTotalChanged();
            cartRecycularViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * If checkout is allowed, any loading popup is closed and CheckOutScreen opens; otherwise the
     * request is remembered in gotoCheckout and a loading popup stays up until
     * onMenuLoadingCompleted continues it.
     */
    @Override
    public void onRedirectToCheckOut() {
        if (isValidForCheckOut()) {
            stopLodingPopup();
            Intent checkout = new Intent(getActivity(), CheckOutScreen.class);
            startActivity(checkout);
        } else {
            gotoCheckout = true;
            startLodingPopup();
        }
    }

    /**
     * Request code 45 is matched in onActivityResult, where a successful login continues with
     * redirectFromCart.
     */
    @Override
    public void onRedirectToLogin() {
        Intent loginScreen = new Intent(getActivity(), LoginScreen.class);
        loginScreen.putExtra("redirect", "self");
        loginScreen.putExtra("from", "Cart Screen");
        startActivityForResult(loginScreen, 45);
    }

    /**
     * Marks checkout as allowed and, if the user had already asked for checkout, carries on
     * without a second tap.
     */
    @Override
    protected void onMenuLoadingCompleted() {
        validForCheckout = true;
        if (gotoCheckout) {
            redirectFromCart();
        }
    }

    @Override
    public void onErroMessage(int errorCode) {
    }

    /**
     * Called as the tab's visibility changes, possibly before onActivityCreated has looked up the
     * views. That is why the views are checked for null in both cases; onActivityCreated and
     * onResume then set up the tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The whole refresh runs only once onActivityCreated has set cart_list. It recalculates
        // the total, reloads coupons and promotions, refreshes the restaurant if the area changed,
        // and reattaches the adapter with the current cart items.
        if (isVisibleToUser && cart_list != null) {
            if (Cart.getInstance() != null && Cart.getInstance().hasItems()) {
                Cart.getInstance().recalcualteTotal();
                loadCouponsAndPromotions(Cart.getInstance().getRestaurant().branchId, Cart.getInstance().getCartSubTotal(), Cart.getInstance().getRestaurant());
                if (Cart.getInstance().getCartAreaId() != GlobalDataModel.SelectedAreaId) {
                    refreshRestaurant(Cart.getInstance()
                            .getRestaurant());
                }
                // A tab left in edit mode is closed by simulating the done button, so quantities
                // are committed and coupons reloaded as they would be by hand.
                if (isEditing && doneCart != null) {
                    doneCart.performClick();
                }
                cartMenuItems = Cart.getInstance().getCartItems();
                cart_empty.setVisibility(View.GONE);
                cart_main.setVisibility(View.VISIBLE);
                cart_list.setAdapter(cartRecycularViewAdapter);
                cartRecycularViewAdapter.notifyDataSetChanged();
                rest_name.setText(Cart.getInstance().getRestaurant().branchName);
                editCart.setVisibility(View.VISIBLE);

            } else {
                cart_empty.setVisibility(View.VISIBLE);
                cart_main.setVisibility(View.GONE);
                editCart.setVisibility(View.GONE);
            }
            Cart.getInstance().resumeToCartView();
        } else if (editCart != null) {
            editCart.setVisibility(View.GONE);
            doneCart.setVisibility(View.GONE);
        }
    }

    /**
     * Maps an adapter position to an offer: coupons fill positions 0 to coupons.length - 1 and
     * promotions follow. With 2 coupons and 3 promotions, position 1 gives coupons[1], position 3
     * gives promotions[3 - 2] = promotions[1], and position 5 or more gives null.
     */
    public Object getCouponOrPromotion(int position) {
        if (Cart.getInstance().getCoupons() != null) {
            if (Cart.getInstance().getCoupons().length > position)
                return Cart.getInstance().getCoupons()[position];
        }

        if (Cart.getInstance().getPromotions() != null) {
            int availableCount = 0;

            if (Cart.getInstance().getCoupons() != null) {
                availableCount = Cart.getInstance().getCoupons().length;
            }
            if (Cart.getInstance().getPromotions().length + availableCount > position)
                return Cart.getInstance().getPromotions()[position
                        - availableCount];
        }
        return null;
    }

    /**
     * SELECT_FREE_ITEM results are handled here, and a login started by onRedirectToLogin (45)
     * goes on to the checkout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the picker returns the chosen free item as JSON under "selectedFreeItem",
        // parsed with Gson into a BenefitItem and stored on the Cart; any other result marks that
        // no free item was chosen. Both paths rebind the list so the promotion row shows the
        // choice.
        if (requestCode == SELECT_FREE_ITEM) {
            BenefitItem selectedBenefitItem;
            if (resultCode == Activity.RESULT_OK) {
                String json = data.getStringExtra("selectedFreeItem");
                Gson gson = new Gson();
                selectedBenefitItem = gson.fromJson(json, BenefitItem.class);
                Cart.getInstance().setSelectedBenefitItem(selectedBenefitItem);
                cartRecycularViewAdapter.notifyDataSetChanged();
            } else {
                Cart.getInstance().setNoBenefitItemSelected();
                cartRecycularViewAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 45 && resultCode == Activity.RESULT_OK) {
            redirectFromCart();
        }
    }

    /**
     * Request code shared by the free item list and free item details screens opened from
     * selectPromotion.
     */
    public static int SELECT_FREE_ITEM = 21;

    @Override
    public boolean isValidForCheckOut() {
        return validForCheckout;
    }

    /**
     * View holder for cart item list item
     */
    static class CartViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder gets its own text watcher, attached once here; binding only changes which
         * cart item index that watcher writes to.
         */
        public CartViewHolder(View convertView, CartEditTextListener cartEditTextListener) {
            super(convertView);

            item_name = (TextView) convertView.findViewById(R.id.item_name);
            item_quantity = (TextView) convertView.findViewById(R.id.item_quantity_text);
            item_quantity_ed = (EditText) convertView.findViewById(R.id.item_quantity_edit);
            delete = (Button) convertView.findViewById(R.id.item_delete);
            item_price = (TextView) convertView.findViewById(R.id.item_price);
            item_choices = (TextView) convertView.findViewById(R.id.choice_text);
            this.cartEditTextListener = cartEditTextListener;
            this.item_quantity_ed.addTextChangedListener(cartEditTextListener);
        }

        CartEditTextListener cartEditTextListener;

        TextView item_name, item_quantity, item_price, item_choices;
        EditText item_quantity_ed;
        Button delete;

    }

    /**
     * Used for both coupon and promotion rows, which share one layout; the benefit views are only
     * shown for a promotion with a chosen free item.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {
        public CouponViewHolder(View itemView) {
            super(itemView);
            coupon_title = (TextView) itemView
                    .findViewById(R.id.coupon_title);
            hint_text = (TextView) itemView.findViewById(R.id.coupon_hint);
            add_coupon = (ImageView) itemView.findViewById(R.id.coupon_add);
            couponView = itemView.findViewById(R.id.coupon_view);
            benefitView = itemView.findViewById(R.id.benefit_item_view);
            benefitItemName = (TextView) itemView.findViewById(R.id.benefitItem_name);
            benefitItemPrice = (TextView) itemView.findViewById(R.id.benefitItem_pice);
            benefitItemDelete = (Button) itemView.findViewById(R.id.benefit_item_delete);
        }

        TextView coupon_title;
        TextView hint_text;
        ImageView add_coupon;
        View couponView, benefitView;
        TextView benefitItemName, benefitItemPrice;
        Button benefitItemDelete;
    }

    @Override
    public void redirectToRestaurantMenu() {
        Intent restaurantInfo = new Intent(getActivity(), RestaurantDetailsScreen.class);
        restaurantInfo.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(restaurantInfo);
    }

    /**
     * Recomputes the item total, rebinds the rows and reloads coupons and promotions for the new
     * subtotal, since quantities or items may have changed during editing.
     */
    @Override
    public void onCompleteCartEditing() {
        Cart.getInstance().notifyTotalItemTotalChanged();
        cartRecycularViewAdapter.notifyDataSetChanged();
        Restaurant restaurant = Cart.getInstance().getRestaurant();
        loadCouponsAndPromotions(restaurant.getBranchId(), Cart.getInstance().getCartSubTotal(), restaurant);
    }

    /**
     * Only asks the Cart to recompute; the resulting Cart events refresh the screen through the
     * listener callbacks.
     */
    @Override
    public void onRestaurantDetailsRefreshed() {
        Cart.getInstance().notifyTotalItemTotalChanged();
    }

    /**
     * Only the Replace button acts, handing the promotion to the Cart; the No button has no
     * listener and just closes the dialog.
     */
    @Override
    public void showConfirmPromotionAlert(final Promotion promotion) {
        AlertDialog.Builder confirmPromotion = new AlertDialog.Builder(getActivity());
        confirmPromotion.setMessage(R.string.change_promotion_to_coupon);
        confirmPromotion.setPositiveButton(R.string.replace, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Cart.getInstance().proceedWithPromotion(promotion);
            }
        });
        confirmPromotion.setNegativeButton(getString(R.string.no), null);
        confirmPromotion.show();
    }

    @Override
    public void showConfirmCouponAlert(Coupon coupon) {
    }


    /**
     * Builds one list from the Cart: coupon rows, then promotion rows, then cart item rows, then
     * one totals row. Positions are turned into cart indexes by subtracting the number of coupons
     * plus promotions, so those counts must not change between binding and a later click without a
     * rebind.
     */
    public class CartRecycularViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Each holds the view most recently inflated for its row kind.
         */
        View Cartview = null;
        View PromotionsView = null;
        View CouponsView = null;
        View TotalView = null;

        /**
         * Coupons and promotions inflate the same layout; the totals row's holder also wires the
         * fragment's totals fields as a side effect.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;
            Context context = parent.getContext();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (viewType == VIEWTYPE_COUPONS) {
                CouponsView = inflater.inflate(R.layout.cart_coupons_promotion, parent, false);
                viewHolder = new CouponViewHolder(CouponsView);
            } else if (viewType == VIEWTYPE_PROMOTIONS) {
                PromotionsView = inflater.inflate(R.layout.cart_coupons_promotion, parent, false);
                viewHolder = new CouponViewHolder(PromotionsView);
            } else if (viewType == VIEWTYPE_TOTAL) {
                TotalView = inflater.inflate(R.layout.cart_total_view, parent, false);
                viewHolder = new TotalViewHolder(TotalView);
            } else {
                Cartview = inflater.inflate(R.layout.cart_item, parent, false);
                viewHolder = new CartViewHolder(Cartview, new CartEditTextListener());
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CartViewHolder) {
                // The cart index is the position minus all offers; with 2 coupons and 1 promotion,
                // position 4 binds cart item 1.
                if (Cart.getInstance().getCartItems() != null) {
                    int totalOfferCount = (Cart.getInstance().getCoupons() == null ? 0 : Cart.getInstance().getCoupons().length) + (Cart.getInstance().getPromotions() == null ? 0 : Cart.getInstance().getPromotions().length);
                    final CartMenuItem cartMenuItem = Cart.getInstance().getCartItems().get(position - totalOfferCount);
                    ((CartViewHolder) holder).item_name.setText(cartMenuItem.name);
                    ((CartViewHolder) holder).cartEditTextListener.updatePosition(position - totalOfferCount);
                    ((CartViewHolder) holder).item_quantity.setText("" + Cart.getInstance().getCartItems().get(position - totalOfferCount).getQuantity());
                    ((CartViewHolder) holder).item_price.setText(cartMenuItem.getTotalDisplayPrice());
                    ((CartViewHolder) holder).item_quantity_ed.setText("" + Cart.getInstance().getCartItems().get(position - totalOfferCount).getQuantity());

                    if (cartMenuItem.hasSelectedChoices()) {
                        ((CartViewHolder) holder).item_choices.setVisibility(View.VISIBLE);
                        ((CartViewHolder) holder).item_choices.setText(cartMenuItem.getSelectedChoiceNames());
                    } else
                        ((CartViewHolder) holder).item_choices.setVisibility(View.GONE);

                    // The quantity is read back from the EditText and stored on the item through
                    // WelnobexParser.toInt.
                    cartMenuItems.get(position - totalOfferCount).setQuantity
                            (WelnobexParser.toInt(
                                    ((CartViewHolder) holder).item_quantity_ed.getText().toString()));

                    if (isEditing) {
                        ((CartViewHolder) holder).item_quantity_ed.setVisibility(View.VISIBLE);
                        ((CartViewHolder) holder).item_quantity.setVisibility(View.GONE);
                        ((CartViewHolder) holder).delete.setVisibility(View.VISIBLE);
                    } else {
                        ((CartViewHolder) holder).item_quantity_ed.setVisibility(View.GONE);
                        ((CartViewHolder) holder).item_quantity.setVisibility(View.VISIBLE);
                        ((CartViewHolder) holder).delete.setVisibility(View.GONE);
                    }

                    ((CartViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            removeItemAtPosition(getIndexOfMenuItem(position));
                            iOrderFlowTab.refreshCartCount();
                            notifyDataSetChanged();
                        }
                    });
                }
                return;
            } else if (holder instanceof TotalViewHolder) {
                // Fills the fragment-level totals fields that TotalViewHolder pointed at this
                // row's views; the delivery label is replaced by the restaurant's own text when it
                // has one.
                if (Cart.getInstance() != null && Cart.getInstance().getRestaurant() != null) {
                    total.setText(Cart.getInstance().getCartTotalDisplayPrice());
                    sub_total.setText(Cart.getInstance().getCartSubTotalDisplayPrice());
                    del_charges.setText(Cart.getInstance().getDeliveryChargesDisplayPrice());

                    if (!WelnobexUtils.isNullOrEmpty(Cart.getInstance().getRestaurant().altDelChargetxt))
                        del_charges_label.setText(Cart.getInstance().getRestaurant().altDelChargetxt);

                    if (Cart.getInstance().isCouponApplied()) {
                        coupon_total_layout.setVisibility(View.VISIBLE);
                        coupon_total_amount.setText(Cart.getInstance().getCouponDiscountDisplayAmount());
                    } else
                        coupon_total_layout.setVisibility(View.GONE);

                    String touristTax = Cart.getInstance().getDispalyTouristTax();
                    if (touristTax.equals("0"))
                        tourist_tax_layout.setVisibility(View.GONE);
                    else {
                        tourist_tax.setText(touristTax);
                        tourist_tax_layout.setVisibility(View.VISIBLE);
                    }

                    String muncipalityTax = Cart.getInstance().getDisplayMuncipalityTax();
                    if (muncipalityTax.equals("0"))
                        muncipality_tax_layout.setVisibility(View.GONE);
                    else {
                        muncipality_tax_layout.setVisibility(View.VISIBLE);
                        municipality_tax.setText(muncipalityTax);
                        Restaurant restaurant = Cart.getInstance().getRestaurant();
                        if (!WelnobexUtils.isNullOrEmpty(restaurant.altMunicipalityText)) {
                            municipality_tax_label.setText(restaurant.altMunicipalityText);
                        }
                    }
                }

                return;
            } else {
                Cart cart = Cart.getInstance();
                final CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
                // The hint type picks the message, the icon and a text color: 3 asks for more
                // items up to the qualifying amount, 2 says the coupon is applied with a tick, 1
                // says it is available, 4 asks to meet the minimum using the subtotal that takes
                // non-combinational promotion items into account, and 0 says it cannot be combined
                // with a promotion.
                if (getCouponOrPromotion(position) instanceof Coupon) {
                    final Coupon coupon = ((Coupon) getCouponOrPromotion(position));
                    couponViewHolder.coupon_title.setText(coupon.marketingTitle);
                    couponViewHolder.benefitView.setVisibility(View.GONE);
                    if (coupon.getHintType(isNonCombinationalItemPresent) == 3) {
                        couponViewHolder.hint_text.setTextColor(Color.parseColor("#565656"));
                        couponViewHolder.hint_text.setText(getString(R.string.add_more_itmes_to_cart_for_coupon).replace("##", coupon.getFormattedQualifyingAmount(Cart.getInstance().getCartSubTotal())));
                        couponViewHolder.add_coupon.setImageResource(R.drawable.icon_plus);
                    } else if (coupon.getHintType(isNonCombinationalItemPresent) == 2) {
                        couponViewHolder.hint_text.setTextColor(Color.parseColor("#28A150"));
                        couponViewHolder.hint_text.setText(getString(R.string.coupon_added_to_cart));
                        couponViewHolder.add_coupon.setImageResource(R.drawable.icon_tick);
                    } else if (coupon.getHintType(isNonCombinationalItemPresent) == 1) {
                        couponViewHolder.hint_text.setTextColor(Color.parseColor("#FD8024"));
                        couponViewHolder.hint_text.setText(getString(R.string.coupon_avail));
                        couponViewHolder.add_coupon.setImageResource(R.drawable.icon_plus);
                    } else if (coupon.getHintType(isNonCombinationalItemPresent) == 4) {
                        couponViewHolder.hint_text.setTextColor(Color.parseColor("#565656"));
                        couponViewHolder.hint_text.setText(getString(R.string.satisfy_minimum_order_amount).replace("##",
                                coupon.getFormattedQualifyingAmount(Cart.getInstance().getCartSubTotal(cart.isNonCombinationalPromotionalItemPresent()))));
                        couponViewHolder.add_coupon.setImageResource(R.drawable.icon_plus);
                    } else if (coupon.getHintType(isNonCombinationalItemPresent) == 0) {
                        couponViewHolder.hint_text.setTextColor(Color.parseColor("#565656"));
                        couponViewHolder.hint_text.setText(R.string.coupon_not_available_with_promotion);
                        couponViewHolder.add_coupon.setImageResource(R.drawable.icon_plus);
                    }
                    // Tapping the row or its icon first tries showCouponPopup; only when no dialog
                    // is shown is the coupon selected directly.
                    couponViewHolder.couponView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!showCouponPopup(coupon))
                                selectCoupon(coupon);
                        }
                    });
                    couponViewHolder.add_coupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!showCouponPopup(coupon))
                                selectCoupon(coupon);
                        }
                    });
                } else {
                    final Promotion promotion = (Promotion) getCouponOrPromotion(position);
                    couponViewHolder.coupon_title.setText(promotion.marketingTitle);
                    // The free item block shows only for a selected promotion with a chosen
                    // benefit item, and its price is hidden when its display string is exactly
                    // "0".
                    if (promotion.isSelected && promotion.selectedBenefitItem != null) {
                        couponViewHolder.benefitView.setVisibility(View.VISIBLE);
                        couponViewHolder.benefitItemName.setText(promotion.selectedBenefitItem.name);
                        if (!promotion.selectedBenefitItem.getDisplayTotalPrice().equals("0")) {
                            couponViewHolder.benefitItemPrice.setText(promotion.selectedBenefitItem.getDisplayTotalPrice());
                            couponViewHolder.benefitItemPrice.setVisibility(View.VISIBLE);
                        } else
                            couponViewHolder.benefitItemPrice.setVisibility(View.GONE);
                        couponViewHolder.add_coupon.setImageResource(R.drawable.icon_tick);
                    } else {
                        couponViewHolder.benefitView.setVisibility(View.GONE);
                        couponViewHolder.add_coupon.setImageResource(R.drawable.icon_plus);
                    }
                    // Tapping the row or its icon first tries showPromotionPoup; only when no
                    // dialog is shown does selectPromotion run, which may open a free item picker.
                    couponViewHolder.couponView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!showPromotionPoup(promotion))
                                selectPromotion(promotion);
                        }
                    });
                    couponViewHolder.add_coupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!showPromotionPoup(promotion))
                                selectPromotion(promotion);
                        }
                    });

                    // The free item delete button is offered only in edit mode; deleting tells the
                    // Cart and rebinds all rows.
                    if (isEditing) {
                        couponViewHolder.benefitItemDelete.setVisibility(View.VISIBLE);
                    } else
                        couponViewHolder.benefitItemDelete.setVisibility(View.GONE);
                    couponViewHolder.benefitItemDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Cart.getInstance().setBenefitItemDeleted();
                            notifyDataSetChanged();
                        }
                    });
                    // Hint type 2 says the promotion is applied, 1 says it is available, and 3
                    // asks for more items up to the qualifying amount; other values set no hint
                    // text here.
                    if (promotion.getHintType() == 2) {
                        couponViewHolder.hint_text.setTextColor(Color.parseColor("#28A150"));
                        couponViewHolder.hint_text.setText(getString(R.string.promotion_added_to_cart));
                    } else if (promotion.getHintType() == 1) {
                        couponViewHolder.hint_text.setTextColor(Color.parseColor("#FD8024"));
                        couponViewHolder.hint_text.setText(getString(R.string.promotion_avail));
                    } else if (promotion.getHintType() == 3) {
                        couponViewHolder.hint_text.setTextColor(Color.parseColor("#565656"));
                        couponViewHolder.hint_text.setText(getString(R.string.add_more_itmes_to_cart_for_promotion).replace("##", promotion.getFormattedQualifyingAmount(Cart.getInstance().getCartSubTotal())));
                    }
                }
            }
        }

        /**
         * Adds one totals row whenever there is any other row. With 3 cart items, 2 coupons and 1
         * promotion the count is 3 + 2 + 1 + 1 = 7, and with no items and no offers it is 0.
         */
        @Override
        public int getItemCount() {
            int count = 0;
            if (cartMenuItems != null)
                count = cartMenuItems.size();
            if (Cart.getInstance().getCoupons() != null) {
                count += Cart.getInstance().getCoupons().length;
            }
            if (Cart.getInstance().getPromotions() != null)
                count += Cart.getInstance().getPromotions().length;
            if (count > 0)
                count++;
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Coupons come first, then promotions, then cart items, and the total row last
            int totalOfferCount = (Cart.getInstance().getCoupons() == null ? 0 : Cart.getInstance().getCoupons()
                    .length)
                    + (Cart.getInstance().getPromotions() == null ? 0 : Cart
                    .getInstance().getPromotions().length);

            // With 2 coupons and 1 promotion, positions 0 and 1 are coupons, 2 is a promotion, and
            // position cartMenuItems.size() + 3 is the totals row; everything between is a cart
            // item.
            if (Cart.getInstance().getCoupons() != null &&
                    (Cart.getInstance().getCoupons().length) > position) {
                return VIEWTYPE_COUPONS;
            } else if (Cart.getInstance().getPromotions() != null && (totalOfferCount) > position) {
                return VIEWTYPE_PROMOTIONS;
            } else if (position == (cartMenuItems.size() + totalOfferCount)) {
                return VIEWTYPE_TOTAL;
            } else
                return VIEWTYPE_CART;
        }
    }

    /**
     * Writes typed quantities straight into the shared cart item list at the index set by
     * updatePosition; the Cart totals are recomputed later, when editing is done.
     */
    private class CartEditTextListener implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            if (cartMenuItems != null) {
                try {
                    int quantity = Integer.parseInt(text.toString());
                    // Only quantities from 1 to 99 are stored; "0" or "150" are ignored, so the
                    // item keeps its previous quantity while the field shows the typed text.
                    if (quantity > 0 && quantity < 100) {
                        cartMenuItems.get(position).setQuantity(quantity);
                    }
                } catch (Exception e) {
                } //catch empty string while changing the quantity. lets catch it and do nothing
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Non-static so its constructor can assign the fragment's totals fields; from then on those
     * fields point at this holder's views.
     */
    private class TotalViewHolder extends RecyclerView.ViewHolder {

        public TotalViewHolder(View convertView) {
            super(convertView);

            sub_total = (TextView) convertView.findViewById(R.id.sub_total);
            total = (TextView) convertView.findViewById(R.id.total);
            del_charges = (TextView) convertView.findViewById(R.id.del_fees);
            del_charges_label = (TextView) convertView.findViewById(R.id.del_fees_label);
            coupon_total_amount = (TextView) convertView.findViewById(R.id.coupon_discount);
            coupon_total_layout = (LinearLayout) convertView.findViewById(R.id.coupon_discount_total_layout);
            tourist_tax = (TextView) convertView.findViewById(R.id.tourist_tax);
            tourist_tax_label = (TextView) convertView.findViewById(R.id.tourist_tax_label);
            municipality_tax = (TextView) convertView.findViewById(R.id.muncipality_tax);
            municipality_tax_label = (TextView) convertView.findViewById(R.id.muncipality_tax_label);
            tourist_tax_layout = (LinearLayout) convertView.findViewById(R.id.tourist_tax_layout);
            muncipality_tax_layout = (LinearLayout) convertView.findViewById(R.id.muncipality_tax_layout);
        }
    }

    /**
     * Opens the free item list or the free item details for the selected Promotion
     * so that the user can pick the free item
     *
     * @param promotion
     */
    private void selectPromotion(Promotion promotion) {
        // Nothing happens when the Cart refuses the promotion. The promotion is stored on the Cart
        // before any picker opens, and the picker's result comes back through onActivityResult
        // with SELECT_FREE_ITEM.
        if (Cart.getInstance().canAddPromotion(promotion)) {
            // A list-type benefit sends all benefit items as JSON to the list screen; otherwise
            // only the first benefit item is used, and it opens the details screen only when it
            // has choices.
            if (promotion.isBenefitListOfItems) {
                Intent freeItemList = new Intent(getActivity(), FreeItemList.class);
                Gson gson = new Gson();
                String benefitItems = gson.toJson(promotion.benefitItems);
                Cart.getInstance().setSelectedPromotion(promotion);
                freeItemList.putExtra("freeItems", benefitItems);
                startActivityForResult(freeItemList, SELECT_FREE_ITEM);
            } else if (promotion.benefitItems[0].containsChoices) {
                Intent freeitemDetails = new Intent(getActivity(), FreeItemDetails.class);
                Gson gson = new Gson();
                String benefitItem = gson.toJson(promotion.benefitItems[0]);
                freeitemDetails.putExtra("BenefitItem", benefitItem);
                Cart.getInstance().setSelectedPromotion(promotion);
                startActivityForResult(freeitemDetails, SELECT_FREE_ITEM);
            } else {
                Cart.getInstance().setSelectedPromotion(promotion);
            }
        }
    }

    /**
     * selects the coupon if user is able to select it
     *
     * @param coupon
     */
    public void selectCoupon(Coupon coupon) {
        // The Cart decides whether the coupon can be added; if not, the call does nothing.
        if (Cart.getInstance().canAddCoupon(coupon))
            Cart.getInstance().setSelectedCoupon(coupon);
    }

    /**
     * show a popup when coupon is clicked in cart list, based on qualification of the coupon
     *
     * @param coupon the coupon
     * @return true if popup is presented else false
     */
    public boolean showCouponPopup(final Coupon coupon) {
        int hintType = coupon.getHintType(isNonCombinationalItemPresent);
        Cart cart = Cart.getInstance();
        // Hint types 0, 4 and 3 only explain why the coupon cannot be taken yet and return true,
        // so the caller does not select it.
        if (hintType == 0) {
            //show a popup saying coupon not applicable as one of non-combinational promotional items present in cart
            AlertDialog.Builder confirmPromotion = new AlertDialog.Builder(getActivity());
            confirmPromotion.setMessage(R.string.coupon_not_available_with_promotion);
            confirmPromotion.setNegativeButton(R.string.ok, null);
            confirmPromotion.show();
            return true;
        } else if (hintType == 4) {
            //this coupons minimum order amount condition satisfied not due to a non combinational promotion
            AlertDialog.Builder confirmPromotion = new AlertDialog.Builder(getActivity());
            confirmPromotion.setMessage(getString(R.string.satisfy_minimum_order_amount).replace("##",
                    coupon.getFormattedQualifyingAmount(Cart.getInstance().getCartSubTotal(cart.isNonCombinationalPromotionalItemPresent()))));
            confirmPromotion.setNegativeButton(R.string.ok, null);
            confirmPromotion.show();
            return true;
        } else if (hintType == 3) {
            AlertDialog.Builder confirmPromotion = new AlertDialog.Builder(getActivity());
            confirmPromotion.setMessage(getString(R.string.add_more_itmes_to_cart_for_coupon).replace("##",
                    coupon.getFormattedQualifyingAmount(Cart.getInstance().getCartSubTotal())));
            confirmPromotion.setNegativeButton(R.string.ok, null);
            confirmPromotion.show();
            return true;
        } else if (hintType == 1 && !Cart.getInstance().getRestaurant().ismixoffer && Cart.getInstance().isPromotionApplied()) {
            AlertDialog.Builder confirmPromotion = new AlertDialog.Builder(getActivity());
            confirmPromotion.setMessage(R.string.change_promotion_to_coupon);
            confirmPromotion.setPositiveButton(R.string.replace, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectCoupon(coupon);
                }
            });
            confirmPromotion.setNegativeButton(R.string.no, null);
            confirmPromotion.show();
            return true;
        }
        return false;
    }

    /**
     * show a popup when promotion is clicked in cart list, based on qualification of the promotion
     *
     * @param promotion the promotion
     * @return true if popup is presented else false
     */
    public boolean showPromotionPoup(final Promotion promotion) {
        int hintType = promotion.getHintType();
        // Hint type 3 only explains the qualifying amount and blocks selection.
        if (hintType == 3) {
            AlertDialog.Builder confirmPromotion = new AlertDialog.Builder(getActivity());
            confirmPromotion.setMessage(getString(R.string.add_more_itmes_to_cart_for_promotion).replace("##",
                    promotion.getFormattedQualifyingAmount(Cart.getInstance().getCartSubTotal())));
            confirmPromotion.setNegativeButton(R.string.ok, null);
            confirmPromotion.show();
            return true;
        } else if (hintType == 1 && !Cart.getInstance().getRestaurant().ismixoffer && Cart.getInstance().isCouponApplied()) {
            AlertDialog.Builder confirmPromotion = new AlertDialog.Builder(getActivity());
            confirmPromotion.setMessage(R.string.change_coupon_to_promotion);
            confirmPromotion.setPositiveButton(R.string.replace, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectPromotion(promotion);
                }
            });
            confirmPromotion.setNegativeButton(R.string.no, null);
            confirmPromotion.show();
            return true;
        }
        return false;
    }

    /**
     * shows a popup notifying that best coupon is applied
     *
     * @param restaurant
     */
    public void showBestCouponPopup(final Restaurant restaurant) {
        AlertDialog.Builder confirmPromotion = new AlertDialog.Builder(getActivity());
        confirmPromotion.setMessage(R.string.best_coupon_is_applied);
        // The dialog's OK button is what continues the confirm flow, calling confirmButtonPressed
        // with the restaurant the confirm button passed in.
        confirmPromotion.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmButtonPressed(restaurant);
            }
        });
        confirmPromotion.show();
    }

    /**
     * Turns an adapter position into a cart item index by subtracting the current coupon and
     * promotion counts; with 2 coupons and 1 promotion, position 4 gives 1.
     */
    public int getIndexOfMenuItem(int position) {
        int numberOfCoupons = 0, numberOfPromotions = 0;
        if (Cart.getInstance().getCoupons() != null)
            numberOfCoupons = Cart.getInstance().getCoupons().length;
        if (Cart.getInstance().getPromotions() != null)
            numberOfPromotions = Cart.getInstance().getPromotions().length;
        return position - (numberOfCoupons + numberOfPromotions);
    }

    /**
     * Does nothing for an empty cart. The labels are refreshed only once the adapter and the
     * totals row exist, but coupons and promotions are reloaded for the current subtotal in every
     * case with items.
     */
    public void reloadCartView() {
        if (Cart.getInstance().hasItems()) {
            final Restaurant restaurant = Cart.getInstance().getRestaurant();
            if (cartRecycularViewAdapter != null && total != null) {
                total.setText(Cart.getInstance().getCartTotalDisplayPrice());
                sub_total.setText(Cart.getInstance().getCartSubTotalDisplayPrice());
                del_charges.setText(Cart.getInstance().getDeliveryChargesDisplayPrice());
                if (Cart.getInstance().isMinimumOrderAmountPassed()) {
                    add_more_layout.setVisibility(View.GONE);
                    confirm_layout.setVisibility(View.VISIBLE);
                } else {
                    confirm_layout.setVisibility(View.GONE);
                    add_more_layout.setVisibility(View.VISIBLE);
                    // Here #add# gets getQualifyAmount() exactly as the Cart returns it, while
                    // #del# gets the restaurant's minimum amount formatted as currency.
                    add_more_text.setText(getString(R.string.add_more_items_cart).replace("#add#", (Cart.getInstance().getQualifyAmount())).replace("#del#",
                            WelnobexFormatter.getInstance().getFormattedCurrency(Cart.getInstance().getRestaurant().getMinimumAmount())));
                }

                if (Cart.getInstance().isCouponApplied()) {
                    coupon_total_layout.setVisibility(View.VISIBLE);
                    coupon_total_amount.setText(Cart.getInstance().getCouponDiscountDisplayAmount());
                } else
                    coupon_total_layout.setVisibility(View.GONE);
                cartRecycularViewAdapter.notifyDataSetChanged();
            }

            loadCouponsAndPromotions(restaurant.branchId, Cart.getInstance().getCartSubTotal(), restaurant);
        }
    }

    /**
     * Compares the full physical display size with the size available to the app; from API 21 on,
     * a difference in width or height counts as soft keys, for example a real height of 1920
     * against 1794. Below API 21 it returns false.
     */
    public boolean hasSoftKeys() {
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
            hasSoftwareKeys =  (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        }
        return hasSoftwareKeys;
    }

    /**
     * Returns the real display height minus the app's display height in pixels. For example, 1920
     * − 1794 gives 126. Below API 17, where getRealMetrics is unavailable, it returns 50.
     */
    public int getSoftKeyHeight() {
        int result = 50;
        if (Build.VERSION.SDK_INT >= 17) {
            Display d = getActivity().getWindowManager().getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);
            int displayHeight = displayMetrics.heightPixels;
            return realHeight - displayHeight;
        }
        return result;
    }

    /**
     * Only delegates to hasSoftKeys; onActivityCreated uses it to decide whether to raise the
     * bottom bar.
     */
    public boolean shouldIncreaseBottomMargin() {
        return hasSoftKeys();
    }
}
