// Stands in for the app's backend: a small HTTP server answering the app's /api/ calls from data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    static final String BASE = "/api/";
    /** Where the app's payment calls go (its base URL with "api" replaced by "payfortApi"). */
    static final String PAYFORT = "/payfortApi/";
    static final String DATA_FILE = "stubs/backend/data.json";

    /** What a handler reads from one request: path placeholders, headers and body. */
    static class Call {
        final Map<String, String> params = new HashMap<String, String>();
        Headers headers;
        String body;

        int intParam(String name) {
            return Integer.parseInt(params.get(name));
        }

        /** "ar" for an Arabic Accept-Language (e.g. "ar-KW"), otherwise "en". */
        String language() {
            String lang = headers.getFirst("Accept-Language");
            return lang != null && lang.startsWith("ar") ? "ar" : "en";
        }

        /** The body as a JSON object. */
        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        Map<String, String> form() throws IOException {
            Map<String, String> form = new HashMap<String, String>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return form;
        }
    }

    /** HTTP status and JSON body of an answer. */
    static class Answer {
        final int status;
        final JsonElement body;

        Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    interface Handler {
        Answer handle(Call call) throws IOException;
    }

    static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.segments = template.split("/");
            this.handler = handler;
        }

        /** Fills call.params from the {placeholders}; false when the path does not fit. */
        boolean matches(String method, String[] path, Call call) {
            if (!this.method.equals(method) || path.length != segments.length)
                return false;
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{"))
                    call.params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                else if (!segments[i].equals(path[i]))
                    return false;
            }
            return true;
        }
    }

    private final JsonObject data;
    private final List<Route> routes = new ArrayList<Route>();
    /** Issued access tokens and the customer id each one stands for. */
    private final Map<String, Integer> tokens = new ConcurrentHashMap<String, Integer>();
    /** Survey answers by transaction id. */
    private final Map<String, JsonObject> surveys = new ConcurrentHashMap<String, JsonObject>();

    BackendServer(JsonObject data) {
        this.data = data;
        routes.add(new Route("GET", "landing", this::landing));
        routes.add(new Route("GET", "areas/{countryId}/{cityId}", this::areas));
        routes.add(new Route("GET", "customer/addresses/{cityid}", this::addresses));
        routes.add(new Route("POST", "token", this::token));
        routes.add(new Route("POST", "restaurants", this::restaurants));
        routes.add(new Route("GET", "cuisines/{countryId}", this::cuisines));
        routes.add(new Route("POST", "customer/area", this::updateCustomerArea));
        routes.add(new Route("GET", "menu/{restaurantId}/{branchId}/{areaId}", this::menu));
        routes.add(new Route("GET", "restaurant/{restaurantId}/{areaId}/{branchId}", this::restaurantDetails));
        routes.add(new Route("POST", "customer/forgotpassword", this::forgotPassword));
        routes.add(new Route("GET", "areasbycity/{cityId}", this::areasByCity));
        routes.add(new Route("GET", "coupons/{branchId}/{areaId}/{total}", this::coupons));
        routes.add(new Route("GET", "campaignvoucher/{restaurantId}", this::campaignVoucher));
        routes.add(new Route("POST", "survey/{countryId}", this::submitSurvey));
        routes.add(new Route("POST", "payfortApi/sdk/token", this::paymentSdkToken));
        routes.add(new Route("POST", "payfortApi/v1/purchase/complete", this::paymentRefused));
        routes.add(new Route("POST", "payfortApi/v1/purchase/exist", this::paymentRefused));
        routes.add(new Route("POST", "payment/{transactionId}", this::paymentGateway));
        routes.add(new Route("GET", "v2/appinfo/{countryId}", this::appInfo));
        routes.add(new Route("GET", "appinfo/{countryId}", this::appInfo));
        routes.add(new Route("GET", "areabylocation/{countryId}/{latitude}/{longitude}", this::areaByLocation));
        routes.add(new Route("GET", "countryareas/{countryId}", this::countryAreas));
        routes.add(new Route("GET", "deliveryareas/{branchId}/{areaId}", this::deliveryTimings));
        routes.add(new Route("POST", "voucher/validate", this::validateVoucher));
        routes.add(new Route("POST", "order/place", this::placeOrder));
        routes.add(new Route("POST", "customer/address/add/{cityId}", this::addAddress));
        routes.add(new Route("POST", "customer/address/delete/{cityId}/{addressId}", this::deleteAddress));
        routes.add(new Route("GET", "customer/orders/{cityId}/{areaId}", this::orderList));
        routes.add(new Route("GET", "order/items/{orderId}/{areaId}", this::orderItems));
        routes.add(new Route("POST", "order/feedback", this::rateOrder));
        routes.add(new Route("POST", "feedback", this::sendFeedback));
        routes.add(new Route("GET", "transaction/{transactionId}", this::transaction));
        routes.add(new Route("GET", "order/details/{transactionId}", this::orderDetails));
        routes.add(new Route("POST", "customer/quickregister", this::quickRegister));
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getAddress().getPort() + BASE);
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port; read it from getAddress()). */
    public static HttpServer start(int port) throws IOException {
        return start(port, loadData());
    }

    /** Starts serving the given data (as read by loadData) on 127.0.0.1:port. */
    public static HttpServer start(int port, JsonObject data) throws IOException {
        final BackendServer backend = new BackendServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, exchange -> backend.serve(exchange));
        server.createContext(PAYFORT, exchange -> backend.serve(exchange));
        server.start();
        return server;
    }

    /** data.json from the classpath beside this class, else from stubs/backend/ under the working directory. */
    public static JsonObject loadData() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("data.json");
        if (in == null)
            in = Files.newInputStream(Paths.get(DATA_FILE));
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Call call = new Call();
            call.headers = exchange.getRequestHeaders();
            call.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String root = exchange.getHttpContext().getPath();
            String[] path = exchange.getRequestURI().getPath().substring(BASE.equals(root) ? BASE.length() : 1).split("/");
            answer = error(404, "not_found");
            for (Route route : routes) {
                call.params.clear();
                if (route.matches(exchange.getRequestMethod(), path, call)) {
                    answer = route.handler.handle(call);
                    break;
                }
            }
        } catch (NumberFormatException e) {
            answer = error(400, "bad_request");
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error(500, "server_error");
        }
        byte[] bytes = answer.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // --- handlers ---

    /** Landing: countries with cities, redirect flags and the update decision for the AppVersion header. */
    private Answer landing(Call call) {
        String lang = call.language();
        JsonArray countries = new JsonArray();
        for (JsonElement country : data.getAsJsonArray("countries"))
            countries.add(country(country.getAsJsonObject(), lang));
        JsonObject result = new JsonObject();
        result.add("countries", countries);
        result.add("dversion", versionPopup(call.headers.getFirst("AppVersion"), lang));
        JsonObject redirection = data.getAsJsonObject("redirection");
        for (String flag : new String[]{"redirectApplication", "isCancelable", "isQatarDisabled"})
            result.add(flag, redirection.get(flag));
        return ok(result);
    }

    /** Areas of one city of one country; an unknown country or city has none. */
    private Answer areas(Call call) {
        int countryId = call.intParam("countryId");
        int cityId = call.intParam("cityId");
        JsonObject country = byId(data.getAsJsonArray("countries"), countryId);
        JsonObject city = country == null ? null : byId(country.getAsJsonArray("cities"), cityId);
        JsonObject result = new JsonObject();
        result.add("area", city == null ? new JsonArray() : cityAreas(city, call.language()));
        return ok(result);
    }

    /**
     * The token's customer with the addresses in {cityid}: a city id, or a country id as the
     * App 1 callers pass it. Saved cards go along as "tokens".
     */
    private Answer addresses(Call call) {
        JsonObject customer = customerOf(call);
        if (customer == null)
            return error(401, "invalid_token");
        int placeId = call.intParam("cityid");
        String lang = call.language();
        JsonArray addresses = new JsonArray();
        for (JsonElement element : customer.getAsJsonArray("addresses")) {
            JsonObject address = address(element.getAsJsonObject(), lang);
            if (address.get("cid").getAsInt() == placeId || address.get("cnt").getAsInt() == placeId)
                addresses.add(address);
        }
        JsonObject result = new JsonObject();
        result.add("customer", customerInfo(customer, lang));
        result.add("addresses", addresses);
        result.add("tokens", customer.get("cards"));
        return ok(result);
    }

    /**
     * Password grant (form fields grant_type, username, password; migrate=true when the password is
     * the customer's older-login GUID, encgid), or a registration (grant_type register). Answers
     * {"access_token", "token_type"}.
     */
    private Answer token(Call call) throws IOException {
        Map<String, String> form = call.form();
        if ("register".equals(form.get("grant_type")))
            return register(form);
        if (!"password".equals(form.get("grant_type")))
            return error(400, "unsupported_grant_type");
        String username = form.get("username");
        String password = form.get("password");
        boolean migrate = "true".equals(form.get("migrate"));
        for (JsonElement element : data.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            JsonObject info = customer.getAsJsonObject("info");
            String secret = migrate ? info.get("encgid").getAsString() : customer.get("password").getAsString();
            if (info.get("email").getAsString().equalsIgnoreCase(username) && secret.equals(password))
                return grant(customer);
        }
        return error(400, "invalid_grant");
    }

    // --- location and home ---

    /** RestaurantReq {areaId, cityId, countryId}: the restaurants that list the area, with that area's terms. */
    private Answer restaurants(Call call) {
        int areaId = call.json().get("areaId").getAsInt();
        JsonArray restaurants = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("restaurants")) {
            JsonObject restaurant = element.getAsJsonObject();
            JsonObject area = servedArea(restaurant, areaId);
            if (area != null)
                restaurants.add(restaurant(restaurant, area, call.language()));
        }
        JsonObject result = new JsonObject();
        result.add("restaurants", restaurants);
        return ok(result);
    }

    /** CuisinesResult: the cuisines of the restaurants that deliver somewhere in the country. */
    private Answer cuisines(Call call) {
        int countryId = call.intParam("countryId");
        List<Integer> served = new ArrayList<Integer>();
        for (JsonElement restaurant : data.getAsJsonArray("restaurants")) {
            for (JsonElement area : restaurant.getAsJsonObject().getAsJsonArray("areas")) {
                if (place(area.getAsJsonObject().get("areaId").getAsInt())[0].get("id").getAsInt() == countryId) {
                    for (JsonElement id : restaurant.getAsJsonObject().getAsJsonArray("cuisineIds"))
                        served.add(id.getAsInt());
                }
            }
        }
        JsonArray cuisines = new JsonArray();
        for (JsonElement cuisine : data.getAsJsonArray("cuisines")) {
            if (served.contains(cuisine.getAsJsonObject().get("id").getAsInt()))
                cuisines.add(cuisine(cuisine.getAsJsonObject(), call.language()));
        }
        JsonObject json = new JsonObject();
        json.add("result", cuisines);
        return new Answer(200, json);
    }

    /** UpdateAreaReq {id}: the token's customer lives in that area from now on (UpdateAreaRM). */
    private Answer updateCustomerArea(Call call) {
        JsonObject customer = customerOf(call);
        if (customer == null)
            return error(401, "invalid_token");
        int areaId = call.json().get("id").getAsInt();
        place(areaId); // an area the data does not hold fails here (500), before the customer points at it
        customer.getAsJsonObject("info").addProperty("areaId", areaId);
        JsonObject result = new JsonObject();
        result.addProperty("returnResult", "true");
        result.addProperty("statusCode", 200);
        return ok(result);
    }

    // --- basket and accounts ---

    /**
     * Registration grant (WelnobexTokenRequest with a RegistrationRM): type 0 creates the e-mail's
     * customer, refused when the e-mail is taken; type 1 (Facebook) signs in the customer with that
     * providerkey or e-mail, else creates one, and answers error "2" (the app asks for an e-mail)
     * when it has neither.
     */
    private Answer register(Map<String, String> form) {
        String email = form.containsKey("email") ? form.get("email").trim() : "";
        JsonObject customer = null;
        for (JsonElement element : data.getAsJsonArray("customers")) {
            JsonObject info = element.getAsJsonObject().getAsJsonObject("info");
            if ("1".equals(form.get("type")) && info.has("facebookId") && info.get("facebookId").getAsString().equals(form.get("providerkey"))
                    || !email.isEmpty() && info.get("email").getAsString().equalsIgnoreCase(email))
                customer = element.getAsJsonObject();
        }
        if ("1".equals(form.get("type"))) {
            if (form.get("providerkey") == null)
                return error(400, "invalid_grant");
            if (customer == null && email.isEmpty())
                return error(400, "2");
            if (customer == null)
                customer = newCustomer(form, email, UUID.randomUUID().toString());
            customer.getAsJsonObject("info").addProperty("facebookId", form.get("providerkey"));
            return grant(customer);
        }
        if (email.isEmpty() || form.get("password") == null)
            return error(400, "Please enter your e-mail and a password.");
        if (customer != null)
            return error(400, "An account with this e-mail already exists.");
        return grant(newCustomer(form, email, form.get("password")));
    }

    /** A customer kept in memory while the stand-in runs, with no addresses or cards yet. */
    private JsonObject newCustomer(Map<String, String> form, String email, String password) {
        int id = 0;
        for (JsonElement element : data.getAsJsonArray("customers"))
            id = Math.max(id, element.getAsJsonObject().getAsJsonObject("info").get("id").getAsInt());
        JsonObject info = new JsonObject();
        info.addProperty("id", id + 1);
        info.addProperty("firstName", form.getOrDefault("firstname", ""));
        info.addProperty("lastName", form.getOrDefault("lastname", ""));
        info.addProperty("userName", email);
        info.addProperty("email", email);
        info.addProperty("mobile", "");
        info.addProperty("areaId", Integer.parseInt(form.getOrDefault("areaid", "0")));
        info.addProperty("birthday", form.getOrDefault("birthdate", ""));
        info.addProperty("welnobexCredit", 0);
        info.addProperty("blocked", false);
        info.addProperty("encgid", UUID.randomUUID().toString());
        JsonObject customer = new JsonObject();
        customer.addProperty("password", password);
        customer.add("info", info);
        customer.add("addresses", new JsonArray());
        customer.add("cards", new JsonArray());
        data.getAsJsonArray("customers").add(customer);
        return customer;
    }

    /** A new access token for the customer. */
    private Answer grant(JsonObject customer) {
        String accessToken = UUID.randomUUID().toString();
        tokens.put(accessToken, customer.getAsJsonObject("info").get("id").getAsInt());
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        token.addProperty("token_type", "bearer");
        return new Answer(200, token);
    }

    /** PasswordReq {Email}: a customer's e-mail gets a reset link (PasswordResponse), another one an error. */
    private Answer forgotPassword(Call call) {
        String email = call.json().get("Email").getAsString();
        if (customerByEmail(email) == null)
            return error(404, "No account uses this e-mail.");
        JsonObject json = new JsonObject();
        json.addProperty("result", "A link to reset your password has been sent to " + email + ".");
        return new Answer(200, json);
    }

    /** Area[] of one city, whichever country holds it. */
    private Answer areasByCity(Call call) {
        int cityId = call.intParam("cityId");
        JsonArray areas = new JsonArray();
        for (JsonElement country : data.getAsJsonArray("countries")) {
            JsonObject city = byId(country.getAsJsonObject().getAsJsonArray("cities"), cityId);
            if (city != null)
                areas.addAll(cityAreas(city, call.language()));
        }
        return new Answer(200, areas);
    }

    /**
     * CouponsAndPromotionsRM: the branch's coupons and promotions whose minimum order the total
     * reaches, when the branch delivers to the area. A promotion's free items (freeItemIds) are its
     * menu items at no charge; their choices keep their prices.
     */
    private Answer coupons(Call call) {
        int branchId = call.intParam("branchId");
        double total = Double.parseDouble(call.params.get("total"));
        JsonObject restaurant = restaurantOfBranch(branchId);
        boolean served = restaurant != null && servedArea(restaurant, call.intParam("areaId")) != null;
        JsonObject result = new JsonObject();
        for (String kind : new String[]{"coupons", "promotions"}) {
            JsonArray offers = new JsonArray();
            for (JsonObject element : offersOf(kind, branchId)) {
                JsonObject offer = element.deepCopy();
                if (!served || total < offer.get("minimumOrderAmount").getAsDouble())
                    continue;
                offer.addProperty("marketingTitle", text(offer.remove("title"), call.language()));
                if (offer.has("freeItemIds")) {
                    JsonArray items = new JsonArray();
                    for (JsonElement id : offer.remove("freeItemIds").getAsJsonArray()) {
                        JsonObject item = menuItem(menuItemOf(restaurant, id.getAsInt()), 0, call.language());
                        item.addProperty("price", 0);
                        item.addProperty("containsChoices", item.getAsJsonArray("choiceSections").size() > 0);
                        items.add(item);
                    }
                    offer.addProperty("isBenefitListOfItems", items.size() > 1);
                    offer.add("benefitItems", items);
                }
                offers.add(offer);
            }
            result.add(kind, offers);
        }
        return ok(result);
    }

    /** The branch's coupons (or promotions) in data.json; whether it has any is Restaurant.isCouponAvailable (isMealDealAvailable). */
    private List<JsonObject> offersOf(String kind, int branchId) {
        List<JsonObject> offers = new ArrayList<JsonObject>();
        for (JsonElement offer : data.getAsJsonArray(kind)) {
            if (offer.getAsJsonObject().get("branchId").getAsInt() == branchId)
                offers.add(offer.getAsJsonObject());
        }
        return offers;
    }

    // --- restaurants and menus ---

    /**
     * MenuItemsResponseModel: the branch on the area's terms, its sections and items with their
     * choices, the areas it delivers to, the warnings of its status and the titles of its coupons
     * and promotions. An unserved area is 404.
     */
    private Answer menu(Call call) {
        JsonObject restaurant = branch(call.intParam("restaurantId"), call.intParam("branchId"));
        JsonObject area = restaurant == null ? null : servedArea(restaurant, call.intParam("areaId"));
        if (area == null)
            return error(404, "not_found");
        String lang = call.language();
        JsonArray sections = new JsonArray();
        for (JsonElement element : restaurant.getAsJsonArray("menu")) {
            JsonObject section = element.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement item : section.getAsJsonArray("items"))
                items.add(menuItem(item.getAsJsonObject(), section.get("id").getAsInt(), lang));
            JsonObject json = new JsonObject();
            json.addProperty("name", text(section.get("name"), lang));
            json.add("items", items);
            sections.add(json);
        }
        JsonObject menu = new JsonObject();
        menu.add("menuSection", sections);
        JsonArray warnings = new JsonArray();
        int statusType = restaurant.get("statusType").getAsInt();
        String status = statusType == 0 ? null : statusType == 1 ? "closed" : "busy";
        if (status != null) {
            JsonObject warning = new JsonObject();
            warning.addProperty("text", text(data.getAsJsonObject("statusWarnings").get(status), lang));
            warnings.add(warning);
        }
        JsonArray promotions = new JsonArray();
        for (String kind : new String[]{"coupons", "promotions"}) {
            for (JsonObject offer : offersOf(kind, restaurant.get("branchId").getAsInt())) {
                JsonObject promotion = new JsonObject();
                promotion.addProperty("title", text(offer.get("title"), lang));
                promotions.add(promotion);
            }
        }
        JsonObject result = new JsonObject();
        result.add("restaurant", restaurantInArea(restaurant, area, lang));
        result.add("menu", menu);
        result.add("deliveryAreas", result.getAsJsonObject("restaurant").get("delAreas"));
        result.add("warnings", warnings);
        result.add("promotions", promotions);
        return ok(result);
    }

    /** RestaurantRefreshRM: the branch on the area's terms with its delivery areas; null where it does not deliver. */
    private Answer restaurantDetails(Call call) {
        JsonObject restaurant = branch(call.intParam("restaurantId"), call.intParam("branchId"));
        JsonObject area = restaurant == null ? null : servedArea(restaurant, call.intParam("areaId"));
        JsonObject result = new JsonObject();
        result.add("result", area == null ? null : restaurantInArea(restaurant, area, call.language()));
        return new Answer(200, result);
    }

    private JsonObject branch(int restaurantId, int branchId) {
        JsonObject restaurant = byId(data.getAsJsonArray("restaurants"), restaurantId);
        return restaurant != null && restaurant.get("branchId").getAsInt() == branchId ? restaurant : null;
    }

    private static JsonObject servedArea(JsonObject restaurant, int areaId) {
        for (JsonElement area : restaurant.getAsJsonArray("areas")) {
            if (area.getAsJsonObject().get("areaId").getAsInt() == areaId)
                return area.getAsJsonObject();
        }
        return null;
    }

    /** The list's restaurant with delAreas (datamodels.DeliveryArea: id), the areas it delivers to. */
    private JsonObject restaurantInArea(JsonObject restaurant, JsonObject area, String lang) {
        JsonObject json = restaurant(restaurant, area, lang);
        JsonArray delAreas = new JsonArray();
        for (JsonElement served : restaurant.getAsJsonArray("areas")) {
            JsonObject id = new JsonObject();
            id.add("id", served.getAsJsonObject().get("areaId"));
            delAreas.add(id);
        }
        json.add("delAreas", delAreas);
        return json;
    }

    /** datamodels.MenuItem with its ChoiceSection[] (minQuantity, maxQuantity, itemChoices: ChoiceItem). */
    private static JsonObject menuItem(JsonObject item, int sectionId, String lang) {
        JsonObject json = new JsonObject();
        json.add("id", item.get("id"));
        json.addProperty("menuSectionId", sectionId);
        json.addProperty("name", text(item.get("name"), lang));
        json.addProperty("desc", text(item.get("description"), lang));
        json.add("price", item.get("price"));
        JsonArray sections = new JsonArray();
        for (JsonElement element : item.getAsJsonArray("choices")) {
            JsonObject choice = element.getAsJsonObject();
            JsonObject section = new JsonObject();
            section.add("id", choice.get("id"));
            section.addProperty("name", text(choice.get("name"), lang));
            section.add("minQuantity", choice.get("minimum"));
            section.add("maxQuantity", choice.get("maximum"));
            JsonArray choices = new JsonArray();
            for (JsonElement option : choice.getAsJsonArray("items")) {
                JsonObject itemChoice = new JsonObject();
                itemChoice.add("id", option.getAsJsonObject().get("id"));
                itemChoice.addProperty("name", text(option.getAsJsonObject().get("name"), lang));
                itemChoice.add("price", option.getAsJsonObject().get("price"));
                choices.add(itemChoice);
            }
            section.add("itemChoices", choices);
            sections.add(section);
        }
        json.add("choiceSections", sections);
        return json;
    }

    // --- library: campaign voucher, survey, the plain payment stand-in, thank-you and quick registration ---

    /** CampaignVoucherRM: the restaurant's entry of "campaignVouchers", or a null result when it has none. */
    private Answer campaignVoucher(Call call) {
        int restaurantId = call.intParam("restaurantId");
        JsonObject result = null;
        for (JsonElement element : data.getAsJsonArray("campaignVouchers")) {
            JsonObject campaign = element.getAsJsonObject();
            if (campaign.get("restaurantId").getAsInt() == restaurantId) {
                result = new JsonObject();
                result.addProperty("isVoucherAvailable", true);
                result.add("isCustomvoucher", campaign.get("isCustomvoucher"));
                result.add("onlinePayment", campaign.get("onlinePayment"));
                result.addProperty("campaignText", text(campaign.get("campaignText"), call.language()));
                result.add("icon", campaign.get("icon"));
            }
        }
        return ok(result);
    }

    /** SurveyReq {OptionId, TransId, Mobile}: kept, and that transaction's thank-you page offers no survey again. */
    private Answer submitSurvey(Call call) {
        JsonObject survey = call.json();
        surveys.put(survey.get("TransId").getAsString(), survey);
        JsonObject result = new JsonObject();
        result.add("OptionId", survey.get("OptionId"));
        return ok(result);
    }

    /*
     * The plain payment stand-in: no payment service is behind these, so nothing is ever paid.
     * payfortApi/sdk/token gives no SDK token; payfortApi/v1/purchase/complete and /exist refuse the
     * purchase (402); payment/{transactionId}, the gateway an online order's paymentRedirectURL names
     * (Sadad's initiate call), answers that the payment was not completed.
     */

    /** TokenResponse without sdk_token (form field device_id echoed). */
    private Answer paymentSdkToken(Call call) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("device_id", call.form().get("device_id"));
        json.addProperty("response_message", text(data.getAsJsonObject("payment").get("refused"), call.language()));
        return new Answer(200, json);
    }

    private Answer paymentRefused(Call call) {
        return error(402, "payment_refused");
    }

    /** PlaceOrderSadadRM: SadadOrderInitiateResponse with initaiteSuccessed false. */
    private Answer paymentGateway(Call call) {
        JsonObject result = new JsonObject();
        result.addProperty("initaiteSuccessed", false);
        result.addProperty("errorMessage", text(data.getAsJsonObject("payment").get("refused"), call.language()));
        return ok(result);
    }

    // the thank-you page, order details and quick registration of the orders placed (see checkout below)

    /** Guests who ordered without an account (quick order), by their negative customer id. */
    private final Map<Integer, JsonObject> guests = new ConcurrentHashMap<Integer, JsonObject>();

    /**
     * The guest of a quick order (FirstName, LastName and the Address sent, which gets an eid): a
     * customer without an account, holding that address, so the order goes on as a customer's.
     */
    private JsonObject guest(JsonObject request) {
        int id = -1 - guests.size();
        JsonObject sent = request.getAsJsonObject("Address");
        sent.addProperty("eid", "G" + id);
        JsonObject address = new JsonObject();
        address.add("id", sent.get("eid"));
        fromApp(sent, address);
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.add("firstName", request.get("FirstName"));
        info.add("lastName", request.get("LastName"));
        info.add("mobile", sent.get("mob"));
        info.add("areaId", sent.get("aid"));
        JsonObject guest = new JsonObject();
        guest.add("info", info);
        guest.add("addresses", new JsonArray());
        guest.getAsJsonArray("addresses").add(address);
        guest.add("cards", new JsonArray());
        guests.put(id, guest);
        return guest;
    }

    /** The transaction id the app is given for an order. */
    private static String transactionId(JsonObject order) {
        return UUID.nameUUIDFromBytes(order.get("id").getAsString().getBytes(StandardCharsets.UTF_8)).toString();
    }

    private JsonObject orderOf(String transactionId) {
        for (JsonObject order : orders) {
            if (transactionId(order).equals(transactionId))
                return order;
        }
        return null;
    }

    /** The customer (or guest) who placed the order. */
    private JsonObject ordererOf(JsonObject order) {
        int id = order.get("customerId").getAsInt();
        JsonObject customer = customerById(id);
        return customer != null ? customer : guests.get(id);
    }

    /** Whether no order before this one is its customer's. */
    private boolean firstOrder(JsonObject order) {
        for (JsonObject earlier : orders.subList(0, orders.indexOf(order))) {
            if (earlier.get("customerId").equals(order.get("customerId")))
                return false;
        }
        return true;
    }

    /** The restaurant's entry of "campaigns" (the last one), or null when it has none. */
    private JsonObject campaignOf(JsonObject restaurant) {
        JsonObject found = null;
        for (JsonElement campaign : data.getAsJsonArray("campaigns")) {
            if (campaign.getAsJsonObject().get("restaurantId").equals(restaurant.get("id")))
                found = campaign.getAsJsonObject();
        }
        return found;
    }

    /** The time asked for a later order, else the area's delivery time. */
    private String deliveryTime(JsonObject order, JsonObject restaurant) {
        JsonElement later = order.get("deliveryTime");
        return later != null && !later.isJsonNull() ? later.getAsString()
                : servedArea(restaurant, order.get("areaId").getAsInt()).get("deliveryTime").getAsString();
    }

    private String paymentMethod(JsonObject order, String lang) {
        return text(data.getAsJsonObject("thankyou").getAsJsonObject("paymentMethods").get(order.get("paymentMethod").getAsString()), lang);
    }

    /**
     * TransactionDetailsRM: the transaction's order as the thank-you page shows it (an online payment
     * unpaid), the first-order message for a customer's first order, the survey until it is answered,
     * the restaurant's campaign; with the customer's saved cards.
     */
    private Answer transaction(Call call) {
        String transactionId = call.params.get("transactionId");
        JsonObject order = orderOf(transactionId);
        if (order == null)
            return error(404, "not_found");
        String lang = call.language();
        JsonObject texts = data.getAsJsonObject("thankyou");
        JsonObject restaurant = byId(data.getAsJsonArray("restaurants"), order.get("restaurantId").getAsInt());
        JsonObject placed = new JsonObject();
        placed.add("orderNumber", order.get("id"));
        placed.addProperty("orderidEncypted", transactionId);
        placed.addProperty("restaurantName", text(restaurant.get("name"), lang));
        placed.addProperty("transactionTime", order.get("date").getAsString().replace(' ', 'T') + ":00");
        placed.add("total", order.get("total"));
        placed.addProperty("paymentMethod", paymentMethod(order, lang));
        placed.addProperty("deliveryTime", deliveryTime(order, restaurant));
        if (order.get("paymentMethod").getAsInt() != 0) {
            JsonObject paymentInfo = new JsonObject();
            paymentInfo.add("tranResult", texts.get("unpaid"));
            placed.add("paymentInfo", paymentInfo);
        }
        JsonObject transaction = new JsonObject();
        transaction.add("orderId", order.get("id"));
        transaction.add("tOrderResponses", new JsonArray());
        transaction.getAsJsonArray("tOrderResponses").add(placed);
        transaction.addProperty("thankyouMessage", text(texts.get("message"), lang));
        if (firstOrder(order))
            transaction.addProperty("firstOrderMessage", text(texts.get("firstOrderMessage"), lang));
        transaction.add("charityLink", texts.get("charityLink"));
        if (!surveys.containsKey(transactionId)) {
            JsonObject survey = new JsonObject();
            survey.addProperty("question", text(texts.get("survey"), lang));
            transaction.add("survey", survey);
        }
        JsonObject camp = new JsonObject();
        camp.addProperty("id", 0);
        JsonObject campaign = campaignOf(restaurant);
        if (campaign != null)
            camp.add("id", campaign.get("type"));
        transaction.add("camp", camp);
        JsonObject result = new JsonObject();
        result.add("transaction", transaction);
        result.add("tokens", ordererOf(order).get("cards"));
        return ok(result);
    }

    /** OrderDetailsRM: the order line by line with its charges, discounts, address and payment; baseUrl for the logo. */
    private Answer orderDetails(Call call) {
        JsonObject order = orderOf(call.params.get("transactionId"));
        if (order == null)
            return error(404, "not_found");
        String lang = call.language();
        JsonObject restaurant = byId(data.getAsJsonArray("restaurants"), order.get("restaurantId").getAsInt());
        JsonObject orderer = ordererOf(order);
        JsonArray items = new JsonArray();
        float subTotal = 0;
        for (JsonElement element : order.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject item = menuItemOf(restaurant, line.get("id").getAsInt());
            float price = unitPrice(item, line);
            JsonObject json = new JsonObject();
            json.add("id", line.get("id"));
            json.addProperty("name", text(item.get("name"), lang));
            json.add("quantity", line.get("quantity"));
            json.addProperty("total", price * line.get("quantity").getAsInt());
            items.add(json);
            subTotal += price * line.get("quantity").getAsInt();
        }
        float delivery = servedArea(restaurant, order.get("areaId").getAsInt()).get("deliveryCharges").getAsFloat();
        float touristTax = subTotal * restaurant.get("touristTax").getAsFloat() / 100;
        float municipalityTax = subTotal * restaurant.get("municipalityTax").getAsFloat() / 100;
        float coupon = order.get("couponDiscount").getAsFloat();
        float total = order.get("total").getAsFloat();
        JsonObject details = new JsonObject();
        details.add("orderID", order.get("id"));
        details.add("orderTime", order.get("date"));
        details.addProperty("orderStatus", text(data.getAsJsonObject("thankyou").get("orderStatus"), lang));
        details.addProperty("restaurantName", text(restaurant.get("name"), lang));
        details.addProperty("restaurantLogo", restaurant.get("id").getAsString() + ".png");
        details.add("orderDetailsItems", items);
        JsonObject info = orderer.getAsJsonObject("info");
        details.addProperty("fullName", info.get("firstName").getAsString() + " " + info.get("lastName").getAsString());
        details.add("deliveryAddress", address(savedAddress(orderer, order.get("addressId").getAsString()), lang));
        details.add("generalRequest", order.get("note"));
        details.addProperty("paymentMethod", paymentMethod(order, lang));
        details.addProperty("deliveryTime", deliveryTime(order, restaurant));
        details.addProperty("subTotal", subTotal);
        details.addProperty("grandTotal", total);
        details.addProperty("deliveryCharges", delivery);
        details.addProperty("touristTax", touristTax);
        details.addProperty("municipalityTax", municipalityTax);
        details.addProperty("couponDiscount", coupon);
        details.addProperty("voucherDiscount", Math.round((subTotal + delivery + touristTax + municipalityTax - coupon - total) * 1000) / 1000f);
        JsonObject json = new JsonObject();
        json.add("result", details);
        json.add("baseUrl", data.getAsJsonObject("thankyou").get("imageBaseUrl"));
        return new Answer(200, json);
    }

    /**
     * QuickRegister {Email, Password, ConfirmPassword, TransactionId}: the guest of that order gets an
     * account (password grant from now on) with the order and its address. QuickRegisterRM; rst.statusCode
     * 1 when the order is no guest's or the e-mail has an account.
     */
    private Answer quickRegister(Call call) {
        JsonObject request = call.json();
        JsonObject order = orderOf(request.get("TransactionId").getAsString());
        JsonObject guest = order == null ? null : guests.get(order.get("customerId").getAsInt());
        String email = request.get("Email").getAsString().trim();
        String refusal = customerByEmail(email) != null ? "emailTaken" : guest == null ? "notGuestOrder" : null;
        JsonObject result = new JsonObject();
        if (refusal == null) {
            JsonObject info = guest.getAsJsonObject("info");
            Map<String, String> form = new HashMap<String, String>();
            form.put("firstname", info.get("firstName").getAsString());
            form.put("lastname", info.get("lastName").getAsString());
            form.put("areaid", info.get("areaId").getAsString());
            JsonObject customer = newCustomer(form, email, request.get("Password").getAsString());
            customer.getAsJsonObject("info").add("mobile", info.get("mobile"));
            customer.add("addresses", guest.get("addresses"));
            order.add("customerId", customer.getAsJsonObject("info").get("id"));
            result.addProperty("userName", email);
        }
        JsonObject rst = new JsonObject();
        rst.addProperty("statusCode", refusal == null ? 0 : 1);
        rst.addProperty("msg", refusal == null ? "" : text(data.getAsJsonObject("thankyou").get(refusal), call.language()));
        result.add("rst", rst);
        return ok(result);
    }

    /** Where an online order's payment goes: the gateway above, on the host the order came to. */
    private String paymentRedirectUrl(Call call, String transactionId) {
        return "http://" + call.headers.getFirst("Host") + BASE + "payment/" + transactionId;
    }

    // --- app info and location (library) ---

    /**
     * AppInitRM (v2/appinfo) and UserInfoResult (appinfo): the landing's countries and update decision,
     * the requested country's id (0 when the data has no such country: not detected) and all its areas,
     * and the token's customer with the addresses in that country and the saved cards (an unknown token
     * is 401).
     */
    private Answer appInfo(Call call) {
        String lang = call.language();
        JsonObject country = byId(data.getAsJsonArray("countries"), call.intParam("countryId"));
        Answer answer = landing(call);
        JsonObject result = answer.body.getAsJsonObject().getAsJsonObject("result");
        result.addProperty("countryId", country == null ? 0 : country.get("id").getAsInt());
        result.add("areas", country == null ? new JsonArray() : countryAreas(country, lang));
        JsonArray addresses = new JsonArray();
        JsonObject customer = customerOf(call);
        if (customer == null && call.headers.getFirst("Authorization") != null)
            return error(401, "invalid_token");
        if (customer != null) {
            for (JsonElement element : customer.getAsJsonArray("addresses")) {
                JsonObject address = address(element.getAsJsonObject(), lang);
                if (country != null && address.get("cnt").getAsInt() == country.get("id").getAsInt())
                    addresses.add(address);
            }
            result.add("customer", customerInfo(customer, lang));
            result.add("tokens", customer.get("cards"));
        }
        result.add("addresses", addresses);
        return answer;
    }

    /** GoogleAreaRM: the area of the country whose position ("lat", "lng") is nearest to the point. */
    private Answer areaByLocation(Call call) {
        double latitude = Double.parseDouble(call.params.get("latitude"));
        double longitude = Double.parseDouble(call.params.get("longitude"));
        JsonObject country = byId(data.getAsJsonArray("countries"), call.intParam("countryId"));
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement city : country == null ? new JsonArray() : country.getAsJsonArray("cities")) {
            for (JsonElement element : city.getAsJsonObject().getAsJsonArray("areas")) {
                JsonObject area = element.getAsJsonObject();
                double distance = Math.pow(area.get("lat").getAsDouble() - latitude, 2)
                        + Math.pow(area.get("lng").getAsDouble() - longitude, 2);
                if (distance < best) {
                    best = distance;
                    nearest = area(area, city.getAsJsonObject().get("id").getAsInt(), call.language());
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("area", nearest);
        return ok(result);
    }

    /** AreaPreoloadResponse: all areas of the country; an unknown country has none. */
    private Answer countryAreas(Call call) {
        JsonObject country = byId(data.getAsJsonArray("countries"), call.intParam("countryId"));
        JsonObject json = new JsonObject();
        json.add("result", country == null ? new JsonArray() : countryAreas(country, call.language()));
        return new Answer(200, json);
    }

    /** datamodels.Area of every city of a country. */
    private static JsonArray countryAreas(JsonObject country, String lang) {
        JsonArray areas = new JsonArray();
        for (JsonElement city : country.getAsJsonArray("cities"))
            areas.addAll(cityAreas(city.getAsJsonObject(), lang));
        return areas;
    }

    /** datamodels.Area of every area of a city. */
    private static JsonArray cityAreas(JsonObject city, String lang) {
        JsonArray areas = new JsonArray();
        for (JsonElement area : city.getAsJsonArray("areas"))
            areas.add(area(area.getAsJsonObject(), city.get("id").getAsInt(), lang));
        return areas;
    }

    // --- checkout, addresses and after the order ---

    /** Orders placed while the stand-in runs, oldest first; each keeps its customer, lines, total and rating. */
    private final List<JsonObject> orders = new ArrayList<JsonObject>();
    /** Feedback forms sent while the stand-in runs. */
    private final List<JsonObject> feedbacks = new ArrayList<JsonObject>();

    /** DeliveryAreasResponse: the hours of the branch's schedule it can deliver at later; none where it does not deliver. */
    private Answer deliveryTimings(Call call) {
        JsonArray timings = new JsonArray();
        JsonObject restaurant = restaurantOfBranch(call.intParam("branchId"));
        if (restaurant != null && servedArea(restaurant, call.intParam("areaId")) != null) {
            String[] schedule = restaurant.get("deliverySchedule").getAsString().split("\\s*-\\s*");
            int open = Integer.parseInt(schedule[0].split(":")[0]);
            int close = Integer.parseInt(schedule[1].split(":")[0]);
            for (int hour = (open + 1) % 24; hour != (close + 1) % 24; hour = (hour + 1) % 24) {
                JsonObject timing = new JsonObject();
                timing.addProperty("val", String.format("%02d:00", hour));
                timings.add(timing);
            }
        }
        JsonObject result = new JsonObject();
        result.add("deliveryTimings", timings);
        return ok(result);
    }

    /** VoucherReq {RestaurantId, VoucherCode, OrderAmount}: ValidateVoucherRM, discount 0 with the reason when refused. */
    private Answer validateVoucher(Call call) {
        JsonObject request = call.json();
        JsonObject result = new JsonObject();
        String refusal = voucherRefusal(request.get("VoucherCode").getAsString(), request.get("RestaurantId").getAsInt(),
                request.get("OrderAmount").getAsFloat());
        float discount = refusal == null ? voucherDiscount(request.get("VoucherCode").getAsString(), request.get("OrderAmount").getAsFloat()) : 0;
        result.addProperty("discount", discount);
        result.addProperty("status", refusal == null ? "valid" : text(data.getAsJsonObject("checkoutMessages").get(refusal), call.language()));
        return ok(result);
    }

    /** Why the voucher does not apply ("voucherInvalid", "voucherMinimum"), or null when it does. */
    private String voucherRefusal(String code, int restaurantId, float amount) {
        JsonObject voucher = voucher(code);
        if (voucher == null || !voucher.getAsJsonArray("restaurantIds").contains(new com.google.gson.JsonPrimitive(restaurantId)))
            return "voucherInvalid";
        return amount < voucher.get("minimumAmount").getAsFloat() ? "voucherMinimum" : null;
    }

    private float voucherDiscount(String code, float amount) {
        return Math.round(amount * voucher(code).get("percent").getAsFloat() * 10) / 1000f;
    }

    private JsonObject voucher(String code) {
        for (JsonElement voucher : data.getAsJsonArray("vouchers")) {
            if (voucher.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim()))
                return voucher.getAsJsonObject();
        }
        return null;
    }

    /**
     * PlaceOrderRequestModel: the order of the token's customer to one of its addresses (or of a guest,
     * FirstName and LastName, to the address sent: a quick order), priced from the
     * menu (items, choices, the area's delivery charge, taxes, voucher). Refused (PlaceOrderResponse
     * errorCode) when its country takes no orders (118), the branch does not deliver there (56), it is
     * closed (52) or busy (54) for an order now, or the same order was placed before and is not allowed
     * again (55). A taken order is kept and answered with its ids, isFirstOrder and the campaign; an
     * order not paid in cash also with paymentRedirectURL, the plain payment stand-in's gateway.
     */
    private Answer placeOrder(Call call) {
        JsonObject customer = customerOf(call);
        JsonObject request = call.json();
        if (customer == null && request.has("FirstName"))
            customer = guest(request);
        if (customer == null)
            return error(401, "invalid_token");
        JsonObject cart = request.getAsJsonObject("Cart");
        JsonObject restaurant = restaurantOfBranch(cart.get("branchId").getAsInt());
        JsonObject address = savedAddress(customer, request.getAsJsonObject("Address").get("eid").getAsString());
        if (restaurant == null || address == null)
            return error(400, "bad_request");
        int areaId = address.get("areaId").getAsInt();
        JsonObject area = servedArea(restaurant, areaId);
        boolean later = request.has("DeliveryTime") && !request.get("DeliveryTime").isJsonNull();
        int status = restaurant.get("statusType").getAsInt();
        JsonArray lines = new JsonArray();
        for (JsonElement item : cart.getAsJsonArray("items")) {
            JsonObject line = new JsonObject();
            line.add("id", item.getAsJsonObject().get("id"));
            line.add("quantity", item.getAsJsonObject().get("quantity"));
            JsonArray choices = new JsonArray();
            for (JsonElement section : item.getAsJsonObject().getAsJsonArray("selectedChoiceSections")) {
                for (JsonElement choice : section.getAsJsonObject().getAsJsonArray("itemChoices"))
                    choices.add(choice.getAsJsonObject().get("id"));
            }
            line.add("choices", choices);
            lines.add(line);
        }
        int errorCode = 0;
        String message = null;
        if (data.getAsJsonArray("shutDownCountries").contains(place(areaId)[0].get("id"))) {
            errorCode = 118;
            message = "countryShutDown";
        } else if (area == null) {
            errorCode = 56;
            message = "notDelivered";
        } else if (!later && status == 1) {
            errorCode = 52;
            message = "restaurantClosed";
        } else if (!later && status != 0) {
            errorCode = 54;
            message = "restaurantBusy";
        } else if (!request.get("AllowDuplicate").getAsBoolean()) {
            for (JsonObject order : orders) {
                if (order.get("customerId").equals(customer.getAsJsonObject("info").get("id")) && order.get("branchId").equals(restaurant.get("branchId"))
                        && order.get("addressId").equals(address.get("id")) && order.get("lines").equals(lines)) {
                    errorCode = 55;
                    message = "duplicateOrder";
                }
            }
        }
        JsonObject result = new JsonObject();
        if (errorCode != 0) {
            result.addProperty("isOrderSuccess", false);
            result.addProperty("errorCode", errorCode);
            result.addProperty("errorMessage", text(data.getAsJsonObject("checkoutMessages").get(message), call.language()));
            return ok(result);
        }
        float subTotal = 0;
        for (JsonElement line : lines) {
            JsonObject item = menuItemOf(restaurant, line.getAsJsonObject().get("id").getAsInt());
            subTotal += unitPrice(item, line.getAsJsonObject()) * line.getAsJsonObject().get("quantity").getAsInt();
        }
        JsonObject coupon = data.has("coupons") ? byId(data.getAsJsonArray("coupons"), cart.get("couponId").getAsInt()) : null;
        float couponDiscount = coupon == null || subTotal < coupon.get("minimumOrderAmount").getAsFloat() ? 0
                : coupon.get("isPercentage").getAsBoolean() ? subTotal * coupon.get("discount").getAsFloat() / 100 : coupon.get("discount").getAsFloat();
        float total = subTotal + area.get("deliveryCharges").getAsFloat()
                + subTotal * (restaurant.get("touristTax").getAsFloat() + restaurant.get("municipalityTax").getAsFloat()) / 100 - couponDiscount;
        String voucherCode = cart.has("voucherCode") ? cart.get("voucherCode").getAsString() : null;
        if (voucherCode != null && voucherRefusal(voucherCode, restaurant.get("id").getAsInt(), subTotal - couponDiscount) == null)
            total -= voucherDiscount(voucherCode, subTotal - couponDiscount);
        JsonObject order = new JsonObject();
        order.addProperty("id", 7001 + orders.size());
        order.add("customerId", customer.getAsJsonObject("info").get("id"));
        order.add("restaurantId", restaurant.get("id"));
        order.add("branchId", restaurant.get("branchId"));
        order.add("addressId", address.get("id"));
        order.addProperty("areaId", areaId);
        order.addProperty("cityId", place(areaId)[1].get("id").getAsInt());
        order.add("lines", lines);
        order.addProperty("total", total);
        order.add("couponDiscount", cart.get("couponDiscount"));
        order.add("paymentMethod", request.get("PaymentMethod"));
        order.add("deliveryTime", request.get("DeliveryTime"));
        order.add("note", request.get("GeneralRequest"));
        order.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        orders.add(order);
        String transactionId = transactionId(order);
        result.addProperty("isOrderSuccess", true);
        result.addProperty("refId", order.get("id").getAsString());
        result.addProperty("transactionId", transactionId);
        result.addProperty("isFirstOrder", firstOrder(order));
        JsonObject campaign = campaignOf(restaurant);
        if (campaign != null) {
            result.addProperty("isCampEnabled", true);
            result.add("campType", campaign.get("type"));
            result.add("campUrl", campaign.get("url"));
        }
        int method = request.get("PaymentMethod").getAsInt();
        if (method != 0)
            result.addProperty("paymentRedirectURL", paymentRedirectUrl(call, transactionId));
        return ok(result);
    }

    /**
     * Address (the app's keys) of the token's customer: a new one (no eid) is saved with a new id, an
     * existing one is changed. AddAddressRM; an unknown id or area has a non-zero rst.statusCode.
     */
    private Answer addAddress(Call call) {
        JsonObject customer = customerOf(call);
        if (customer == null)
            return error(401, "invalid_token");
        JsonObject sent = call.json();
        String id = sent.has("eid") ? sent.get("eid").getAsString() : "";
        JsonObject address = id.isEmpty() ? new JsonObject() : savedAddress(customer, id);
        boolean known = address != null && sent.has("aid");
        try {
            if (known)
                place(sent.get("aid").getAsInt());
        } catch (IllegalStateException e) {
            known = false;
        }
        JsonObject rst = new JsonObject();
        rst.addProperty("statusCode", known ? 0 : 1);
        rst.addProperty("msg", known ? "" : text(data.getAsJsonObject("checkoutMessages").get("addressNotSaved"), call.language()));
        JsonObject result = new JsonObject();
        result.add("rst", rst);
        if (!known)
            return ok(result);
        fromApp(sent, address);
        if (id.isEmpty()) {
            int number = customer.getAsJsonArray("addresses").size() + 1;
            while (savedAddress(customer, "A-" + customer.getAsJsonObject("info").get("id") + "-" + number) != null)
                number++;
            address.addProperty("id", "A-" + customer.getAsJsonObject("info").get("id") + "-" + number);
            address.addProperty("isOldAddreses", false);
            customer.getAsJsonArray("addresses").add(address);
        }
        result.add("eid", address.get("id"));
        result.addProperty("iso", false);
        return ok(result);
    }

    /** AddressDeleteRM: the token's customer's address is removed; an unknown one has statusCode 1. */
    private Answer deleteAddress(Call call) {
        JsonObject customer = customerOf(call);
        if (customer == null)
            return error(401, "invalid_token");
        JsonObject address = savedAddress(customer, call.params.get("addressId"));
        JsonObject result = new JsonObject();
        result.addProperty("statusCode", address == null ? 1 : 0);
        result.addProperty("msg", address == null ? text(data.getAsJsonObject("checkoutMessages").get("addressNotFound"), call.language()) : "");
        if (address != null)
            customer.getAsJsonArray("addresses").remove(address);
        return ok(result);
    }

    /** OrderListRM: the token's customer's orders in the city, newest first (OrderInfo; total with the currency). */
    private Answer orderList(Call call) {
        JsonObject customer = customerOf(call);
        if (customer == null)
            return error(401, "invalid_token");
        JsonArray appOrders = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            if (!order.get("customerId").equals(customer.getAsJsonObject("info").get("id")) || order.get("cityId").getAsInt() != call.intParam("cityId"))
                continue;
            JsonObject restaurant = byId(data.getAsJsonArray("restaurants"), order.get("restaurantId").getAsInt());
            JsonObject country = place(order.get("areaId").getAsInt())[0];
            JsonObject info = new JsonObject();
            info.add("oid", order.get("id"));
            info.add("restaurantId", order.get("restaurantId"));
            info.addProperty("restaurantName", text(restaurant.get("name"), call.language()));
            info.add("orderDate", order.get("date"));
            info.addProperty("total", String.format(java.util.Locale.ENGLISH, "%." + country.get("numOfDecimalPlaces").getAsInt() + "f",
                    order.get("total").getAsFloat()) + " " + country.get("currencySymbol").getAsString());
            appOrders.add(info);
        }
        JsonObject result = new JsonObject();
        result.add("appOrders", appOrders);
        return ok(result);
    }

    /**
     * ReorderRM: the order's branch on the terms of the area ("rest", with delAreas) and its lines with the
     * choices picked ("itms": ReorderItem); err when the branch does not deliver to the area.
     */
    private Answer orderItems(Call call) {
        JsonObject customer = customerOf(call);
        if (customer == null)
            return error(401, "invalid_token");
        JsonObject order = null;
        for (JsonObject kept : orders) {
            if (kept.get("id").getAsInt() == call.intParam("orderId") && kept.get("customerId").equals(customer.getAsJsonObject("info").get("id")))
                order = kept;
        }
        if (order == null)
            return error(404, "not_found");
        String lang = call.language();
        JsonObject restaurant = byId(data.getAsJsonArray("restaurants"), order.get("restaurantId").getAsInt());
        JsonObject area = servedArea(restaurant, call.intParam("areaId"));
        JsonObject result = new JsonObject();
        if (area == null) {
            result.addProperty("err", text(data.getAsJsonObject("checkoutMessages").get("notDelivered"), lang));
            return ok(result);
        }
        JsonArray items = new JsonArray();
        for (JsonElement line : order.getAsJsonArray("lines")) {
            for (JsonElement section : restaurant.getAsJsonArray("menu")) {
                JsonObject item = byId(section.getAsJsonObject().getAsJsonArray("items"), line.getAsJsonObject().get("id").getAsInt());
                if (item == null)
                    continue;
                JsonObject json = menuItem(item, section.getAsJsonObject().get("id").getAsInt(), lang);
                json.add("quantity", line.getAsJsonObject().get("quantity"));
                JsonArray pickedSections = new JsonArray();
                for (JsonElement choices : json.getAsJsonArray("choiceSections")) {
                    JsonArray picked = new JsonArray();
                    for (JsonElement choice : choices.getAsJsonObject().getAsJsonArray("itemChoices")) {
                        if (line.getAsJsonObject().getAsJsonArray("choices").contains(choice.getAsJsonObject().get("id")))
                            picked.add(choice);
                    }
                    choices.getAsJsonObject().add("itemChoices", picked);
                    if (picked.size() > 0)
                        pickedSections.add(choices);
                }
                json.add("choiceSections", pickedSections);
                items.add(json);
            }
        }
        result.add("rest", restaurantInArea(restaurant, area, lang));
        result.add("itms", items);
        return ok(result);
    }

    /** FeedbackThankyou {transactionId, totalRating, review}: kept on the customer's order; returnResult 0 for another order. */
    private Answer rateOrder(Call call) {
        JsonObject customer = customerOf(call);
        if (customer == null)
            return error(401, "invalid_token");
        JsonObject rating = call.json();
        int rated = 0;
        for (JsonObject order : orders) {
            if (order.get("id").equals(rating.get("transactionId")) && order.get("customerId").equals(customer.getAsJsonObject("info").get("id"))) {
                order.add("rating", rating.get("totalRating"));
                order.add("review", rating.get("review"));
                rated = 1;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("returnResult", rated);
        return ok(result);
    }

    /** FeedBackRM: kept; RawStringResult with the thanks. A form without e-mail or comments is refused (400). */
    private Answer sendFeedback(Call call) {
        JsonObject feedback = call.json();
        if (!feedback.has("MailFrom") || !feedback.has("Comments") || feedback.get("Comments").getAsString().trim().isEmpty())
            return error(400, "bad_request");
        feedbacks.add(feedback);
        JsonObject json = new JsonObject();
        json.addProperty("result", text(data.getAsJsonObject("checkoutMessages").get("feedbackSent"), call.language()));
        return new Answer(200, json);
    }

    private JsonObject restaurantOfBranch(int branchId) {
        for (JsonElement restaurant : data.getAsJsonArray("restaurants")) {
            if (restaurant.getAsJsonObject().get("branchId").getAsInt() == branchId)
                return restaurant.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject savedAddress(JsonObject customer, String id) {
        for (JsonElement address : customer.getAsJsonArray("addresses")) {
            if (address.getAsJsonObject().get("id").getAsString().equals(id))
                return address.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject menuItemOf(JsonObject restaurant, int itemId) {
        for (JsonElement section : restaurant.getAsJsonArray("menu")) {
            JsonObject item = byId(section.getAsJsonObject().getAsJsonArray("items"), itemId);
            if (item != null)
                return item;
        }
        throw new IllegalArgumentException("no item " + itemId);
    }

    /** One of an order line's items: the menu item's price with the prices of the choices picked. */
    private static float unitPrice(JsonObject item, JsonObject line) {
        float price = item.get("price").getAsFloat();
        for (JsonElement choice : line.getAsJsonArray("choices"))
            price += choiceOf(item, choice.getAsInt()).get("price").getAsFloat();
        return price;
    }

    private static JsonObject choiceOf(JsonObject item, int choiceId) {
        for (JsonElement section : item.getAsJsonArray("choices")) {
            JsonObject choice = byId(section.getAsJsonObject().getAsJsonArray("items"), choiceId);
            if (choice != null)
                return choice;
        }
        throw new IllegalArgumentException("no choice " + choiceId);
    }

    // --- data lookups and the app's JSON shapes ---

    private JsonObject customerOf(Call call) {
        String authorization = call.headers.getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer "))
            return null;
        Integer customerId = tokens.get(authorization.substring("Bearer ".length()));
        return customerId == null ? null : customerById(customerId);
    }

    private JsonObject customerById(int id) {
        for (JsonElement customer : data.getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().getAsJsonObject("info").get("id").getAsInt() == id)
                return customer.getAsJsonObject();
        }
        return null;
    }

    private JsonObject customerByEmail(String email) {
        for (JsonElement customer : data.getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().getAsJsonObject("info").get("email").getAsString().equalsIgnoreCase(email))
                return customer.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject byId(JsonArray items, int id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsInt() == id)
                return item.getAsJsonObject();
        }
        return null;
    }

    /** A name is a plain string or one string per language. */
    private static String text(JsonElement value, String lang) {
        return value.isJsonObject() ? value.getAsJsonObject().get(lang).getAsString() : value.getAsString();
    }

    /** datamodels.Country: id, na, curs, dno, issel, ht, isNAcity, cities (datamodels.City: id, cid, na). */
    private static JsonObject country(JsonObject country, String lang) {
        JsonObject json = new JsonObject();
        json.add("id", country.get("id"));
        json.addProperty("na", text(country.get("name"), lang));
        json.add("curs", country.get("currencySymbol"));
        json.add("dno", country.get("numOfDecimalPlaces"));
        json.add("issel", country.get("isDefault"));
        json.add("ht", country.get("isPayfortEnabledCountry"));
        json.add("isNAcity", country.get("isCityInAddress"));
        JsonArray cities = new JsonArray();
        for (JsonElement element : country.getAsJsonArray("cities")) {
            JsonObject city = new JsonObject();
            city.add("id", element.getAsJsonObject().get("id"));
            city.add("cid", country.get("id"));
            city.addProperty("na", text(element.getAsJsonObject().get("name"), lang));
            cities.add(city);
        }
        json.add("cities", cities);
        return json;
    }

    /** datamodels.Area: id, cid (city), an. */
    private static JsonObject area(JsonObject area, int cityId, String lang) {
        JsonObject json = new JsonObject();
        json.add("id", area.get("id"));
        json.addProperty("cid", cityId);
        json.addProperty("an", text(area.get("areaName"), lang));
        return json;
    }

    /** datamodels.Address field name -> JSON key, for the fields the data file holds. */
    private static final String[][] ADDRESS_KEYS = {
            {"id", "eid"}, {"profileName", "pn"}, {"buildingNo", "bno"}, {"block", "blk"}, {"street", "st"},
            {"judda", "jd"}, {"isPrimary", "ip"}, {"mobileNumber", "mob"}, {"phoneNumber", "ph"}, {"areaId", "aid"},
            {"floor", "fl"}, {"suite", "su"}, {"type", "type"}, {"lattitude", "ltd"}, {"longitude", "lngt"},
            {"isOldAddreses", "iso"}, {"extraDirections", "exd"}};

    /** Copies the fields of an Address the app sent (its keys, without the id eid) into a saved address. */
    private static void fromApp(JsonObject sent, JsonObject address) {
        for (String[] key : ADDRESS_KEYS) {
            if (sent.has(key[1]) && !key[0].equals("id"))
                address.add(key[0], sent.get(key[1]));
        }
    }

    /** datamodels.Address; city (cid), area name (an) and country (cnt) come from the address's area. */
    private JsonObject address(JsonObject address, String lang) {
        JsonObject json = new JsonObject();
        for (String[] key : ADDRESS_KEYS) {
            if (address.has(key[0]))
                json.add(key[1], address.get(key[0]));
        }
        JsonObject[] place = place(address.get("areaId").getAsInt());
        json.add("cid", place[1].get("id"));
        json.addProperty("an", text(place[2].get("areaName"), lang));
        json.add("cnt", place[0].get("id"));
        return json;
    }

    /** datamodels.CustomerInfo as the data holds it, with the name of its area. */
    private JsonObject customerInfo(JsonObject customer, String lang) {
        JsonObject json = customer.getAsJsonObject("info").deepCopy();
        if (json.get("areaId").getAsInt() != 0) // a Facebook sign-up has no area yet
            json.addProperty("areaName", text(place(json.get("areaId").getAsInt())[2].get("areaName"), lang));
        return json;
    }

    /** datamodels.Cuisine: id, name. */
    private static JsonObject cuisine(JsonObject cuisine, String lang) {
        JsonObject json = new JsonObject();
        json.add("id", cuisine.get("id"));
        json.addProperty("name", text(cuisine.get("name"), lang));
        return json;
    }

    /** datamodels.Restaurant in the list, on the terms of one of its areas (deliveryTime in minutes). */
    private JsonObject restaurant(JsonObject restaurant, JsonObject area, String lang) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "branchId", "statusType", "rating", "acceptsDebit", "hasPreOrderOnClosed",
                "touristTax", "municipalityTax", "deliverySchedule", "isNew"})
            json.add(key, restaurant.get(key));
        json.addProperty("name", text(restaurant.get("name"), lang));
        json.addProperty("branchName", text(restaurant.get("name"), lang));
        json.add("acceptsCCOnDel", restaurant.get("acceptsCredit"));
        if (restaurant.get("statusType").getAsInt() == 1 && restaurant.get("hasPreOrderOnClosed").getAsBoolean())
            json.addProperty("preOderMessage", text(data.getAsJsonObject("statusWarnings").get("preOrder"), lang));
        json.addProperty("isCouponAvailable", !offersOf("coupons", restaurant.get("branchId").getAsInt()).isEmpty());
        json.addProperty("isMealDealAvailable", !offersOf("promotions", restaurant.get("branchId").getAsInt()).isEmpty());
        json.add("deliveryCharges", area.get("deliveryCharges"));
        json.add("minimumAmount", area.get("minimumAmount"));
        json.addProperty("deliveryTime", Integer.parseInt(area.get("deliveryTime").getAsString().replaceAll("\\D", "")));
        JsonArray cuisines = new JsonArray();
        for (JsonElement id : restaurant.getAsJsonArray("cuisineIds"))
            cuisines.add(cuisine(byId(data.getAsJsonArray("cuisines"), id.getAsInt()), lang));
        json.add("cuisines", cuisines);
        return json;
    }

    /** Country, city and area of an area id. */
    private JsonObject[] place(int areaId) {
        for (JsonElement country : data.getAsJsonArray("countries")) {
            for (JsonElement city : country.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject area = byId(city.getAsJsonObject().getAsJsonArray("areas"), areaId);
                if (area != null)
                    return new JsonObject[]{country.getAsJsonObject(), city.getAsJsonObject(), area};
            }
        }
        throw new IllegalStateException("data.json: no area " + areaId);
    }

    /**
     * datamodels.VersionPopup: below the minimum version is a forced update, below the latest an
     * available one. Without an AppVersion header nothing is due.
     */
    private JsonObject versionPopup(String appVersion, String lang) {
        JsonObject versions = data.getAsJsonObject("appVersion");
        boolean forceUpdate = appVersion != null && compareVersions(appVersion, versions.get("minimum").getAsString()) < 0;
        boolean updateAvailable = appVersion != null && compareVersions(appVersion, versions.get("latest").getAsString()) < 0;
        JsonObject json = new JsonObject();
        json.addProperty("forceUpdate", forceUpdate);
        json.addProperty("updateAvailable", updateAvailable);
        if (forceUpdate)
            json.addProperty("message", text(versions.get("forceUpdateMessage"), lang));
        else if (updateAvailable)
            json.addProperty("message", text(versions.get("updateMessage"), lang));
        return json;
    }

    /** Compares dotted versions part by part as numbers, e.g. "1.10" > "1.9"; missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int left = i < x.length ? Integer.parseInt(x[i]) : 0;
            int right = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (left != right)
                return Integer.compare(left, right);
        }
        return 0;
    }

    private static Answer ok(JsonObject result) {
        JsonObject json = new JsonObject();
        json.add("result", result);
        return new Answer(200, json);
    }

    private static Answer error(int status, String error) {
        JsonObject json = new JsonObject();
        json.addProperty("error", error);
        return new Answer(status, json);
    }
}
