package JsonModels.Request;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the restaurants call: the area, city and country to list restaurants for.
 */
public class RestaurantReq {
    int areaId;
    int cityId;
    int countryId;

    public RestaurantReq(int areaId, int cityId, int countryId) {
        this.areaId = areaId;
        this.cityId = cityId;
        this.countryId = countryId;
    }

    public JSONObject getJsonBody() {
        try {
            return new JSONObject(new Gson().toJson(this));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
