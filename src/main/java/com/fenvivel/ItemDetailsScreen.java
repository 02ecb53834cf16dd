/*
 * Shows one menu item chosen elsewhere and lets the user pick its choices and quantity before
 * adding it to the cart. A single RecyclerView holds a flat row list built by DataProvider: one
 * item-info row first, then one header per choice section. Tapping a header inserts or removes
 * that section's choice rows directly in the shared data list. Choice ticks, quantity changes and
 * the add button pass the item to base-class methods such as setSelectedItemChoicesForSection,
 * setItemQuantity and addItemToCart, and the overrides itemPriceChanged, itemAdded and
 * showCartClearAlert update or close the screen. onPause, onResume and onWindowFocusChanged share
 * the shown and isAppWentToBg flags with the static OrderFlowTab.isFromOrderFLow to decide whether
 * to open RedirectionActivity after a return from the background.
 */
package com.fenvivel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import lorviro.Cart;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welnobex.helpers.BitmapLruCache;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;
import com.welnobex.helpers.WelnobexVolley;

import datamodels.CartMenuItem;
import datamodels.ChoiceItem;
import datamodels.ChoiceSection;

import helpers.DividerItemDecoration;

import java.util.ArrayList;

import library.welnobex.com.talabatlib.ItemDetailsScreenModel;

import tracking.WelnobexTagManager;

public class ItemDetailsScreen extends ItemDetailsScreenModel {

