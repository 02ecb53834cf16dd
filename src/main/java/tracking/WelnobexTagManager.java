/*
 * Turns user actions in the app into Google Tag Manager data layer events. Each event method first
 * checks ENABLE_TAGMAN and then gets the shared DataLayer through getDataLayer, which creates the
 * single TagManager on first use. It then pushes one named event whose map is filled from its
 * arguments and from app-wide state in GlobalDataModel, WelnobexAdjust, Cart and Customer, and
 * logs the whole layer. Ecommerce events nest a product payload under the ecommerce key and
 * afterwards push null for that key. launch, checkout and pushOrderComplete also call
 * dispatchTagManager so their hits are sent at once. getUserId and getLocationAddress build field
 * values that many events share.
 */
package tracking;

import android.content.Context;
import android.util.Log;

import lorviro.Cart;
import lorviro.Customer;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.CartMenuItem;
import datamodels.MenuItem;
import datamodels.Restaurant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import tracking.deeplink.DeepLInkResult;
import tracking.deeplink.DeepLinkParser;

/**
 * Has only static members and keeps no per-event state. Every event method reads the global
 * selection (country, city, area, language, cart, customer) when it runs, so the values sent are
 * those current at the moment of the call.
 */
public class WelnobexTagManager
{
	/**
	 * Compile-time switch that each event method checks first. When it is false, each of them
	 * returns before touching TagManager. getTagManagerInstance, getDataLayer, getUserId and
	 * getLocationAddress do not check it.
	 */
	public final static boolean ENABLE_TAGMAN = true;

	public final static String CONTAINER_ID = "GTM-XXXXXX";

	/**
	 * Log tag for the debug line that each event method writes with the data layer's toString
	 * after its push.
	 */
	private final static String TAG = "GoogleTagManager";

	public final static String FAILED = "failed";

	public final static String STARTED = "started";

	public final static String COMPLETED = "completed";

	public final static String QUICKORDER = "quickOrder";

	public final static String NORMAL = "normal";

	/**
	 * The one TagManager shared by all methods. getTagManagerInstance sets it on first use and it
	 * is reused afterwards. dispatchTagManager reads it directly and does nothing while it is
	 * still null.
	 */
	public static TagManager tagManager;

	/**
	 * Creates the manager from the given context only on the first call and turns on verbose
	 * logging at that point. Later calls ignore their context and return the same instance.
	 */
	public static TagManager getTagManagerInstance(Context context)
	{
		if (tagManager == null)
		{
			tagManager = TagManager.getInstance(context);
			tagManager.setVerboseLoggingEnabled(true);
		}

		return tagManager;
	}

	/**
	 * Makes sure tagManager is set before its DataLayer is read, so event methods never need a
	 * separate setup call. The context only matters on the very first call.
	 */
	public static DataLayer getDataLayer(Context context)
	{
		if (tagManager == null)
			getTagManagerInstance(context);
		return tagManager.getDataLayer();
	}

	/**
	 * Asks TagManager to send queued hits now. It does nothing when tracking is disabled or when
	 * no call has yet created the manager, because only getTagManagerInstance assigns the field.
	 */
	public static void dispatchTagManager()
	{
		if (!ENABLE_TAGMAN)
			return;
		if (tagManager != null)
			tagManager.dispatch();
	}

	/**
	 * Records install attribution. Each of the four strings is pushed under its own install key
	 * exactly as given, without any checks.
	 */
	public static void app_installed(Context context, String network, String adgroup, String campaign, String creative)
	{

		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("app.installed", DataLayer.mapOf("installNetwork", network, "installAdgroup", adgroup, "installCampaign", campaign, "installCreative", creative));

		Log.d(TAG, dataLayer.toString());

	}

	/**
	 * Pushes the same event name and the same four install keys as app_installed, plus an
	 * app.reattributed entry that carries isAttributed as a boolean.
	 */
	public static void adjustReattribution(Context context, String network, String adgroup, String campaign, String creative, boolean isAttributed)
	{

		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("app.installed", DataLayer.mapOf("installNetwork", network, "installAdgroup", adgroup, "installCampaign", campaign, "installCreative", creative, "app.reattributed", isAttributed));

		Log.d(TAG, dataLayer.toString());
	}

