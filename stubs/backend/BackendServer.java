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

    BackendServer(JsonObject data) {
        this.data = data;
        routes.add(new Route("GET", "landing", this::landing));
        routes.add(new Route("GET", "areas/{countryId}/{cityId}", this::areas));
        routes.add(new Route("GET", "customer/addresses/{cityid}", this::addresses));
        routes.add(new Route("POST", "token", this::token));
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
            String[] path = exchange.getRequestURI().getPath().substring(BASE.length()).split("/");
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
        JsonArray areas = new JsonArray();
        JsonObject country = byId(data.getAsJsonArray("countries"), countryId);
        JsonObject city = country == null ? null : byId(country.getAsJsonArray("cities"), cityId);
        if (city != null) {
            for (JsonElement area : city.getAsJsonArray("areas"))
                areas.add(area(area.getAsJsonObject(), cityId, call.language()));
        }
        JsonObject result = new JsonObject();
        result.add("area", areas);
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
     * the customer's older-login GUID, encgid). Answers {"access_token", "token_type"}.
     */
    private Answer token(Call call) throws IOException {
        Map<String, String> form = call.form();
        if (!"password".equals(form.get("grant_type")))
            return error(400, "unsupported_grant_type");
        String username = form.get("username");
        String password = form.get("password");
        boolean migrate = "true".equals(form.get("migrate"));
        for (JsonElement element : data.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            JsonObject info = customer.getAsJsonObject("info");
            String secret = migrate ? info.get("encgid").getAsString() : customer.get("password").getAsString();
            if (info.get("email").getAsString().equalsIgnoreCase(username) && secret.equals(password)) {
                String accessToken = UUID.randomUUID().toString();
                tokens.put(accessToken, info.get("id").getAsInt());
                JsonObject token = new JsonObject();
                token.addProperty("access_token", accessToken);
                token.addProperty("token_type", "bearer");
                return new Answer(200, token);
            }
        }
        return error(400, "invalid_grant");
    }

    // --- data lookups and the app's JSON shapes ---

    private JsonObject customerOf(Call call) {
        String authorization = call.headers.getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer "))
            return null;
        Integer customerId = tokens.get(authorization.substring("Bearer ".length()));
        if (customerId == null)
            return null;
        for (JsonElement customer : data.getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().getAsJsonObject("info").get("id").getAsInt() == customerId)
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
        json.addProperty("areaName", text(place(json.get("areaId").getAsInt())[2].get("areaName"), lang));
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
