package backend;

import com.lanvalix.net.RestApiError;

import org.json.JSONObject;


/**
 * The stand-in's endpoints for ads: the ad setting (which network fills which position) from
 * advertise.json, and the house ads of each placement from placements.json.
 */
final class BackgroundApi {

    private BackgroundApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        switch (path) {
            case "/setting/advertise":
                return RestHandler.readJson("advertise.json");
            case "/setting/placement":
                JSONObject placements = RestHandler.readJson("placements.json");
                String placementId = req.text("placementId");
                return placementId != null && placements.has(placementId) ? placements.getJSONObject(placementId)
                        : RestHandler.error(RestApiError.SYSTEM_ERROR);
            default:
                return null;
        }
    }
}