	/**
	 * Records an app open with a campaign flag, deep-link fields, the current city, area and
	 * country, and the local time. It then calls dispatchTagManager so this event is sent right
	 * away.
	 */
	public static void launch(Context context, String url, int campaignId)
	{
		if (!ENABLE_TAGMAN)
			return;

		// The launch counts as a campaign when either a non-empty URL or a positive campaign id is
		// present. For example, a null url with id 0 gives False, an empty url with id 7 gives
		// True, and a non-empty url with id 0 also gives True.
		boolean isCampaign = !WelnobexUtils.isNullOrEmpty(url) || campaignId > 0;

		DataLayer dataLayer = getDataLayer(context);

		// The parser is called even when url is null or empty, and source, campaign and medium are
		// read straight from its result fields.
		DeepLInkResult res = DeepLinkParser.parse(url);
		Date today = new Date();
		// Both formatters use the device's default time zone and locale. hour_of_day is the
		// two-digit 24-hour hour, so 9 p.m. gives 21 and 9 a.m. gives 09.
		SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
		String hourOfDay = hourFormat.format(today);

		// isCampaign is sent as the text True or False, not as a boolean. The four install fields
		// are always empty on this event. appboyCampaignId is the id turned into text, so a launch
		// without a campaign sends 0.
		dataLayer.pushEvent(
						"app.opened",
						DataLayer.mapOf("isCampaign", isCampaign ? "True" : "False", "source", res.source, "campaign", res.campaign, "medium", res.medium, "city_id",
										GlobalDataModel.SelectedCityId, "city_name", GlobalDataModel.SelectedCityName, "shopCountry", WelnobexAdjust.getSelectedCountryIso(),
										"area_id", GlobalDataModel.SelectedAreaId, "area_name", GlobalDataModel.SelectedAreaName, "created_at", dateformat.format(today),
										"hour_of_day",hourOfDay, "installNetwork", ""
										, "installAdgroup", ""
										, "installCampaign", ""
										, "installCreative", ""
										, "appboyCampaignId", campaignId+""));

		Log.d(TAG, dataLayer.toString());

		dispatchTagManager();
	}

	public static void changeCountry(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Reads the country that WelnobexAdjust already holds, so the value sent is whatever is
		// stored when this runs.
		dataLayer.pushEvent("change_country.selected", DataLayer.mapOf("countrySelected", WelnobexAdjust.getSelectedCountryIso()));

		Log.d(TAG, dataLayer.toString());

	}

	public static void changeLanguage(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Sends the language from GlobalDataModel at call time, not a value passed in.
		dataLayer.pushEvent("language.selected", DataLayer.mapOf("languageSelected", GlobalDataModel.SelectedLanguage));

		Log.d(TAG, dataLayer.toString());

	}

	public static void bannerEnterButtonClicked(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Carries the same languageSelected field as changeLanguage and geoLocationClicked, under
		// the enter.clicked event name.
		dataLayer.pushEvent("enter.clicked", DataLayer.mapOf("languageSelected", GlobalDataModel.SelectedLanguage));

		Log.d(TAG, dataLayer.toString());

	}

	public static void geoLocationClicked(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("geolocation.clicked", DataLayer.mapOf("languageSelected", GlobalDataModel.SelectedLanguage));

		Log.d(TAG, dataLayer.toString());

	}

	public static void geoLocationRecieved(Context context, int locationAreaRecived, boolean correct)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Both values go as strings. The area number is joined to an empty string, so 42 becomes
		// the text 42, and correct becomes True or False.
		dataLayer.pushEvent("geolocation.received", DataLayer.mapOf("locationAreaRecived", "" + locationAreaRecived, "locationAreaCorrect", correct ? "True" : "False"));

