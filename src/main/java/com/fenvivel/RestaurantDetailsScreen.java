/*
 * Shows a restaurant's menu as one flat, expandable RecyclerView list and keeps a cart preview bar
 * in step with the shared Cart. onCreate copies the selected restaurant and the menu response out
 * of GlobalDataModel. DataProvider then flattens them into ExpandableDataModel rows, which
 * MenuExpandableRecycularViewAdapter binds and edits in place when a header is tapped; each row's
 * type doubles as its view type. The screen listens for cart preview changes from onResume to
 * onStop, and onPreviewChange redraws the bar each time. Pause, resume and focus callbacks flip
 * static flags on OrderFlowTab and ItemDetailsScreen, and those flags decide whether a return to
 * the foreground opens RedirectionActivity.
 */
package com.fenvivel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import lorviro.Cart;
import lorviro.CartPreviewChangeListener;
import lorviro.WelnobexFormatter;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welnobex.helpers.BitmapLruCache;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.CartMenuItem;
import datamodels.MenuItem;
import datamodels.MenuSection;
import datamodels.PromotionDisplay;
import datamodels.Restaurant;
import datamodels.Warning;

import helpers.DividerItemDecoration;

import java.util.ArrayList;

import library.welnobex.com.talabatlib.RestaurantScreenModel;

import tracking.AppTracker;
import tracking.WelnobexTagManager;

/**
 * The restaurant info row, the optional warning and promotion headers and all menu sections live
 * in the single list held in data. The adapter reads that list directly, so any edit to data must
 * be followed by the matching notify call on the adapter.
 */
public class RestaurantDetailsScreen extends RestaurantScreenModel implements CartPreviewChangeListener {
    MenuSection[] menuSections;
    /**
     * Taken from GlobalDataModel.SELECTED in onCreate; the REST_INFO binding reads this field, not
     * the model stored on the row.
     */
    Restaurant restaurant;
    MenuItem[] mostsellingItems;
    DataProvider dataProvider;
    /**
     * Flat row list built by DataProvider and edited by the adapter's click handlers; rows go
     * info, warning header, promotion header, then each section header followed by its items when
     * expanded.
     */
    ArrayList<ExpandableDataModel> data;
    /**
     * Volley loader over the BitmapLruCache made in onCreate, shared by the restaurant logo and
     * every item thumbnail.
     */
    ImageLoader imageLoader;
    /**
     * Null or empty means loadData adds no warning header; expanding the warning header inserts
     * one row per entry of this array.
     */
    Warning[] warnings;
    /**
     * Kept as a field so that expanding a section can scroll its header into place.
     */
    LinearLayoutManager recycularview_layoutManager;
    /**
     * Null or empty means no promotion header; DataProvider copies this reference in its
     * constructor, so it must be set before that constructor runs.
     */
    PromotionDisplay[] promotionDisplays;
private boolean promotionExpanded;
    private boolean warningExpanded;

    /**
     * Order matters here: promotionDisplays is assigned before new DataProvider, whose constructor
     * copies it. The adapter reads data only inside its own callbacks, so assigning data after
     * setAdapter still works as long as it happens before the list is first laid out. Any
     * exception, such as a null selected restaurant reaching getCuisine1 or null menu sections
     * reaching menuSections.length, prints the trace and closes the screen instead of showing a
     * partial menu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.restaurant_details);
            restaurant = GlobalDataModel.SELECTED.restaurant;
            // The subtitle is the first cuisine, or an empty string when that cuisine is null.
            setFocToolBar(R.drawable.logo_separate, getString(R.string.restaurant_details), restaurant.getCuisine1() != null ? restaurant.getCuisine1() : "", WO_LOGIN_LOCALE);
            menuSections = GlobalDataModel.JSON.menuItemsResponseModel.menu.menuSection;
            mostsellingItems = GlobalDataModel.JSON.menuItemsResponseModel.menu.mostItems;
            warnings=GlobalDataModel.JSON.menuItemsResponseModel.warnings;
            promotionDisplays = GlobalDataModel.JSON.menuItemsResponseModel.promotions;

            ImageLoader.ImageCache imageCache = new BitmapLruCache();
            imageLoader = new ImageLoader(WelnobexVolley.getRequestQueue(this), imageCache);
            // Setting this static flag to true keeps the redirect branch in
            // applicationWillEnterForeground closed until appplicationInBackground clears it.
            OrderFlowTab.isFromOrderFLow = true;
            AreaSelectionScreen.isFromAreaList=false;
            RecyclerView menu_recycularview = (RecyclerView) findViewById(R.id.menu_list);
            recycularview_layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            menu_recycularview.setLayoutManager(recycularview_layoutManager);
            menu_recycularview.setAdapter(new MenuExpandableRecycularViewAdapter());
            menu_recycularview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            dataProvider = new DataProvider(menuSections);
            data = dataProvider.getData();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            finish();
        }

    }

    /**
     * The foreground check runs before super.onResume, using flags left by onPause and
     * onWindowFocusChanged. The screen then subscribes to cart preview changes and asks the cart
     * to refresh its preview; onStop undoes the subscription.
     */
    @Override
    public void onResume() {
        applicationWillEnterForeground();
        super.onResume();
        Cart.getInstance().addCartPreviewChangeListener(this);
        Cart.getInstance().refreshCartPreview();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Cart.getInstance().removeCartPreviewChange();
    }