    TextView item_name;
    /**
     * Chosen quantity, starting at 1; the plus and minus buttons keep it between 1 and 20, and the
     * add button copies it onto the item.
     */
    int quantity = 1;
    /**
     * Assigned in ItemInfoViewHolder's constructor, not in onCreate, so it is null until the info
     * row has been created.
     */
    TextView item_price;
    /**
     * Flat row list shared by the adapter and the header click handlers; index 0 is the item-info
     * row, and each header is followed by its choice rows only while it is expanded.
     */
    ArrayList<ExpandableDataModel> data;
    TextView item_oldPrice;
    /**
     * Read from the optional "sectionName" intent extra; stays empty when the extra is absent.
     */
    private String sectionName = "";
    private ImageLoader imageLoader;
    /**
     * Set when the screen pauses or its focus changes, and cleared in onResume once it has been
     * checked.
     */
    public boolean isAppWentToBg = false;
    public boolean isWindowFocused = false;
    /**
     * Static flag set to true on every create; nothing in this class clears it.
     */
    public static boolean isFromItemdetails = false;
    /**
     * While true, it suppresses both the background bookkeeping in appplicationInBackground and
     * the redirect check in onResume, until the next focus change resets it.
     */
    private boolean shown = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and the screen finishes rather than showing a
        // half-built form.
        try {

            setContentView(R.layout.item_details);
            sectionName = getIntent().hasExtra("sectionName") ? getIntent().getStringExtra("sectionName") : "";
            // The item comes from the shared global selection, not from the intent; everything
            // below reads it through cartMenuItem.
            setCartMenuItem(GlobalDataModel.SELECTED.cartMenuItem);
            OrderFlowTab.isFromOrderFLow = true;
            ItemDetailsScreen.isFromItemdetails = true;
            AreaSelectionScreen.isFromAreaList = false;
            Button close = (Button) findViewById(R.id.textButton);
            item_name = (TextView) findViewById(R.id.item_name);
            item_name.setText(cartMenuItem.name);
            // Bitmap LRU cache over the shared Volley queue; the loader is used only by the info
            // row's NetworkImageView.
            ImageLoader.ImageCache imageCache = new BitmapLruCache();
            imageLoader = new ImageLoader(WelnobexVolley.getRequestQueue(this), imageCache);
            final Button back = (Button) findViewById(R.id.back_tomenu);
            back.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(View v) {
                    OrderFlowTab.isFromOrderFLow = true;
                    finish();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button behaves exactly like back.
                    back.performClick();
                }

            });

            Button add = (Button) findViewById(R.id.add_tobacket);



            RecyclerView choiceList = (RecyclerView) findViewById(R.id.choices_exp);
            choiceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The adapter reads data only when the list asks for rows during layout, after
            // onCreate returns, so it can be attached before data is filled a few lines below.
            choiceList.setAdapter(new ChoiceRecycularViewAdapter());
            // Dividers are added only when the item has choice sections.
            if (cartMenuItem.hasChoices()) {
                choiceList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            }
            // Every section starts collapsed, so the list holds the info row plus one header per
            // section; for example, two sections give three rows.
            DataProvider dataProvider = new DataProvider(cartMenuItem.choiceSections);
            data = dataProvider.getData();


            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderFlowTab.isFromOrderFLow = true;
                    // Adding is refused until every mandatory section has a selection; the
                    // quantity is set on the item just before it goes to addItemToCart.
                    if (cartMenuItem.isAllMantatoryChoiceSelected()) {

                        cartMenuItem.setQuantity(quantity);

                        addItemToCart(cartMenuItem);

                    } else {
                        final AlertDialog.Builder alert = new AlertDialog.Builder(ItemDetailsScreen.this);
                        alert.setMessage(getString(R.string.please_select_madatory_choices));
                        // OK only dismisses the dialog, and the user stays on the screen to finish
                        // choosing.
                        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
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
     * Server errors are ignored; the screen keeps its current state.
     */
    @Override
    public void onServerError(VolleyError error) {
		
	}

	@Override
    public void itemPriceChanged(String itemPrice, String itemOldPrice) {
        // Shows the display price string it is given; item_price is only set once the info row's
        // holder exists.
        item_price.setText(itemPrice);
        // An old price of exactly "0" hides the struck-through price. Any other value shows it.
        if(itemOldPrice.equals("0")){
            item_oldPrice.setVisibility(View.GONE);
        }else {
            item_oldPrice.setVisibility(View.VISIBLE);
            item_oldPrice.setText(itemOldPrice);
        }

    }

    @Override
    public void itemAdded() {
        // Marks the order flow as active and closes the screen once the item has been added.
        OrderFlowTab.isFromOrderFLow = true;
        finish();
    }

    @Override
    protected String getScreenName() {
        return "Item Detail Screen";
    }


    @Override
    public void showCartClearAlert(final CartMenuItem cartMenuItem) {
        // Builds a confirmation whose text has "##" replaced with the branch name of the
        // restaurant already in the cart. OK continues with the same item through
        // proceedWithItemAddition, and No only closes the dialog.
        final AlertDialog.Builder alert = new AlertDialog.Builder(ItemDetailsScreen.this);
        String msg = getString(R.string.already_has_items_in_cart).replace("##", Cart.getInstance().getRestaurant().branchName);
        alert.setMessage(msg);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                proceedWithItemAddition(cartMenuItem);
            }
        });
        alert.setNegativeButton(R.string.no, null);
        alert.show();
    }

    @Override
    public void onPause() {
        // Runs the background bookkeeping before the base class pauses.
        appplicationInBackground();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Checks for a return from the background before the base class resumes.
        applicationWillEnterForeground();
        super.onResume();
    }
    /**
     * Acts only when isAppWentToBg was set by a pause or focus change, shown is still false and
     * isFromOrderFLow was left false by appplicationInBackground. It then sets both flags true and
     * starts RedirectionActivity only when the selected country id is 6 and the global redirect
     * flag is on.
     */
    private void applicationWillEnterForeground() {
        if (isAppWentToBg) {
            isAppWentToBg = false;
            if (!shown && !OrderFlowTab.isFromOrderFLow) {
                OrderFlowTab.isFromOrderFLow = true;
                shown = true;
                if (GlobalDataModel.SelectedCountryId == 6) {
                    if (GlobalDataModel.FOCREDIRECTION.redirectApplication) {
                        Intent redirectionIntent = new Intent(this, RedirectionActivity.class);
                        startActivity(redirectionIntent);
                    }
                }
            }
        }
    }
    /**
     * Skipped once a redirect has been shown; otherwise it dispatches tag-manager data, clears
     * isFromOrderFLow and records the trip to the background for onResume to check.
     */
    public void appplicationInBackground() {
        if (!shown) {
            WelnobexTagManager.dispatchTagManager();
            OrderFlowTab.isFromOrderFLow = false;
            isAppWentToBg = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Every focus change resets shown and sets isAppWentToBg, so the next onResume runs the
        // redirect check again.
        isWindowFocused = hasFocus;
        shown = false;
        isAppWentToBg = true;
        if (!hasFocus) {
            isWindowFocused = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Renders the rows of data by their type: item info, section header or choice row. Header
     * clicks change data directly and notify only the inserted or removed range.
     */
    private class ChoiceRecycularViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Hold the most recently inflated header and choice views; each holder keeps its own
         * references.
         */
        View headerView;
        View ChildView;

        @Override
        public int getItemViewType(
                int position) {

            // The row's type constant doubles as the view type, so onCreateViewHolder can switch
            // on it.
            return data.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A type outside the three constants leaves result null.
            RecyclerView.ViewHolder result = null;
            switch (viewType) {
                case ExpandableDataModel.HEADER:
                    headerView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.itemdetails_choice_section_row, parent, false);
                    result = new MenuChoiceItemHeaderView(headerView);
                    break;
                case ExpandableDataModel.CHILD:
                    ChildView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_choices_row, parent, false);
                    result = new MenuChoiceItemView(ChildView);
                    break;
                case ExpandableDataModel.ITEM_INFO:
                    View infoView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.itemdetails_item_info, parent, false);
                    result = new ItemInfoViewHolder(infoView);
                    break;
            }
            return result;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ExpandableDataModel item = data.get(position);
            switch (item.type) {
                case ExpandableDataModel.HEADER:
                    final ChoiceSection choiceSection = (ChoiceSection) item.model;
                    final MenuChoiceItemHeaderView itemController = (MenuChoiceItemHeaderView) holder;

                    // setActivated exists from API 11, so older devices skip the activated
                    // background state.
                    if (Build.VERSION.SDK_INT >= 11) {
                        itemController.item_choice_section_bg.setActivated(item.isExpanded);
                    }

                    // Mandatory sections get a trailing asterisk; for example, a section named
                    // Size shows as "Size *".
                    if (choiceSection.isMandatoryChoiceSection()) {
                        itemController.choiceHeader.setText(choiceSection.name + " *");
                    } else {
                        itemController.choiceHeader.setText(choiceSection.name);
                    }
                    itemController.choice_selection_header_text.setText(choiceSection.selectionText);
                    if (item.isExpanded) {
                        itemController.list_specifier.setImageResource(R.drawable.menu_categories_up);
                        itemController.choiceHeader.setTextColor(Color.WHITE);
                        // When expanded, the subtitle is hidden only if the selection text is empty;
                        // collapsed headers always hide it.
                        if (WelnobexUtils.isNullOrEmpty(choiceSection.selectionText)) {
                            itemController.choice_selection_header_text.setVisibility(View.GONE);
                        } else {
                            itemController.choice_selection_header_text.setVisibility(View.VISIBLE);
                        }
                    } else {
                        itemController.list_specifier.setImageResource(R.drawable.menu_categories_down);
                        itemController.choiceHeader.setTextColor(Color.BLACK);
                        itemController.choice_selection_header_text.setVisibility(View.GONE);
                    }
                    // Tapping a section header collapses or expands its choice rows in place
                    itemController.item_choice_section_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.isExpanded) {
                                int count = 0;
                                // The position is looked up at click time because expanding or
                                // collapsing earlier sections shifts this header. Collapsing
                                // removes the consecutive CHILD rows after it: a header at 2 with
                                // three choices removes rows 3 to 5 and notifies the removal of 3
                                // items starting at 3.
                                int pos = data.indexOf(item);
                                while (data.size() > pos + 1 && data.get(pos + 1).type == ExpandableDataModel.CHILD) {
                                    data.remove(pos + 1);
                                    count++;
                                }
                                item.isExpanded = false;
                                if (Build.VERSION.SDK_INT >= 11) {
                                    itemController.item_choice_section_bg.setActivated(false);
                                }
                                itemController.choiceHeader.setTextColor(Color.BLACK);
                                itemController.choice_selection_header_text.setVisibility(View.GONE);
                                itemController.list_specifier.setImageResource(R.drawable.menu_categories_down);
                                notifyItemRangeRemoved(pos + 1, count);
                            } else {
                                // Expanding inserts one CHILD row per choice right after the
                                // header, each carrying the section as ref. With the header at 2
                                // and four choices, rows 3 to 6 are inserted, and index - pos - 1
                                // gives 4.
                                int pos = data.indexOf(item);
                                int index = pos + 1;
                                for (ChoiceItem mi : choiceSection.itemChoices) {
                                    data.add(index, new ExpandableDataModel(ExpandableDataModel.CHILD, mi, choiceSection));
                                    index++;
                                }
                                item.isExpanded = true;
                                if (Build.VERSION.SDK_INT >= 11) {
                                    itemController.item_choice_section_bg.setActivated(true);
                                }
                                itemController.choiceHeader.setTextColor(Color.WHITE);
                                itemController.choice_selection_header_text.setVisibility(View.VISIBLE);
                                itemController.list_specifier.setImageResource(R.drawable.menu_categories_up);
                                notifyItemRangeInserted(pos + 1, index - pos - 1);
                            }
                        }
                    });
                    break;
                case ExpandableDataModel.CHILD:

                    final ChoiceItem choiceItem = (ChoiceItem) item.model;
                    final ChoiceSection parentSection = (ChoiceSection) item.ref;
                    final MenuChoiceItemView childViewHolder = (MenuChoiceItemView) holder;
                    childViewHolder.choiceItemName.setText(choiceItem.name);
                    childViewHolder.choiceItemPrice.setText(choiceItem.getDisplayItemChoicePice());
                    // The tick is recomputed from the cart item on every bind, because recycled
                    // rows would otherwise keep another choice's state.
                    childViewHolder.btn_choiceadd.setChecked(cartMenuItem.isChoiceItemSelected(parentSection.id, choiceItem.id));
                    childViewHolder.convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping anywhere on the row toggles the checkbox, which also runs
                            // its click listener below.
                            childViewHolder.btn_choiceadd.performClick();

                        }
                    });
                    // The struck-through old price appears only for discounted choices.
                    if (choiceItem.isDiscounted()) {
                        childViewHolder.choiceOldPrice.setVisibility(View.VISIBLE);
                        childViewHolder.choiceOldPrice.setText(choiceItem.getDisplayItemChoiceOldPrice());
                    } else {
                        childViewHolder.choiceOldPrice.setVisibility(View.GONE);
                    }
                    childViewHolder.btn_choiceadd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checkbox has already toggled when this runs, so isChecked gives
                            // the new state.
                            if (childViewHolder.btn_choiceadd.isChecked()) {
                                // The cart item keeps its own selected copy of each section,
                                // looked up by section id.
                                ChoiceSection selectedSection = cartMenuItem.getSelectedChoiceForSectionId(parentSection.id);
                                if (selectedSection != null) {
                                    // A positive maxQuantity caps the selections, and 0 or less
                                    // means no cap. With maxQuantity 2 and two already picked, a
                                    // third tick is undone and the alert shows 2 in place of "##".
                                    if (selectedSection.maxQuantity > 0 && selectedSection.itemChoices.size() == selectedSection.maxQuantity) {
                                        childViewHolder.btn_choiceadd.setChecked(false);
                                        showItemOverSelectedAlert(R.string.app_name, getString(R.string.you_cannot_select_more_items).replace("##", selectedSection.maxQuantity + ""));

                                    } else {
                                        selectedSection.itemChoices.add(choiceItem);
                                    }
                                } else {
                                    // First pick in this section: a selected-section copy is
                                    // created from the parent section and seeded with this choice.
                                    selectedSection = ChoiceSection.createSelectedChoiceSection(parentSection);
                                    selectedSection.itemChoices.add(choiceItem);
                                }

                                // Runs on every tick, including a refused one, which passes the
                                // unchanged section.
                                setSelectedItemChoicesForSection(selectedSection);
                            } else {
                                ChoiceSection selectedSection = cartMenuItem.getSelectedChoiceForSectionId(parentSection.id);
                                // Matches by id rather than by reference, since the stored choice
                                // can be a different object from the one bound to this row.
                                ChoiceItem selectedChoice = null;
                                if (selectedSection != null && selectedSection.itemChoices != null && selectedSection.itemChoices.size() > 0) {
                                    for (ChoiceItem csItem : selectedSection.itemChoices) {
                                        if (csItem.id == choiceItem.id) {
                                            selectedChoice = csItem;
                                            break;
                                        }
                                    }
                                    if (selectedChoice != null) {
                                        selectedSection.itemChoices.remove(selectedChoice);
                                    }
                                }
                                // selectedSection can be null here when nothing in this section
                                // was selected.
                                setSelectedItemChoicesForSection(selectedSection);
                            }

                        }
                    }
                    );
                    break;
                case ExpandableDataModel.ITEM_INFO:
                    final ItemInfoViewHolder itemInfoViewHolder = (ItemInfoViewHolder) holder;
                    // Items without a thumbnail hide the image view instead of loading one.
                    if (cartMenuItem.hasThumbnail) {
                        itemInfoViewHolder.item_image.setImageUrl(cartMenuItem.getThumbnail(), imageLoader);
                    } else {
                        itemInfoViewHolder.item_image.setVisibility(View.GONE);
                    }
                    itemInfoViewHolder.description.setText(cartMenuItem.desc);
                    // item_price is the field set by this row's holder, so the total is refreshed
                    // whenever the info row is bound.
                    item_price.setText(cartMenuItem.getTotalDisplayPrice(true));

                    itemInfoViewHolder.minus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Quantity never drops below 1; each change updates the label and
                            // reports the new value through setItemQuantity.
                            if (quantity > 1) {
                                quantity = quantity - 1;
                                itemInfoViewHolder.quantityTxt.setText("" + quantity);
                                setItemQuantity(quantity);
                            }
                        }
                    });
                    itemInfoViewHolder.plus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Upper bound of 20: at 20, further taps on plus are ignored.
                            if (quantity < 20) {
                                quantity = quantity + 1;
                                itemInfoViewHolder.quantityTxt.setText("" + quantity);
                                setItemQuantity(quantity);
                            }
                        }
                    });
                    // The old total is shown only for discounted items.
                    if (cartMenuItem.isDiscounted()) {
                        item_oldPrice.setVisibility(View.VISIBLE);
                        item_oldPrice.setText(cartMenuItem.getTotalDisplayOldPrice());
                    } else {
                        item_oldPrice.setVisibility(View.GONE);
                    }

                    break;
            }
        }


        @Override
        public int getItemCount
                () {
            // Counts the rows currently in data, which changes as sections expand and collapse.
            return data.size();
        }


    }

    /**
     * Holds the views of a section header row; item_choice_section_bg is both the tap target and
     * the view whose activated state marks expansion.
     */
    private class MenuChoiceItemHeaderView extends RecyclerView.ViewHolder {
        TextView choiceHeader;
        TextView choice_selection_header_text;
        ImageView list_specifier;
        View item_choice_section_bg;

        public MenuChoiceItemHeaderView(View choiceSectionView) {
            super(choiceSectionView);

            choiceHeader = (TextView) choiceSectionView.findViewById(R.id.choice_section_name);
            item_choice_section_bg = choiceSectionView.findViewById(R.id.item_choice_section_bg);
            choice_selection_header_text = (TextView) choiceSectionView.findViewById(R.id.choice_selection_title);
            list_specifier = (ImageView) choiceSectionView.findViewById(R.id.arrow);
        }
    }


    /**
     * Holds a choice row's views; convertView is the tappable row area that forwards taps to the
     * checkbox.
     */
    private class MenuChoiceItemView extends RecyclerView.ViewHolder {

        TextView choiceItemName;
        TextView choiceItemPrice;
        TextView choiceOldPrice;
        CheckBox btn_choiceadd;
        View convertView;

        public MenuChoiceItemView(View choiceItemView) {
            super(choiceItemView);

            choiceItemName = (TextView) choiceItemView.findViewById(R.id.choice_name);
            btn_choiceadd = (CheckBox) choiceItemView.findViewById(R.id.btn_choiceadd);
            choiceItemPrice = (TextView) choiceItemView.findViewById(R.id.choice_price);
            choiceOldPrice = (TextView) choiceItemView.findViewById(R.id.choice_oldprice);
            // The old choice price is drawn struck through, set once per holder.
            choiceOldPrice.setPaintFlags(choiceOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView = choiceItemView.findViewById(R.id.convertView);
        }
    }

    /**
     * One row of the flat list. type selects the layout; model is the ChoiceSection for headers,
     * the ChoiceItem for choices and null for the info row; ref carries the owning section for
     * choice rows; isExpanded matters only for headers.
     */
    private class ExpandableDataModel {
        public static final int HEADER = 0, CHILD = 1, ITEM_INFO = 2;
        int type;
        Object model;
        public Object ref;
        boolean isExpanded = false;


        ExpandableDataModel(int type, Object model, boolean isExpanded) {
            this.type = type;
            this.model = model;
            this.isExpanded = isExpanded;
        }

        /**
         * Always starts collapsed; used for choice rows and, through a boxed 0, for the info row.
         */
        ExpandableDataModel(int type, Object model, Object reference) {
            this.type = type;
            this.model = model;
            this.isExpanded = false;
            this.ref = reference;
        }


        @Override
        public String toString
                () {
            // Labels section rows by name and treats every other model as a choice item.
            String text;
            if (model instanceof ChoiceSection) {
                ChoiceSection choiceSection = (ChoiceSection) model;
                text = "MENU SECTION :-" + choiceSection.name;
            } else {
                ChoiceItem choiceItem = (ChoiceItem) model;
                text = "MENU ITEM :-" + choiceItem.name;
            }
            return text;
        }

    }

    /**
     * Builds the initial row list from the item's choice sections; onCreate reads it once through
     * getData and keeps it in the activity's data field.
     */
    private class DataProvider {

        ChoiceSection choiceSections[];
        ArrayList<ExpandableDataModel> arrayList;
        /**
         * Per-section start state; a new boolean array is all false, so loadData adds no choice
         * rows at start.
         */
        boolean expanded[];

        DataProvider(ChoiceSection choiceSections[]) {
            this.choiceSections = choiceSections;
            arrayList = new ArrayList<>();
            expanded = new boolean[choiceSections.length];
            loadData();
        }


        public ArrayList<ExpandableDataModel> getData() {
            return arrayList;
        }

        public boolean isExpanded(int position) {
            // Subtracts one to skip the leading info row at position 0.
            return expanded[position - 1];
        }

        public void loadData() {
            // The int 0 cannot match the boolean parameter, so it is boxed and the (type, model,
            // reference) constructor runs, leaving the row collapsed with ref 0.
            arrayList.add(new ExpandableDataModel(ExpandableDataModel.ITEM_INFO, null, 0));
            for (int i = 0; i < choiceSections.length; i++) {
                arrayList.add(new ExpandableDataModel(ExpandableDataModel.HEADER, choiceSections[i], expanded[i]));
                if (expanded[i]) {
                    for (int j = 0; j < choiceSections[i].itemChoices.size(); j++) {
                        arrayList.add(new ExpandableDataModel(ExpandableDataModel.CHILD, choiceSections[i].itemChoices.get(j), choiceSections[i].id));
                    }
                }
            }
        }
    }

    /**
     * Besides its own views, the constructor assigns the activity's item_price and item_oldPrice,
     * so those fields point into the info row created most recently.
     */
    private class ItemInfoViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView item_image;
        TextView description;
        Button minus;
        Button plus;
        TextView quantityTxt;

        public ItemInfoViewHolder(View itemInfoView) {
            super(itemInfoView);
            description = (TextView) itemInfoView.findViewById(R.id.description);
            item_oldPrice = (TextView) itemInfoView.findViewById(R.id.price_old);
            // Strike-through for the old item price.
            item_oldPrice.setPaintFlags(item_oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            item_price = (TextView) itemInfoView.findViewById(R.id.price);
            item_image = (NetworkImageView) itemInfoView.findViewById(R.id.item_image);
            minus = (Button) itemInfoView.findViewById(R.id.minus);
            plus = (Button) itemInfoView.findViewById(R.id.plus);
            quantityTxt = (TextView) itemInfoView.findViewById(R.id.count);
        }
    }

}