		Log.d(TAG, dataLayer.toString());

	}

	public static void restaurantSearchClicked(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Uses the locationAreaRecived key but fills it with the currently selected area id as
		// text, not with a received location.
		dataLayer.pushEvent("shop_search.clicked", DataLayer.mapOf("locationAreaRecived", "" + GlobalDataModel.SelectedAreaId));

		Log.d(TAG, dataLayer.toString());

	}

	public static void sidemenuOpened(Context context, String screenName)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// screenName is sent under sideMenuLocation here, while sidemenuSelected sends its
		// argument under sideMenuAction.
		dataLayer.pushEvent("side_menu.opened", DataLayer.mapOf("sideMenuLocation", screenName));

		Log.d(TAG, dataLayer.toString());

	}

	public static void sidemenuSelected(Context context, String screenName)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("side_menu.clicked", DataLayer.mapOf("sideMenuAction", screenName));

		Log.d(TAG, dataLayer.toString());

	}

	public static void pushOpenScreenEvent(Context context, String screenName)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Skips the event when no layer is available or the screen name is null. This means the
		// screen type lookup below only ever gets a non-null name.
		if (dataLayer == null || screenName == null)
			return;

		// userLoggedIn is true whenever GlobalDataModel.token is not null, even if the token is
		// empty. firstVisit is pushed as stored, and userId comes from getUserId.
		dataLayer.pushEvent(
						"screen.opened",
						DataLayer.mapOf("screenName", screenName, "firstVisit", GlobalDataModel.isFirstTimeUser, "screenType", ScreenNames.getScreenType(screenName),
										"userLoggedIn", GlobalDataModel.token != null, "userId", getUserId()));

		Log.d(TAG, dataLayer.toString());

	}

	public static void addressSubmitted(Context context, boolean type)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		if (dataLayer == null)
			return;

		// type true reports address_update.submitted and false reports address.submitted. All four
		// location fields come from the global selection, not from arguments.
		dataLayer.pushEvent(type ? "address_update.submitted":"address.submitted",
						DataLayer.mapOf("locationAddress", GlobalDataModel.SelectedAreaName, "locationCity", GlobalDataModel.SelectedCityId,
										"locationArea", GlobalDataModel.SelectedAreaId, "locationCountry", WelnobexAdjust.getSelectedCountryIso()));

		Log.d(TAG, dataLayer.toString());
	}

	public static void addressSelected(Context context, String area)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		if (dataLayer == null)
			return;

		// The area string is pushed exactly as the caller passes it, with no lookup against the
		// selected area.
		dataLayer.pushEvent("address.selected", DataLayer.mapOf("locationArea", area));

		Log.d(TAG, dataLayer.toString());

	}

	public static void cuisineSelected(Context context, int id, boolean type)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		if (dataLayer == null)
			return;

		// type true sends new_category.selected and false sends category.selected. In both cases
		// the id is pushed as a number.
		dataLayer.pushEvent(type ?"new_category.selected":"category.selected", DataLayer.mapOf("shopCategorySelected", id));

		Log.d(TAG, dataLayer.toString());

	}

	/**
	 * restaurants must not be null, because its size and first elements are read directly. filters
	 * and sortBy only decide two booleans, and their content is not sent.
	 */
	public static void shopListLoaded(Context context, ArrayList<Restaurant> restaurants, String filters, String sortBy, String cusine,boolean type)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// The selected, shown and total quantities all carry restaurants.size(). The filtering and
		// sorting flags are true when those strings are non-empty. cusine is concatenated, so a
		// null value is sent as the text null. Result slots 1 to 5 take the ids of the first five
		// restaurants in list order. With three restaurants, slots 1 to 3 hold ids and slots 4 and
		// 5 are empty strings.
		dataLayer.pushEvent(
			type?"shop_list.updated":"shop_list.loaded",
			DataLayer.mapOf("locationAddress", getLocationAddress(), "locationCity", GlobalDataModel.SelectedCityId, "locationArea", GlobalDataModel.SelectedAreaId,
							"locationCountry", WelnobexAdjust.getSelectedCountryIso(), "shopCategorySelectedQuantity", restaurants.size(), "shopFilteringSelected", !WelnobexUtils.isNullOrEmpty(filters), "shopSortingSelected",
							!WelnobexUtils.isNullOrEmpty(sortBy), "shopQuantityShown", restaurants.size(), "shopQuantityTotal", restaurants.size(), "shopCategorySelected", "" + cusine, "shopListSearchResult1", ""
											+ (restaurants.size() > 0 ? restaurants.get(0).getId() : "")
							, "shopListSearchResult2", "" + (restaurants.size() > 1 ? restaurants.get(1).getId() : "")
							, "shopListSearchResult3", "" + (restaurants.size() > 2 ? restaurants.get(2).getId() : "")
							, "shopListSearchResult4", "" + (restaurants.size() > 3 ? restaurants.get(3).getId() : "")
							, "shopListSearchResult5", "" + (restaurants.size() > 4 ? restaurants.get(4).getId() : "")
			));

		Log.d(TAG, dataLayer.toString());

	}

	public static void restaurantClicked(Context context, int restId)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// City, area and shop id are turned into strings here, while pushRestaurantView and the
		// checkout events push the same fields as raw numbers. shopSponsoring is always empty.
		dataLayer.pushEvent(
						"shop.clicked",
						DataLayer.mapOf("locationAddress", getLocationAddress(), "locationCity", "" + GlobalDataModel.SelectedCityId, "locationArea", "" + GlobalDataModel.SelectedAreaId, "locationCountry",
										WelnobexAdjust.getSelectedCountryIso(), "shopId", "" + restId, "shopSponsoring", ""));

		Log.d(TAG, dataLayer.toString());

	}

	/**
	 * Fetches the layer before the null check, so TagManager is still created even when restaurant
	 * is null and no event follows.
	 */
	public static void pushRestaurantView(Context context, Restaurant restaurant)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		if (restaurant == null)
			return;

		// shopOpen is true only when statusType is 0. The main and second category fall back to
		// empty strings when the restaurant reports no such cuisine. The rating quality is sent as
		// text, and the other restaurant values keep the types their getters return.
		dataLayer.pushEvent(
				"shop_details.loaded",
				DataLayer.mapOf("locationAddress", getLocationAddress(), "locationCity", GlobalDataModel.SelectedCityId, "locationArea", GlobalDataModel.SelectedAreaId, "locationCountry",
								WelnobexAdjust.getSelectedCountryIso(), "shopId", restaurant.getId(), "shopSponsoring", ""
								, "currencyCode", WelnobexAdjust.getSelectedCurrencyCode(),
								"shopName", restaurant.getName(),
								"shopCategoryQuantity", restaurant.getNumberOfCuisines(), "shopRatingQuality", restaurant.getRating() + "",
								"shopRatingQuantity", restaurant.getTotalRating(), "shopOpen", restaurant.statusType == 0,
								"shopMinimumOrderValue", restaurant.getMinimumAmount(),
								"shopDeliveryFee", restaurant.getDeliveryCharges(),
								"shopCategoryMain", restaurant.hasCusine() ? restaurant.getCuisine1() : "",
								"shopCategorySecond", restaurant.hasCuisine2() ? restaurant.getCusine2() : "",
								"shopClosePreorder", ""
								));

		Log.d(TAG, dataLayer.toString());

	}

	public static void productSearchClicked(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("product_search.clicked", DataLayer.mapOf("locationAddress", getLocationAddress()));

		Log.d(TAG, dataLayer.toString());
	}

	/**
	 * Sends one impression per menu item in list order, with every value turned into a string.
	 * menuitems must not be null, and an empty list sends an empty impressions list.
	 */
	public static void itemView(Context context, ArrayList<MenuItem> menuitems, int branchId, String branchName, String sectionName)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		ArrayList<Map<String, String>> impressions = new ArrayList<Map<String, String>>();

		for (MenuItem i : menuitems)
		{
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("name", i.name);
			data.put("id", "" + i.id);
			data.put("price", "" + i.price);
			data.put("brand", branchName);
			data.put("list", sectionName);
			impressions.add(data);
		}

		// Nests the currency and impressions inside an ecommerce map, which is the shape the
		// library's enhanced ecommerce tags read.
		dataLayer.pushEvent(	"productView",
								DataLayer.mapOf("ecommerce",
												DataLayer.mapOf(
																	"currencyCode", WelnobexAdjust.getSelectedCurrencyCode(),
																	"impressions", impressions)));

		Log.d(TAG, dataLayer.toString());

		// Pushing null for ecommerce removes it from the data layer's merged model. Without this,
		// this event's products would carry over into later pushes that have no ecommerce key of
		// their own.
		dataLayer.push("ecommerce", null);

	}

	public static void itemClick(Context context, MenuItem itemBean, String sectionName, String branchName)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Sends the single clicked item as a one-element product list, with the section name as
		// the action list and the section id as text under category. id and price keep their
		// original types here, whereas itemView turns them into strings.
		dataLayer.pushEvent("productClick",
							DataLayer.mapOf("ecommerce",
											DataLayer.mapOf(
																"currencyCode", WelnobexAdjust.getSelectedCurrencyCode(),
																"click", DataLayer.mapOf("actionField",
																						 DataLayer.mapOf("list", sectionName),
																						 "products", DataLayer.listOf(
																								 DataLayer.mapOf("name", itemBean.name,
																												 "id", itemBean.id,
																												 "price", itemBean.price,
																												 "category", "" + itemBean.menuSectionId,
																												 "brand", branchName))))));

		Log.d(TAG, dataLayer.toString());

		// Clears ecommerce for the same reason as in itemView.
		dataLayer.push("ecommerce", null);
	}

	public static void itemDetailsView(Context context, MenuItem itemBean, String sectionName, String branchName)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Same payload shape as itemClick, nested under detail instead of click.
		dataLayer.pushEvent("productDetail",
							DataLayer.mapOf("ecommerce",
											DataLayer.mapOf(
																"currencyCode", WelnobexAdjust.getSelectedCurrencyCode(),
																"detail", DataLayer.mapOf("actionField",
																						 DataLayer.mapOf("list", sectionName),
																						 "products", DataLayer.listOf(
																								 DataLayer.mapOf("name", itemBean.name,
																												 "id", itemBean.id,
																												 "price", itemBean.price,
																												 "category", "" + itemBean.menuSectionId,
																												 "brand", branchName))))));

		Log.d(TAG, dataLayer.toString());

		dataLayer.push("ecommerce", null);
	}

	public static void choiceScreenOpened(Context context, CartMenuItem cartItem)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// productSku is turned into text, while productCategory gets the section id in its
		// original type.
		dataLayer.pushEvent(
				"product_choice.opened",
				DataLayer.mapOf("productSku", "" + cartItem.id, "productName", cartItem.name,
								"productCategory", cartItem.menuSectionId));

		Log.d(TAG, dataLayer.toString());

	}

	public static void pushAddToCart(Context context, CartMenuItem cartItem, int restId, String restaurantName)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Carries both flat fields and an ecommerce add block for one cart line. Both flat unit
		// price fields take getTotalPrice, while the nested product price takes getItemPrice.
		// Quantity comes from getQuantity in both places.
		dataLayer.pushEvent(
						"add_cart.clicked",
						DataLayer.mapOf(
										"locationAddress", getLocationAddress()
										, "locationCity", GlobalDataModel.SelectedCityId
										, "locationCountry", WelnobexAdjust.getSelectedCountryIso()
										, "shopId", restId
										, "shopName", restaurantName
										, "productDetails", ""
										, "productSku", cartItem.id
										, "productQuantity", cartItem.getQuantity()
										, "productName", cartItem.name
										, "productCategory", ""
										, "productVariant", ""
										, "currencyCode", WelnobexAdjust.getSelectedCurrencyCode()
										, "productUnitSalePrice", cartItem.getTotalPrice()
										, "productUnitPrice", cartItem.getTotalPrice()
										, "ecommerce",
										DataLayer.mapOf(
												"currencyCode", WelnobexAdjust.getSelectedCurrencyCode(),
												"add", DataLayer.mapOf("products",
														DataLayer.listOf(
																DataLayer.mapOf("name", cartItem.name,
																		"id", cartItem.id,
																		"price", cartItem.getItemPrice(),
																		"category", "" + cartItem.menuSectionId,
																		"brand", restaurantName,
																		"quantity", cartItem.getQuantity()
																)
														)
												)
										)
						)
		);

		Log.d(TAG, dataLayer.toString());

		// Clears the add block so it does not repeat on later pushes.
		dataLayer.push("ecommerce", null);

	}

	public static void deleteCartClicked(Context context, int restId)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// restId is sent as text under the restId key. The cart and checkout events use shopId for
		// the same kind of value.
		dataLayer.pushEvent("delete_cart.clicked", DataLayer.mapOf("restId", "" + restId));

		Log.d(TAG, dataLayer.toString());

	}

	public static void addMoreItemsClicked(Context context, int restId)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("add_more_item_cart.clicked", DataLayer.mapOf("restId", "" + restId));

		Log.d(TAG, dataLayer.toString());

	}

	public static void productOffersClicked(Context context, int restId)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("product_offers.clicked", DataLayer.mapOf("restId", "" + restId));

		Log.d(TAG, dataLayer.toString());

	}

	public static void cartClicked(Context context, String location)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("cart.clicked", DataLayer.mapOf("cartClickLocation", location));

		Log.d(TAG, dataLayer.toString());

	}

	public static void cartLoaded(Context context, int size, int id)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// The first argument is sent unchanged under cartValue and id under shopId, both as
		// numbers.
		dataLayer.pushEvent("cart.loaded", DataLayer.mapOf("cartValue", size, "shopId", id));

		Log.d(TAG, dataLayer.toString());
	}

	public static void expressCheckoutClicked(Context context, int size, int id)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Same payload as cartLoaded under a different event name.
		dataLayer.pushEvent("express_checkout.clicked", DataLayer.mapOf("cartValue", size, "shopId", id));

		Log.d(TAG, dataLayer.toString());

	}

	public static void removeFromCart(Context context, CartMenuItem cartItem, int restId, String restaurantName)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Mirror of pushAddToCart, with remove in place of add and the same price sources for the
		// flat and nested fields.
		dataLayer.pushEvent("remove_cart.clicked",
							DataLayer.mapOf(
											"locationAddress", getLocationAddress()
											, "locationCity", GlobalDataModel.SelectedCityId
											, "locationCountry", WelnobexAdjust.getSelectedCountryIso()
											, "shopId", restId
											, "shopName", restaurantName
											, "productDetails", ""
											, "productSku", cartItem.id
											, "productQuantity", cartItem.getQuantity()
											, "productName", cartItem.name
											, "productCategory", ""
											, "productVariant", ""
											, "currencyCode", WelnobexAdjust.getSelectedCurrencyCode()
											, "productUnitSalePrice", cartItem.getTotalPrice()
											, "productUnitPrice", cartItem.getTotalPrice()
											, "ecommerce",
											DataLayer.mapOf(
																"currencyCode", WelnobexAdjust.getSelectedCurrencyCode(),
																"remove", DataLayer.mapOf("products",
																						  DataLayer.listOf(
																								  DataLayer.mapOf("name", cartItem.name,
																												  "id", cartItem.id,
																												  "price", cartItem.getItemPrice(),
																												  "category", "" + cartItem.menuSectionId,
																												  "brand", restaurantName,
																												  "quantity", cartItem.getQuantity()
																								  )
																						  )
																)
											)
							)
		);

		Log.d(TAG, dataLayer.toString());

		// Clears the remove block after the push.
		dataLayer.push("ecommerce", null);
	}

	public static void increaseItemQuantity(Context context, CartMenuItem cartItem)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// All three values go as text. The quantity is read when this runs, so it shows whatever
		// the cart item holds at that moment.
		dataLayer.pushEvent("increase_cart.clicked", DataLayer.mapOf("productSku", cartItem.id + "", "productQuantity", cartItem.getQuantity() + "", "productName", cartItem.name));

		Log.d(TAG, dataLayer.toString());

	}

	public static void decreaseItemQuantity(Context context, CartMenuItem cartItem)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Same fields as increaseItemQuantity, under reduce_cart.clicked.
		dataLayer.pushEvent("reduce_cart.clicked", DataLayer.mapOf("productSku", cartItem.id + "", "productQuantity", cartItem.getQuantity() + "", "productName", cartItem.name));

		Log.d(TAG, dataLayer.toString());

	}

	public static void checkout_clicked(Context context, int branchId, int cartCount)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// cartCount is passed under cartValue as given. This event includes the area, which
		// voucher_redeem and purchaseInitialised leave out.
		dataLayer.pushEvent(
							"checkout.clicked",
							DataLayer.mapOf(
											"locationAddress", getLocationAddress(),
											"locationCity", GlobalDataModel.SelectedCityId,
											"locationArea", GlobalDataModel.SelectedAreaId,
											"locationCountry", WelnobexAdjust.getSelectedCountryIso(),
											"shopId", branchId
											, "currencyCode", WelnobexAdjust.getSelectedCurrencyCode()
											, "cartValue", cartCount
											));

		Log.d(TAG, dataLayer.toString());
	}

	public static void voucher_redeem(Context context, int branchId, int cartCount, String vCode, String vAmount)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Code and amount are sent as the caller's strings. voucher_redeem_failed reuses these
		// fields, moves the code to couponRejected and adds the error message.
		dataLayer.pushEvent(
							"order_coupon.submitted",
							DataLayer.mapOf(
											"locationAddress", getLocationAddress(),
											"locationCity", GlobalDataModel.SelectedCityId,
											"locationCountry", WelnobexAdjust.getSelectedCountryIso()
											, "shopId", branchId
											, "currencyCode", WelnobexAdjust.getSelectedCurrencyCode()
											, "cartValue", cartCount
											, "coupon", vCode
											, "couponValue", vAmount
											));

		Log.d(TAG, dataLayer.toString());
	}

	public static void voucher_redeem_failed(Context context, int branchId, int cartCount, String vCode, String vAmount, String errorMessage)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent(
							"order_coupon.failed",
							DataLayer.mapOf(
											"locationAddress", getLocationAddress(),
											"locationCity", GlobalDataModel.SelectedCityId,
											"locationCountry", WelnobexAdjust.getSelectedCountryIso()
											, "shopId", branchId
											, "currencyCode", WelnobexAdjust.getSelectedCurrencyCode()
											, "cartValue", cartCount
											, "couponRejected", vCode
											, "couponValue", vAmount
											, "couponRejectedMessage", errorMessage
											));

		Log.d(TAG, dataLayer.toString());
	}

	/**
	 * branchId is a String here, so shopId is text in this event while checkout_clicked sends a
	 * number.
	 */
	public static void purchaseInitialised(Context context, String branchId, String paymentMethod)
	{

		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent(
				"transaction.clicked",
				DataLayer.mapOf("locationAddress", getLocationAddress(),
								"locationCity", GlobalDataModel.SelectedCityId,
								"locationCountry", WelnobexAdjust.getSelectedCountryIso(),
								"shopId", branchId
								, "orderPaymentMethod", paymentMethod
				)
							);

		Log.d(TAG, dataLayer.toString());

	}

	/**
	 * Builds the product list from the global Cart singleton rather than from arguments, so it
	 * reports whatever the cart holds at the call. It then dispatches immediately.
	 */
	public static void checkout(Context context, String branchName, int branchId, int checkOutStep, String paymentMethod)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		ArrayList<Map<String, String>> impressions = new ArrayList<Map<String, String>>();

		// Each cart line becomes a map of strings with its unit price from getItemPrice and its
		// quantity. An empty cart sends an empty products list.
		for (CartMenuItem item : Cart.getInstance().getCartItems())
		{
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("name", item.name);
			data.put("id", "" + item.id);
			data.put("price", "" + item.getItemPrice());
			data.put("brand", branchName);
			data.put("category", "" + item.menuSectionId);
			data.put("quantity", "" + item.getQuantity());
			impressions.add(data);
		}

		// The step appears twice: as text under checkoutStep and as a number inside actionField,
		// where paymentMethod is the option. cartValue comes from the cart's own count, not from
		// an argument.
		dataLayer.pushEvent("checkout.loaded",
							DataLayer.mapOf("locationAddress", getLocationAddress(),
											"checkoutStep", ""+checkOutStep,
											"locationCity", GlobalDataModel.SelectedCityId,
											"locationArea", GlobalDataModel.SelectedAreaId,
											"locationCountry", WelnobexAdjust.getSelectedCountryIso(),
											"shopId", branchId
											, "currencyCode", WelnobexAdjust.getSelectedCurrencyCode()
											, "cartValue", Cart.getInstance().getCartCount()
											, "ecommerce",
											DataLayer.mapOf(
																"checkout",
																DataLayer.mapOf(
																					"currencyCode", WelnobexAdjust.getSelectedCurrencyCode(),
																					"actionField",
																					DataLayer.mapOf(
																							"step", checkOutStep,
																							"option", paymentMethod),
																					"products", impressions)
											)
							)
				);

		Log.d(TAG, dataLayer.toString());

		dataLayer.push("ecommerce", null);

		dispatchTagManager();
	}

	public static void paymentMethodChoosed(Context context, int branchId, String payment_method, int cartValue)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// cartValue here is the caller's argument, unlike checkout, which reads the count from
		// Cart.
		dataLayer.pushEvent(
							"order_payment_method.chosen",
							DataLayer.mapOf("locationAddress", getLocationAddress(),
											"locationCity", GlobalDataModel.SelectedCityId,
											"locationArea", GlobalDataModel.SelectedAreaId,
											"locationCountry", WelnobexAdjust.getSelectedCountryIso(),
											"shopId", branchId
											, "currencyCode", WelnobexAdjust.getSelectedCurrencyCode()
											, "cartValue", cartValue
											, "orderPaymentMethod", payment_method
											));

		Log.d(TAG, dataLayer.toString());
	}

	/**
	 * Sends a checkout option with the step fixed at 1 and the chosen method. Products come from
	 * the Cart singleton with the same per-line fields as checkout, and restname is used as brand.
	 */
	public static void checkoutOption(Context context, String paymentMethod, String restname)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		ArrayList<Map<String, String>> impressions = new ArrayList<Map<String, String>>();

		for (CartMenuItem item : Cart.getInstance().getCartItems())
		{
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("name", item.name);
			data.put("id", "" + item.id);
			data.put("price", "" + item.getItemPrice());
			data.put("brand", restname);
			data.put("category", "" + item.menuSectionId);
			data.put("quantity", "" + item.getQuantity());
			impressions.add(data);
		}

		dataLayer.pushEvent(
							"checkoutOption",
							DataLayer.mapOf(
											"ecommerce",
											DataLayer.mapOf(
															"currencyCode", WelnobexAdjust.getSelectedCurrencyCode(),
															"checkout_option", DataLayer.mapOf("products", impressions, "actionField",
																							   DataLayer
																									   .mapOf("step", 1, "option", paymentMethod)))));

		// Here the ecommerce key is cleared before logging, so the logged layer no longer shows
		// this event's products.
		dataLayer.push("ecommerce", null);

		Log.d(TAG, dataLayer.toString());

	}

	/**
	 * The whole body sits in a try block. Any exception, including a null purchase, is printed and
	 * no purchase event is sent. A purchase whose cart is null returns without pushing anything.
	 */
	public static void pushOrderComplete(Context context, Purchase purchase, String restaurantName, int restaurantId)
	{
		if (!ENABLE_TAGMAN)
			return;
		
		try
		{

			DataLayer dataLayer = getDataLayer(context);

			if(purchase.getCart()==null)
				return;

			// Datalayer

			float totalRevenue= 0;
			// Revenue is added up in the same loop that builds the product list, so both come from
			// one pass over the purchase's lines.
			ArrayList<Map<String, String>> impressions = new ArrayList<Map<String, String>>();
			if(purchase.getCart()!=null)
			{
				for (CartMenuItem item : purchase.getCart())
				{
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("name", item.name);
					data.put("id", "" + item.id);
					data.put("sku", "" + item.id);
					data.put("category", "" + item.menuSectionId);
					data.put("price", "" + item.getItemPrice());
					data.put("brand", restaurantName);
					// A failure inside getTotalPrice only leaves out that line's revenue. The line
					// is still added to the products with its quantity.
					try
					{
						// Revenue adds each line's unit price times its quantity. For example,
						// 2 x 2.5 and 1 x 4.0 give 9.0.
						totalRevenue += item.getTotalPrice();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
	
					data.put("quantity", "" + item.getQuantity());
					impressions.add(data);
				}

				// revenue uses the summed total when it is above zero. For example, lines
				// totalling 5.0 and 4.0 give the text 9.0. An empty cart or all-zero lines leave 0
				// and fall back to purchase.getTotal(). transactionType is reorder for reorders
				// and acquisition otherwise. orderPickup is always false and orderPreorder is
				// always empty.
				dataLayer.pushEvent("purchase",
									DataLayer.mapOf(
													"firstOrder",
													purchase.isFirstOrder(),
													"locationAddress",getLocationAddress(),												
													"locationCity",GlobalDataModel.SelectedCityId,
													"locationArea",GlobalDataModel.SelectedAreaId,
													"locationCountry",WelnobexAdjust.getSelectedCountryIso(),
													"shopId",restaurantId,
													"orderPaymentMethod",purchase.getPaymentMethod(),
													"transactionIdEncrypted",purchase.getEncyptedTransactionId(),
													"orderPickup",false,
													"orderPreorder","",
													"transactionType",purchase.isReorder()?"reorder":"acquisition",
													"ecommerce",
													DataLayer.mapOf(
																		"currencyCode",WelnobexAdjust.getSelectedCurrencyCode(),
																		"purchase",DataLayer.mapOf(
																									"actionField",
																									DataLayer.mapOf(
																													"id",purchase.getTransactionId(),
																													"revenue",(totalRevenue>0?Float.toString(totalRevenue):purchase.getTotal()),
																													"tax",purchase.getTax(),
																													"shipping",purchase.getDelCharges()
																													),
																													"products",impressions))));

				Log.d(TAG, dataLayer.toString());

				dataLayer.push("ecommerce", null);

				// Dispatch only happens after a successful push. An exception anywhere earlier
				// skips it.
				dispatchTagManager();
			
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public static void transactionFailed(Context context, String paymentMethod, int branchId, String errorMessage, String shopAcceptsOrder,
			String transactionUUid)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// shopAcceptsOrder is passed through as text under shopStatus, and the branch id is turned
		// into text.
		dataLayer.pushEvent(
				"transaction.failed",
				DataLayer.mapOf("orderPaymentMethod", paymentMethod,
								"transactionFailReason", errorMessage,
								"shopStatus", shopAcceptsOrder,
								"shopId", "" + branchId
				));

		Log.d(TAG, dataLayer.toString());

	}

	public static void exitPoll(Context context,String value)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// The poll answer is pushed exactly as given.
		dataLayer.pushEvent("exit.poll.submitted",
						DataLayer.mapOf("exitPoll", value));
							
		Log.d(TAG, dataLayer.toString());
		
	}
	
	public static void rateorderClicked(Context context, String trxId)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Sends only the transaction id. rateorderSubmitted uses the same payload under
		// order_rate.submitted.
		dataLayer.pushEvent("order_rate.clicked",
							DataLayer.mapOf("transactionId", trxId)
							);

		Log.d(TAG, dataLayer.toString());

	}

	public static void rateorderSubmitted(Context context, String trxId)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("order_rate.submitted",
							DataLayer.mapOf("transactionId", trxId)
							);

		Log.d(TAG, dataLayer.toString());

	}
	
	public static void reorderClicked(Context context, int restid)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// The shop id is pushed as a number.
		dataLayer.pushEvent("order_reorder.clicked",
							DataLayer.mapOf("shopId", restid)
							);

		Log.d(TAG, dataLayer.toString());

	}

	public static void register(Context context, String mode, String action, String loginType, String errorMessage)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// The event name is built from action. For example, with action equal to STARTED the event
		// is register.started. userId is read through getUserId at call time.
		dataLayer.pushEvent("register." + action,
							DataLayer.mapOf("registrationType", loginType,
											"userId",getUserId(),
											"registrationErrorMessage",errorMessage));

		Log.d(TAG, dataLayer.toString());

	}

	public static void login(Context context, String action, String type, int valueType)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// a login type of 100 means a Facebook login
		dataLayer.pushEvent("login." + action,
						DataLayer.mapOf("loginType", valueType==100?"facebook":"email",
										"userId", type
										));

		Log.d(TAG, dataLayer.toString());

	}

	public static void logout(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// getUserId is read when this runs, so the id sent is whichever customer is still stored
		// at that moment.
		dataLayer.pushEvent("logout.submitted",
						DataLayer.mapOf("userId",getUserId()));

		Log.d(TAG, dataLayer.toString());

	}

	/**
	 * Prefers the stored user name and falls back to email. It returns an empty string when there
	 * is no customer, no customer info, or when both fields are rejected by isNullOrEmpty.
	 */
	public static String getUserId()
	{
		if(Customer.getInstance()!=null)
		{
			if(Customer.getInstance().getCustomerInfo()!=null)
			{
				if(!WelnobexUtils.isNullOrEmpty(Customer.getInstance().getCustomerInfo().userName))
					return Customer.getInstance().getCustomerInfo().userName;
				else if(!WelnobexUtils.isNullOrEmpty(Customer.getInstance().getCustomerInfo().email))
					return Customer.getInstance().getCustomerInfo().email;
					
			}
		}
		return "";
	}

	public static String getLocationAddress()
	{

		// Joins the country code with the city and area ids and leaves out any id that is zero or
		// negative. Each part keeps its trailing comma and space. With country XX, city 5 and area
		// 0 the result is "XX, 5, ". With area 12 as well, it is "XX, 5, 12, ".
		return WelnobexAdjust.getSelectedCountryIso()+ ", "
									+ (GlobalDataModel.SelectedCityId > 0 ? GlobalDataModel.SelectedCityId+", " : "" )
									+ (GlobalDataModel.SelectedAreaId > 0 ? GlobalDataModel.SelectedAreaId+", " : "")
									;
	}
	
	
	/*
	 * Map events
	 */
	public static void mapShown(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Each map event sends only the selected country id, read from GlobalDataModel at call
		// time.
		dataLayer.pushEvent("map.shown",
						      DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void mapClosed(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("map.closed",
						      DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void mapSkipped(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("map_skip.clicked",
						      DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void mapConfirmed(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("map_confirm.clicked",
								      DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void continuedAfterMapError(Context context,double lat,double lng)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Latitude and longitude go as doubles next to the country id.
		dataLayer.pushEvent("map_error_continue.clicked",
								      DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId, "locationLat",lat,"locationLon",lng));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void closedAfterMapError(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("map_error_close.clicked",
								      DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void locationMismatch(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("map_error.shown",
								      DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void locateMe(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("map_locateme.clicked",
								      DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	public static void newCardAdded(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// The saved-card events send only the selected country id.
		dataLayer.pushEvent(
							"creditcard_add_new.selected",
							DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void tokenSelected(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("creditcard_token.selected",
				DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void tokenRemoved(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("creditcard_token.removed",
				DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void tokenTransactionFailed(Context context,String paymentMethod,int shopId,String reason,boolean shopStatus)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// shopId is turned into text while shopOpen keeps the boolean. transactionFailed instead
		// sends the shop state as a shopStatus string.
		dataLayer.pushEvent("tokenization_transaction.failed",
				DataLayer.mapOf("shopId", shopId+"",
								"shopOpen",shopStatus,
								"orderPaymentMethod",paymentMethod,
								"transactionFailReason",reason
				));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void verificationPopupShown(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// Most verification events carry only the country id. otherVerificationOptionSelected and
		// verificationSuccessful send their argument instead.
		dataLayer.pushEvent("mobile_verification.shown",
				DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void verificationChangeSelected(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("mobile_verification_change.selected",
				DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void getCodeClicked(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("mobile_verification_getcode.clicked",
				DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void numberUpdationFailed(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("mobile_verification_update.failed",
				DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void numberUpdationSuccessful(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("mobile_verification_update.successful",
				DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void otherVerificationOptionSelected(Context context,String option)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// The chosen option string is pushed as given.
		dataLayer.pushEvent("mobile_verification_option.selected",
								      DataLayer.mapOf("otherVerificationOption", option));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void verifyClicked(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("mobile_verification_verify.clicked",
				DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void verificationFailed(Context context)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		dataLayer.pushEvent("mobile_verification_verify.failed",
				DataLayer.mapOf("countryId", GlobalDataModel.SelectedCountryId));

		Log.d(TAG, dataLayer.toString());

	}

	
	public static void verificationSuccessful(Context context,boolean alreadyVerified)
	{
		if (!ENABLE_TAGMAN)
			return;

		DataLayer dataLayer = getDataLayer(context);

		// alreadyVerified is pushed as a boolean, and no country id is included on this event.
		dataLayer.pushEvent("mobile_verification_verify.successful",
								      DataLayer.mapOf("alreadyVerified", alreadyVerified));

		Log.d(TAG, dataLayer.toString());

	}

}