    @Override
    protected String getScreenName() {
        return "Restaurant Menu Screen";
    }

    /**
     * Redraws the cart bar from the three values passed in. The count goes into the badge, and
     * qualifyAmount is formatted as currency into the add-more text. The qualified flag picks
     * between the checkout button and the add-more prompt. Views are looked up again and click
     * listeners replaced on every call, so repeated calls leave one listener per view.
     */
    @Override
    public void onPreviewChange(boolean isMinimumOrderQualifeid, int numberOfItems, float qualifyAmount) {
        View previewView = findViewById(R.id.cart_preview);
        final TextView cart_count = (TextView) findViewById(R.id.cart_count);
        final TextView add_more = (TextView) findViewById(R.id.add_more_items);
        Button checkout = (Button) findViewById(R.id.check_out);
        ImageView basket_icon = (ImageView) findViewById(R.id.basket_icon);

        // Concatenation turns the count into text, because setText with a bare int would treat it
        // as a string resource id.
        cart_count.setText("" + numberOfItems);
        View cart_icon = findViewById(R.id.cart_icon);
        // The cart icon and the add-more text both open OrderFlowTab with the extra
        // from=ConfirmCart and REORDER_TO_FRONT, which brings an existing instance forward; this
        // screen stays open beneath it.
        cart_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderFlowTab.isFromOrderFLow = true;
                Intent cartIntent = new Intent(RestaurantDetailsScreen.this, OrderFlowTab.class);
                cartIntent.putExtra("from", "ConfirmCart");
                cartIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(cartIntent);
            }
        });
        // The ## marker in the string resource is replaced with qualifyAmount as formatted by
        // WelnobexFormatter.
        add_more.setText(getString(R.string.cart_preview_add_more_items).replace("##", WelnobexFormatter.getInstance().getFormattedCurrency(qualifyAmount)));
        add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderFlowTab.isFromOrderFLow = true;
                Intent cartIntent = new Intent(RestaurantDetailsScreen.this, OrderFlowTab.class);
                cartIntent.putExtra("from", "ConfirmCart");
                cartIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(cartIntent);
            }
        });
        // Qualified: checkout is shown, add-more is hidden, the badge switches drawable and the
        // basket icon gets an opaque white color filter.
        if (isMinimumOrderQualifeid) {
            checkout.setVisibility(View.VISIBLE);
            add_more.setVisibility(View.GONE);
            cart_count.setBackgroundResource(R.drawable.basket_quantity_circle);
            basket_icon.setColorFilter(Color.argb(255, 255, 255, 255));
        } else {
            checkout.setVisibility(View.GONE);
            add_more.setVisibility(View.VISIBLE);
            cart_count.setBackgroundResource(R.drawable.basket_number_red);
        }
        // With zero items the whole bar is hidden, whatever the qualified flag says.
        if (numberOfItems == 0) {
            previewView.setVisibility(View.GONE);
        } else {
            previewView.setVisibility(View.VISIBLE);
        }
        // Unlike the other two listeners, checkout also finishes this screen and leaves
        // OrderFlowTab.isFromOrderFLow as it is.
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartIntent = new Intent(RestaurantDetailsScreen.this, OrderFlowTab.class);
                cartIntent.putExtra("from", "ConfirmCart");
                cartIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(cartIntent);
                finish();
            }
        });
    }

    /**
     * Asks before adding cartMenuItem, filling ## in the message with the branch name of the
     * restaurant the cart currently holds. OK passes the item to proceedWithItemAddition; No has a
     * null listener, so the dialog just closes and nothing is added.
     */
    @Override
    public void showCartClearAlert(final CartMenuItem  cartMenuItem) {
        AlertDialog.Builder cartClearAlert = new AlertDialog.Builder(this);
        cartClearAlert.setMessage(getString(R.string.already_has_items_in_cart).replace("##", Cart.getInstance().getRestaurant().branchName));
        cartClearAlert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                proceedWithItemAddition(cartMenuItem);
            }
        });
        cartClearAlert.setNegativeButton(R.string.no, null);
        cartClearAlert.show();
    }

    @Override
    public void showToast() {
        Toast.makeText(this, R.string.item_added_successfully, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onServerError(VolleyError error) {

    }

    /**
     * Records the move to the background before super.onPause, mirroring onResume, where the
     * foreground check also runs before super.
     */
    @Override
    public void onPause() {
        appplicationInBackground();
        super.onPause();
    }


    // region app went to background
    public boolean isAppWentToBg = false;
    public boolean isWindowFocused = false;
    /**
     * Set once applicationWillEnterForeground takes the redirect path. While it is true,
     * appplicationInBackground leaves the flags alone; only onWindowFocusChanged clears it.
     */
    private boolean shown = false;

    /**
     * Acts only after isAppWentToBg was set, then clears it so each trip to the background is
     * handled once. The redirect path needs shown false, ItemDetailsScreen.isFromItemdetails false
     * and OrderFlowTab.isFromOrderFLow false, and it sets both static flags true as it passes.
     * Example: onPause clears both flags and sets isAppWentToBg, so the next onResume enters the
     * path unless another screen set a flag first.
     */
    private void applicationWillEnterForeground() {
        if (isAppWentToBg) {
            isAppWentToBg = false;
            if (!shown && !ItemDetailsScreen.isFromItemdetails) {
                ItemDetailsScreen.isFromItemdetails = true;
                if (!OrderFlowTab.isFromOrderFLow) {
                    OrderFlowTab.isFromOrderFLow = true;
                    shown = true;
                    // shown is already true at this point, whether or not this check passes.
                    // RedirectionActivity starts only when the selected country id is 6 and the
                    // redirectApplication flag is set.
                    if (GlobalDataModel.SelectedCountryId == 6 && GlobalDataModel.FOCREDIRECTION.redirectApplication) {
                        Intent redirectionIntent = new Intent(this,
                                RedirectionActivity.class);
                        startActivity(redirectionIntent);

                    }

                }
            }
        }
    }

    /**
     * Runs from onPause. While shown is false, it dispatches the tag manager and clears both
     * static flags, which reopens the redirect path for the next resume. Once shown is true, the
     * call does nothing.
     */
    public void appplicationInBackground() {
        if (!shown) {
            WelnobexTagManager.dispatchTagManager();
            ItemDetailsScreen.isFromItemdetails =
                    false;
            OrderFlowTab.isFromOrderFLow = false;
            isAppWentToBg = true;
        }

    }

    /**
     * Every focus change, gained or lost, clears shown and sets isAppWentToBg. This means the next
     * onPause resets the flags and the next onResume runs the foreground check again.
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


    // endregion

    /**
     * Shows the loading dialog for a short moment.
     */
    private class showLoadingAnimation extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the main thread before doInBackground, so the dialog appears before the wait
         * starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        /**
         * Only waits 100 ms off the main thread; an interruption prints the trace and ends the
         * wait early, and onPostExecute still dismisses the dialog.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dismissDialog();
        }
    }

    /**
     * Model for the WARNING_HEADER and PROMOTION_HEADER rows; loadData sets hasWarning on the
     * warning header's instance and hasPromotion on the promotion header's instance. Binding picks
     * the layout by row type.
     */
    private class PromotionHeader
    {
        public boolean hasWarning;
        public boolean hasPromotion;
    }

    /**
     * One row of the flat list. type is also the RecyclerView view type, and model holds the
     * object bound for that type: Restaurant, MenuSection, MenuItem, PromotionDisplay, Warning or
     * PromotionHeader. Click handlers toggle isExpanded on section, warning and promotion header
     * rows. Because expansion state lives on the model, a recycled holder gets the right arrow and
     * colors when it is rebound.
     */
    public class ExpandableDataModel {
        /**
         * Seven distinct type codes, with 2 unused; onCreateViewHolder has a case for each of the
         * seven.
         */
        public static final int CHILD = 1;
        public static final int HEADER = 0;
      public static final int REST_INFO=3;
        public static final int PROMOTION = 4;
        public static final int PROMOTION_HEADER = 5;
        public static final int WARNING= 6;
        public static final int WARNING_HEADER = 7;


        int type;
        Object model;
        boolean isExpanded = false;

        ExpandableDataModel(int type, Object model) {
            this.type = type;
            this.model = model;
            isExpanded = false;
        }
        /**
         * Used for section headers so that each one starts in the state held in
         * DataProvider.expanded.
         */
        ExpandableDataModel(int type, Object model,boolean isExpanded) {
            this.type = type;
            this.model = model;
            this.isExpanded =isExpanded;
        }
        /**
         * Labels section rows by name and casts any other model to MenuItem, so it suits HEADER
         * and CHILD rows.
         */
        @Override
        public String toString() {
            String text;
            if (model instanceof MenuSection) {
                MenuSection menuSection = (MenuSection) model;
                text = "MENU SECTION :-" + menuSection.name;
            } else {
                MenuItem menuItem = (MenuItem) model;
                text = "MENU ITEM :-" + menuItem.name;
            }
            return text;
        }
    }
    /**
     * Builds the starting list once, from its constructor. Later expand and collapse changes are
     * made by the adapter directly on the returned list, and nothing in the click handlers writes
     * to expanded.
     */
    public class DataProvider {
        MenuSection[] menuSections;
        ArrayList<ExpandableDataModel> arrayList;
        boolean[] expanded;

       PromotionDisplay[] promotions;


        /**
         * menuSections must be non-null, because its length sizes expanded; a null array throws
         * here, and onCreate's catch then closes the screen.
         */
        DataProvider(MenuSection[] menuSections) {
            super();
            this.menuSections = menuSections;
            arrayList = new ArrayList<>();
            expanded = new boolean[menuSections.length];
            promotions=promotionDisplays;

            loadData();
        }

        /**
         * Returns the live list, not a copy; the adapter edits this same instance.
         */
        public ArrayList<ExpandableDataModel> getData() {
            return arrayList;
        }

        /**
         * Maps list position p to expanded[p - 1], so position 1 reads the first section and
         * position 0 would index -1 and throw.
         */
        public boolean isExpanded(int position) {
            return expanded[position - 1];
        }

        /**
         * Appends rows without clearing arrayList: restaurant info first, then a warning header if
         * warnings is non-empty, then a promotion header if promotions is non-empty, then one
         * header per section. Items follow a header only when its expanded flag is set, and
         * expanded starts all false. Example: 2 warnings, no promotions and 3 sections give 5
         * rows: info, the warning header and three section headers.
         */
        public void loadData() {

            arrayList.add(new ExpandableDataModel(ExpandableDataModel.REST_INFO,restaurant));
            if (warnings!=null&&warnings.length>0){
                PromotionHeader promotionHeader=new PromotionHeader();
                promotionHeader.hasWarning=true;
                arrayList.add(new ExpandableDataModel(ExpandableDataModel.WARNING_HEADER,promotionHeader));
                }
            if (promotions!=null&&promotions.length>0){
                PromotionHeader promotionHeader=new PromotionHeader();
                promotionHeader.hasPromotion=true;
                arrayList.add(new ExpandableDataModel(ExpandableDataModel.PROMOTION_HEADER,promotionHeader));

            }

            for (int i = 0; i < menuSections.length; i++) {
                arrayList.add(new ExpandableDataModel(ExpandableDataModel.HEADER, menuSections[i], expanded[i]));
                if (expanded[i]) {
                    for (int j = 0; j < menuSections[i].items.length; j++) {
                        arrayList.add(new ExpandableDataModel(ExpandableDataModel.CHILD, menuSections[i].items[j]));
                    }
                }

            }
        }
    }

    /**
     * Holder for both PROMOTION and WARNING rows, which inflate the same message layout and only
     * set its text.
     */
    private class RecycularViewPromotionsView extends RecyclerView.ViewHolder {
        TextView message;
        public RecycularViewPromotionsView(View itemView) {
            super(itemView);
            message=(TextView) itemView.findViewById(R.id.message);
        }
    }
    /**
     * Same fields and layout as RecycularViewPromotionHeader; binding shows the warning subview
     * and hides the promotion subview.
     */
    private class RecycularViewWarningHeader extends RecyclerView.ViewHolder {
        LinearLayout backgroundLayout;
        View PromotionView;
        View WarningView;

        public RecycularViewWarningHeader(View itemView) {
            super(itemView);
            backgroundLayout=(LinearLayout) itemView.findViewById(R.id.convertView);
            PromotionView=itemView.findViewById(R.id.promotion_layout);
            WarningView=itemView.findViewById(R.id.warining_layout);

        }
    }
    /**
     * Binding shows the promotion subview of the shared header layout and hides the warning
     * subview.
     */
    private class RecycularViewPromotionHeader extends RecyclerView.ViewHolder {
        LinearLayout backgroundLayout;
        View PromotionView;
        View WarningView;

        public RecycularViewPromotionHeader(View itemView) {
            super(itemView);
            backgroundLayout=(LinearLayout) itemView.findViewById(R.id.convertView);
            PromotionView=itemView.findViewById(R.id.promotion_layout);
            WarningView=itemView.findViewById(R.id.warining_layout);

        }
    }

    private class RecycularViewRestInfo extends RecyclerView.ViewHolder {
        TextView title;
        TextView min_order_amount;
        TextView avegrage_delTime;
        TextView delivery_amount;
        RatingBar rest_rate;
        NetworkImageView restaurant_logo;
        ImageView promotion_image;
        TextView delHours;
        View restaurant_info_preodermessage;
        ImageView status_image;
        TextView preorder_message;
        TextView del_chargesheader;

        public RecycularViewRestInfo(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            restaurant_logo = (NetworkImageView) itemView.findViewById(R.id.rest_logo);
            promotion_image = (ImageView) itemView.findViewById(R.id.promotionimage);
            status_image=(ImageView) itemView.findViewById(R.id.statusimage);
            min_order_amount = (TextView) itemView.findViewById(R.id.min_orderamt);
            delivery_amount = (TextView) itemView.findViewById(R.id.del_fees);
            avegrage_delTime = (TextView) itemView.findViewById(R.id.av_deltime);
            delHours=(TextView) itemView.findViewById(R.id.del_schedule);
            restaurant_info_preodermessage=itemView.findViewById(R.id.restaurant_info_preodermessage);
            preorder_message=(TextView) itemView.findViewById(R.id.preoder_message);
            del_chargesheader=(TextView) itemView.findViewById(R.id.del_fee_header);
            rest_rate = (RatingBar) itemView.findViewById(R.id.ratingbar_Small);
        }
    }

    /**
     * The strike-through flag is ORed into the old price's paint flags once, when the holder is
     * created, so a recycled holder keeps it on every rebind.
     */
    private class RecycularItemViewHolder extends RecyclerView.ViewHolder {
        TextView item_name;
        TextView item_price;
        TextView item_oldPrice;
        TextView description;
        NetworkImageView imageView;
        Button add;
        View convertView;

        public RecycularItemViewHolder(View itemView) {
            super(itemView);
            item_name = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
            item_price = (TextView) itemView.findViewById(R.id.price);
            item_oldPrice = (TextView) itemView.findViewById(R.id.price_old);
            item_oldPrice.setPaintFlags(item_oldPrice.getPaintFlags() | Paint
                    .STRIKE_THRU_TEXT_FLAG);
            imageView = (NetworkImageView) itemView.findViewById(R.id.menu_image);
            add = (Button) itemView.findViewById(R.id.add);
            convertView = itemView.findViewById(R.id.convertView);

        }
    }

    /**
     * These colors match the collapsed state; onBindViewHolder sets them again for each row
     * because holders are reused.
     */
    private class RecycularHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView section_name;
        TextView itemcount;
        View convertView;
        ImageView list_specifier;

        public RecycularHeaderViewHolder(View itemView) {
            super(itemView);
            section_name = (TextView) itemView.findViewById(R.id.section_name);
            itemcount = (TextView) itemView.findViewById(R.id.item_count);
            convertView = itemView.findViewById(R.id.convertView);
            list_specifier = (ImageView) itemView.findViewById(R.id.list_specifier);
            section_name.setTextColor(Color.BLACK);
            itemcount.setTextColor(Color.WHITE);

        }
    }

    /**
     * getItemCount and getItemViewType come straight from the outer data list, so every insert or
     * removal in the click handlers below is paired with a notify call over the same range.
     */
    public class MenuExpandableRecycularViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        View headerView, ChildView;

        /**
         * Inflates one layout per view type. PROMOTION and WARNING share a layout and a holder
         * class, while the two header types share a layout but get separate holder classes. A type
         * without a case would return null, but each of the seven type codes has one.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (viewType) {

                case ExpandableDataModel.HEADER:
                    headerView = inflater.inflate(R.layout.menuitem_section_header, parent, false);
                    holder = new RecycularHeaderViewHolder(headerView);

                    break;
                case ExpandableDataModel.CHILD:
                    ChildView = inflater.inflate(R.layout.menuitem_list_item, parent, false);
                    holder = new RecycularItemViewHolder(ChildView);
                    break;

               case ExpandableDataModel.REST_INFO:
                    View rest_view = inflater.inflate(R.layout.restaurant_details_header_subview, parent, false);
                    holder = new RecycularViewRestInfo(rest_view);
                    break;
                case ExpandableDataModel.PROMOTION:
                   View promotion_view = inflater.inflate(R.layout.restaurant_detials_message_item, parent, false);
                    holder = new RecycularViewPromotionsView(promotion_view);
                    break;
                case ExpandableDataModel.PROMOTION_HEADER:
                    View promotion_header_view = inflater.inflate(R.layout.restaurant_details_promotion_warning_header, parent, false);
                    holder = new RecycularViewPromotionHeader(promotion_header_view);
                    break;
                case ExpandableDataModel.WARNING:
                    View warning_view = inflater.inflate(R.layout.restaurant_detials_message_item, parent, false);
                    holder = new RecycularViewPromotionsView(warning_view);
                    break;
                case ExpandableDataModel.WARNING_HEADER:
                    View warning_header_view = inflater.inflate(R.layout.restaurant_details_promotion_warning_header, parent, false);
                    holder = new RecycularViewWarningHeader(warning_header_view);
                    break;

            }
            return holder;
        }

        /**
         * Casts the holder and the model according to the row's type, so a row's model must match
         * its type code. Listeners capture item, not position, and look the row up again with
         * data.indexOf, because rows inserted or removed above it shift positions after binding.
         * indexOf finds this very object, since ExpandableDataModel doesn't override equals.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final ExpandableDataModel item = data.get(position);
            switch (item.type) {
                case ExpandableDataModel.HEADER:
                    final MenuSection menuSection = (MenuSection) item.model;
                    final RecycularHeaderViewHolder itemController = (RecycularHeaderViewHolder) holder;
                    itemController.section_name.setText(menuSection.name);
                    // Shows the section's item count even while it is collapsed.
                    itemController.itemcount.setText("" + menuSection.items.length);

                    // setActivated exists only from API 11, so older devices skip the activated
                    // background state.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        itemController.convertView.setActivated(item.isExpanded);
                    }
                    if (item.isExpanded) {
                        itemController.list_specifier.setImageResource(R.drawable.menu_categories_up);
                        itemController.itemcount.setTextColor(getResources().getColor(R.color.color_menu_selection_header));
                        itemController.section_name.setTextColor(Color.WHITE);
                    } else {
                        itemController.list_specifier.setImageResource(R.drawable.menu_categories_down);
                        itemController.section_name.setTextColor(Color.BLACK);
                        itemController.itemcount.setTextColor(Color.WHITE);
                    }
                    // The handler restyles this holder itself, because only the rows below the
                    // header are notified, not the header row.
                    itemController.convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.isExpanded) {
                                int removeIndex = data.indexOf(item);
                                int count = 0;
                                // Collapsing removes the unbroken run of CHILD rows
                                // directly after this header. This works only while a section's
                                // items sit contiguously under it and the next row is another
                                // kind.
                                while (data.size() > removeIndex + 1 && data.get(removeIndex + 1).type == ExpandableDataModel.CHILD) {
                                    data.remove(removeIndex + 1);
                                    count++;
                                }
                                item.isExpanded = false;
                                itemController.list_specifier.setImageResource(R.drawable.menu_categories_down);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    itemController.convertView.setActivated(false);
                                }
                                itemController.section_name.setTextColor(Color.BLACK);
                                itemController.itemcount.setTextColor(Color.WHITE);
                                notifyItemRangeRemoved(removeIndex + 1, count);
                            } else {
                                // Expanding makes fresh CHILD rows for every item in the section
                                // and inserts them just below the header in menu order; collapsing
                                // discards them.
                                int index = data.indexOf(item);
                                int insertAt = index + 1;
                                for (MenuItem mi : menuSection.items) {
                                    data.add(insertAt, new ExpandableDataModel(ExpandableDataModel.CHILD, mi));
                                    insertAt++;
                                }
                                item.isExpanded = true;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    itemController.convertView.setActivated(true);
                                }
                                itemController.itemcount.setTextColor(getResources().getColor(R.color.color_menu_selection_header));
                                itemController.section_name.setTextColor(Color.WHITE);
                                itemController.list_specifier.setImageResource(R.drawable.menu_categories_up);
                                // The inserted count equals the number of items in the section.
                                // For example, a header at index 4 with 3 items fills 5, 6 and 7,
                                // and insertAt ends at 8, so 8 - 4 - 1 = 3.
                                notifyItemRangeInserted(index + 1, insertAt - index - 1);
                                // Places the header 300 pixels below the top of the list so that
                                // its new items show beneath it.
                                recycularview_layoutManager.scrollToPositionWithOffset(index, 300);

                            }
                        }
                    });
                    break;
                case ExpandableDataModel.CHILD:
                    final MenuItem menuItem = (MenuItem) item.model;
                    final RecycularItemViewHolder itemViewHolder = (RecycularItemViewHolder) holder;
                    itemViewHolder.item_name.setText(menuItem.name);
                    // desc must be non-null. A blank or whitespace-only description hides the
                    // view, and the else branch shows it again because holders are recycled.
                    if(menuItem.desc.trim().equals("")) {
                        itemViewHolder.description.setVisibility(View.GONE);
                    }else{
                        itemViewHolder.description.setVisibility(View.VISIBLE);
                        itemViewHolder.description.setText(menuItem.desc);
                    }
                    // A display price equal to the string "0" shows the price-based-on-selection
                    // text instead of a zero.
                    if (menuItem.getDisplayPrice().equals("0")) {
                        itemViewHolder.item_price.setText(R.string.price_based_on_selection);
                    } else {
                        itemViewHolder.item_price.setText(menuItem.getDisplayPrice());
                    }
                    if (menuItem.hasThumbnail) {
                        itemViewHolder.imageView.setImageUrl(menuItem.getThumbnail(), imageLoader);
                        itemViewHolder.imageView.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.imageView.setVisibility(View.GONE);
                    }
                    if (menuItem.isDiscounted()) {
                        itemViewHolder.item_oldPrice.setVisibility(View.VISIBLE);
                        itemViewHolder.item_oldPrice.setText(menuItem.getDisplayOldPrice());
                    } else {
                        itemViewHolder.item_oldPrice.setVisibility(View.GONE);
                    }
                    // Stores a new CartMenuItem in GlobalDataModel.SELECTED before either path and
                    // reports the click to AppTracker, with an empty restaurant name when none is
                    // selected. Items with choices open ItemDetailsScreen; the others go to the
                    // cart at once.
                    itemViewHolder.add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GlobalDataModel.SELECTED.cartMenuItem = CartMenuItem.createWithMenuItem(menuItem);
                            String restaurantName = "";
                            if (GlobalDataModel.SELECTED.restaurant != null) {
                                restaurantName = AppTracker.getRestaurantName(GlobalDataModel.SELECTED.restaurant);
                            }

                            AppTracker.onProductClicked(RestaurantDetailsScreen.this, GlobalDataModel.SELECTED.cartMenuItem, restaurantName);
                            if (GlobalDataModel.SELECTED.cartMenuItem.hasChoices()) {
                                Intent menuItemDetails = new Intent(RestaurantDetailsScreen.this, ItemDetailsScreen.class);
                                startActivity(menuItemDetails);
                            } else {
                              // The animation runs on its own: addItemToCart is called right away,
                              // not after the 100 ms wait.
                              new showLoadingAnimation().execute();
                                addItemToCart(GlobalDataModel.SELECTED.cartMenuItem);
                            }
                        }
                    });
                    // Tapping the row itself always opens the details screen, whether or not the
                    // item has choices, and makes no AppTracker call.
                    itemViewHolder.convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GlobalDataModel.SELECTED.cartMenuItem = CartMenuItem.createWithMenuItem(menuItem);
                            Intent menuItemDetails = new Intent(RestaurantDetailsScreen.this, ItemDetailsScreen.class);
                            startActivity(menuItemDetails);
                        }
                    });

                    break;
                case ExpandableDataModel.REST_INFO:
                    RecycularViewRestInfo recycularViewRestInfo=(RecycularViewRestInfo) holder;
                    recycularViewRestInfo.restaurant_logo.setImageUrl(restaurant.getLogo(), imageLoader);
                    recycularViewRestInfo.title.setText(restaurant.branchName);
                    recycularViewRestInfo.min_order_amount.setText(restaurant.getDisplayMinimumAmount());
                    recycularViewRestInfo.avegrage_delTime.setText(restaurant.getDeliveryTime());
                    recycularViewRestInfo.delivery_amount.setText(restaurant.getDisplayDeliveryCharges());
                    recycularViewRestInfo.delHours.setText(restaurant.getDeliverySchedule());
                    recycularViewRestInfo.rest_rate.setRating(restaurant.getRating());
                    // statusType 0 shows the open icon, 1 the closed icon, and any other value,
                    // such as 2, the busy icon.
                    if (restaurant.statusType == 0) {
                        recycularViewRestInfo.status_image.setImageResource(R.drawable.open);
                    } else if (restaurant.statusType == 1) {
                        recycularViewRestInfo.status_image.setImageResource(R.drawable.closed);
                    } else {
                        recycularViewRestInfo.status_image.setImageResource(R.drawable.busy);
                    }
                    if (restaurant.isCouponAvailable() || restaurant.isMealDealAvailable()) {
                        recycularViewRestInfo.promotion_image.setVisibility(View.VISIBLE);
                    } else {
                        recycularViewRestInfo.promotion_image.setVisibility(View.GONE);
                    }
                    if(WelnobexUtils.isNullOrEmpty(restaurant.preOderMessage)){
                        recycularViewRestInfo.restaurant_info_preodermessage.setVisibility(View.GONE);
                    }else{
                        recycularViewRestInfo.restaurant_info_preodermessage.setVisibility(View.VISIBLE);
                        recycularViewRestInfo.preorder_message.setText(restaurant.preOderMessage);
                    }
                    // The delivery-charge header is replaced only when altDelChargetxt is
                    // non-empty; otherwise the layout's own text stays.
                    if(!WelnobexUtils.isNullOrEmpty(restaurant.altDelChargetxt)){
                        recycularViewRestInfo.del_chargesheader.setText(restaurant.altDelChargetxt);
                    }
                    break;

                case ExpandableDataModel.PROMOTION:
                    final RecycularViewPromotionsView recycularViewPromotionsView =(RecycularViewPromotionsView) holder;
                    final PromotionDisplay promotionDisplay =(PromotionDisplay)item.model;
                    recycularViewPromotionsView.message.setText(promotionDisplay.title);
                    break;
                // Tapping toggles PROMOTION rows below this header. Collapse removes the unbroken
                // run of PROMOTION rows after the header, and expand inserts one row per entry of
                // promotionDisplays. Unlike section headers, the header's own look doesn't change
                // and the list isn't scrolled.
                case ExpandableDataModel.PROMOTION_HEADER:
                    final RecycularViewPromotionHeader recycularViewPromotionHeader=(RecycularViewPromotionHeader) holder;
                    recycularViewPromotionHeader.backgroundLayout.setVisibility(View.VISIBLE);
                    recycularViewPromotionHeader.PromotionView.setVisibility(View.VISIBLE);
                    recycularViewPromotionHeader.backgroundLayout.setWeightSum(1.0f);
                    recycularViewPromotionHeader.WarningView.setVisibility(View.GONE);
                    recycularViewPromotionHeader.backgroundLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.isExpanded) {
                                int removeIndex = data.indexOf(item);
                                int count = 0;
                                while (data.size() > removeIndex + 1 && data.get(removeIndex + 1).type == ExpandableDataModel.PROMOTION) {
                                    data.remove(removeIndex + 1);
                                    count++;
                                }
                                item.isExpanded = false;
                                notifyItemRangeRemoved(removeIndex + 1, count);
                            } else {
                                int index = data.indexOf(item);
                                int insertAt = index + 1;
                                // This is the same array DataProvider checked, so the header
                                // exists only when the array has at least one entry.
                                for (PromotionDisplay mi : promotionDisplays) {
                                    data.add(insertAt, new ExpandableDataModel(ExpandableDataModel.PROMOTION, mi));
                                    insertAt++;
                                }
                                item.isExpanded = true;
                                // As with sections, insertAt - index - 1 is the number of rows just
                                // inserted, so the notification matches the list change.
                                notifyItemRangeInserted(index + 1, insertAt - index - 1);
                            }
                        }
                    });
                    break;
                case ExpandableDataModel.WARNING:
                    RecycularViewPromotionsView recycularViewWarning=(RecycularViewPromotionsView) holder;
                    // data.get(position) yields the same object as item here.
                    Warning warning=(Warning) data.get(position).model;
                    recycularViewWarning.message.setText(warning.text);
                    break;
                // Mirror of the promotion header, built from the warnings array. With warnings
                // expanded, the rows go warning header, its WARNING rows, then the promotion
                // header, where the removal loop stops.
                case ExpandableDataModel.WARNING_HEADER:
                    final RecycularViewWarningHeader recycularViewWarningHeader=(RecycularViewWarningHeader) holder;
                    recycularViewWarningHeader.backgroundLayout.setVisibility(View.VISIBLE);
                    recycularViewWarningHeader.PromotionView.setVisibility(View.GONE);
                    recycularViewWarningHeader.backgroundLayout.setWeightSum(1.0f);
                    recycularViewWarningHeader.WarningView.setVisibility(View.VISIBLE);
                    recycularViewWarningHeader.backgroundLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.isExpanded) {
                                int removeIndex = data.indexOf(item);
                                int count = 0;
                                while (data.size() > removeIndex + 1 && data.get(removeIndex + 1).type == ExpandableDataModel.WARNING) {
                                    data.remove(removeIndex + 1);
                                    count++;
                                }
                                item.isExpanded = false;
                                notifyItemRangeRemoved(removeIndex + 1, count);
                            } else {
                                int index = data.indexOf(item);
                                int insertAt = index + 1;
                                for (Warning mi : warnings) {
                                    data.add(insertAt, new ExpandableDataModel(ExpandableDataModel.WARNING, mi));
                                    insertAt++;
                                }
                                item.isExpanded = true;
                                notifyItemRangeInserted(index + 1, insertAt - index - 1);

                            }

                        }
                    });

                    break;
            }
        }


        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * The row's type code is the view type, so onCreateViewHolder always receives one of the
         * ExpandableDataModel constants.
         */
        @Override
        public int getItemViewType(int position) {
            return data.get(position).type;
        }
    }
}
