/*
 * Serves location, nearby, new-user, featured, visitor and user-search requests from static maps
 * of last locations, visits and visitor read times. The caller from rest.me may be null here, and
 * the helpers check for that before using it. The nearby search filters users by gendar, by a
 * last-active window from LAST_ACTIVE and by an age range from AGES, then sorts them by
 * great-circle distance in metres. The nearby and recent lists count pages from 1, but featured
 * counts them from 0. recordVisit moves a repeat visitor to the end of the map, so the visitors
 * list can walk it backwards to show the newest first, and reading that list marks it read.
 */
package backend;

import com.lanvalix.net.RestApiError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's endpoints for nearby, discovery, roaming, visitors, search. */
final class NearbyApi {

    private static final int GATEWAY_NEW_SOCKET = 1;
    private static final int GENDAR_ALL = 3;
    private static final long HOUR = 3600 * 1000L;
    private static final long[] LAST_ACTIVE = {0, HOUR, 24 * HOUR, 72 * HOUR};
    private static final int[][] AGES = {{0, 200}, {18, 22}, {22, 25}, {25, 30}, {30, 200}};
    private static final String NO_LOCATION = "1000";

    /** Last posted location by uid: {longitude, latitude, time}. */
    private static final Map<Long, double[]> locations = new HashMap<Long, double[]>();

    /** Visits by visited uid: visitor uid → time of the latest visit, oldest first. */
    private static final Map<Long, LinkedHashMap<Long, Long>> visits = new HashMap<Long, LinkedHashMap<Long, Long>>();
    /** When the user last read the visitors, by uid. */
    private static final Map<Long, Long> visitsRead = new HashMap<Long, Long>();

    private NearbyApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        Backend.User me = rest.me(req);
        switch (path) {
            case "/location/user/locate":
                return postLocation(req, me);
            case "/location/locate":
                return locate(req);
            case "/location/nearby/user/v3":
                return RestHandler.obj("gateway", GATEWAY_NEW_SOCKET, "users", nearby(rest, req, me, true));
            case "/location/nearby/user":
                return nearby(rest, req, me, false);
            case "/users/recent":
            case "/users/recent/v2":
                return recent(rest, req, me);
            case "/users/recommend":
            case "/users/recommend/v2":
                return featured(rest, req, me);
            case "/users/visitors/latest":
                return visitors(rest, me);
            case "/maps/api/geocode/json":
                return geocode(req.params.get("latlng"));
            case "/users/search":
                Backend.User found = rest.backend.userByUserId(req.longParam("userId"));
                return found == null ? RestHandler.error(RestApiError.MICO_ID_NOT_EXSIT) : ProfileApi.profileJson(rest, found, me);
            default:
                return null;
        }
    }

    /**
     * Called when a user views another user's profile.
     */
    static void recordVisit(Backend.User visitor, Backend.User visited) {
        if (visitor == null || visitor.uid == visited.uid) {
            return;
        }
        LinkedHashMap<Long, Long> mine = visits.get(visited.uid);
        if (mine == null) {
            mine = new LinkedHashMap<Long, Long>();
            visits.put(visited.uid, mine);
        }
        mine.remove(visitor.uid);
        mine.put(visitor.uid, System.currentTimeMillis());
    }

    /** For /notice/latest: whether others visited since the user last read the visitors. */
    static boolean hasNewVisit(long uid) {
        LinkedHashMap<Long, Long> mine = visits.get(uid);
        return mine != null && Collections.max(mine.values()) > FeedApi.readTime(visitsRead, uid);
    }

    static JSONObject locationJson(long uid) throws Exception {
        double[] location = locations.get(uid);
        if (location == null) {
            return null;
        }
        return RestHandler.obj("coordinates", new JSONArray().put(location[0]).put(location[1]), "lastUpdate", (long) location[2]);
    }

    /** Test hook: the user last posted a location at the given time, as an inactive user has. */
    static void setLastActive(long uid, long time) {
        locations.get(uid)[2] = time;
    }

    private static JSONObject postLocation(RestHandler.Request req, Backend.User me) {
        String longitude = req.text("longitude");
        String latitude = req.text("latitude");
        if (me == null || RestHandler.isEmpty(longitude) || RestHandler.isEmpty(latitude)) {
            return RestHandler.error(RestApiError.SYSTEM_ERROR);
        }
        locations.put(me.uid, new double[]{Double.parseDouble(longitude), Double.parseDouble(latitude), System.currentTimeMillis()});
        return RestHandler.obj("result", true);
    }

    private static JSONObject locate(RestHandler.Request req) throws Exception {
        JSONObject location = locationJson(req.longParam("targetId"));
        return location == null ? RestHandler.obj("errorCode", NO_LOCATION) : location;
    }

    /**
     * Other users with a location, nearest to the given point (or to the asker's own location)
     * first, that pass the gender, last-active and age conditions; one page of them.
     */
    private static JSONArray nearby(RestHandler rest, RestHandler.Request req, Backend.User me, boolean own) throws Exception {
        double[] from = null;
        if (!RestHandler.isEmpty(req.text("longitude")) && !RestHandler.isEmpty(req.text("latitude"))) {
            from = new double[]{Double.parseDouble(req.text("longitude")), Double.parseDouble(req.text("latitude"))};
        } else if (me != null) {
            from = locations.get(me.uid);
        }
        int gendar = req.intParam("gendar");
        long lastActive = LAST_ACTIVE[Math.max(0, Math.min(3, req.intParam("lastUpdateCondition")))];
        int[] ages = AGES[Math.max(0, Math.min(4, req.intParam("ageCondition")))];
        long now = System.currentTimeMillis();
        List<Backend.User> users = new ArrayList<Backend.User>();
        for (Backend.User user : rest.backend.users.values()) {
            double[] location = locations.get(user.uid);
            int age = age(user.birthday);
            if (location == null || (me != null && user.uid == me.uid) || blocked(rest, me, user)
                    || (gendar != GENDAR_ALL && gendar != 0 && user.gendar != gendar)
                    || (lastActive > 0 && location[2] < now - lastActive) || age < ages[0] || age > ages[1]) {
                continue;
            }
            users.add(user);
        }
        if (from != null) {
            final double[] point = from;
            Collections.sort(users, new Comparator<Backend.User>() {
                public int compare(Backend.User a, Backend.User b) {
                    return Double.compare(distance(point, locations.get(a.uid)), distance(point, locations.get(b.uid)));
                }
            });
        }
        return page(rest, users, req.intParam("page"), req.intParam("size"), me);
    }

    /**
     * Newest accounts first, of the asked gender.
     */
    private static JSONArray recent(RestHandler rest, RestHandler.Request req, Backend.User me) throws Exception {
        int gendar = req.intParam("gendar");
        List<Backend.User> users = new ArrayList<Backend.User>();
        for (Backend.User user : rest.backend.users.values()) {
            if ((me == null || user.uid != me.uid) && !blocked(rest, me, user)
                    && (gendar == GENDAR_ALL || gendar == 0 || user.gendar == gendar)) {
                users.add(user);
            }
        }
        Collections.sort(users, new Comparator<Backend.User>() {
            public int compare(Backend.User a, Backend.User b) {
                return Long.compare(b.createTime, a.createTime);
            }
        });
        return page(rest, users, req.intParam("page"), req.intParam("num"), me);
    }

    /**
     * Users with a photo wall, most followed first, of the asked gender; pages count from 0.
     */
    private static JSONArray featured(final RestHandler rest, RestHandler.Request req, Backend.User me) throws Exception {
        int gendar = req.intParam("gendar");
        List<Backend.User> users = new ArrayList<Backend.User>();
        for (Backend.User user : rest.backend.users.values()) {
            if ((me == null || user.uid != me.uid) && !blocked(rest, me, user) && !ProfileApi.photoWall(user.uid).isEmpty()
                    && (gendar == GENDAR_ALL || gendar == 0 || user.gendar == gendar)) {
                users.add(user);
            }
        }
        Collections.sort(users, new Comparator<Backend.User>() {
            public int compare(Backend.User a, Backend.User b) {
                int byFans = Integer.compare(ProfileApi.fans(rest, b.uid).size(), ProfileApi.fans(rest, a.uid).size());
                return byFans != 0 ? byFans : Long.compare(b.createTime, a.createTime);
            }
        });
        int num = req.intParam("num");
        int start = Math.max(0, req.intParam("page")) * num;
        JSONArray answer = new JSONArray();
        for (int i = start; i < users.size() && i < start + num; i++) {
            Backend.User user = users.get(i);
            List<String> photos = ProfileApi.photoWall(user.uid);
            answer.put(RestHandler.obj("user", ProfileApi.userJson(rest, user, me), "location", locationJson(user.uid),
                    "photoFids", new JSONArray(photos), "photoWallCount", photos.size(),
                    "fansCount", ProfileApi.fans(rest, user.uid).size()));
        }
        return answer;
    }

    /**
     * The address of the place given as "lat,lng": the nearest city of the roaming city table.
     */
    private static JSONObject geocode(String latlng) throws Exception {
        // In this stub the reply holds only a formatted_address of "city, country", taken from the
        // nearest city in userroam.json, and two fixed types. The public Google Geocoding API's
        // reverse lookup also returns address components, geometry and a place id, and it needs an
        // API key, which this code never reads.
        String[] point = latlng.split(",");
        double[] from = {Double.parseDouble(point[1]), Double.parseDouble(point[0])};
        JSONArray cities = RestHandler.readJson("userroam.json").getJSONArray("region");
        JSONObject nearest = null;
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if (nearest == null || distance(from, new double[]{city.getDouble("lng"), city.getDouble("lat")})
                    < distance(from, new double[]{nearest.getDouble("lng"), nearest.getDouble("lat")})) {
                nearest = city;
            }
        }
        return RestHandler.obj("status", "OK", "results", new JSONArray().put(RestHandler.obj(
                "formatted_address", nearest.getString("city") + ", " + nearest.getString("country"),
                "types", new JSONArray().put("locality").put("political"))));
    }

    private static JSONArray visitors(RestHandler rest, Backend.User me) throws Exception {
        JSONArray answer = new JSONArray();
        LinkedHashMap<Long, Long> mine = me == null ? null : visits.get(me.uid);
        if (mine == null) {
            return answer;
        }
        visitsRead.put(me.uid, System.currentTimeMillis());
        List<Map.Entry<Long, Long>> entries = new ArrayList<Map.Entry<Long, Long>>(mine.entrySet());
        for (int i = entries.size() - 1; i >= 0; i--) {
            Backend.User visitor = rest.backend.users.get(entries.get(i).getKey());
            answer.put(RestHandler.obj("user", ProfileApi.userJson(rest, visitor, me), "location", locationJson(visitor.uid),
                    "visitorTime", entries.get(i).getValue()));
        }
        return answer;
    }

    private static JSONArray page(RestHandler rest, List<Backend.User> users, int page, int size, Backend.User me) throws Exception {
        JSONArray answer = new JSONArray();
        int start = Math.max(0, page - 1) * size;
        for (int i = start; i < users.size() && i < start + size; i++) {
            Backend.User user = users.get(i);
            answer.put(RestHandler.obj("user", ProfileApi.userJson(rest, user, me), "location", locationJson(user.uid)));
        }
        return answer;
    }

    private static boolean blocked(RestHandler rest, Backend.User me, Backend.User user) {
        return me != null && (ProfileApi.blocks(rest, me.uid, user.uid) || ProfileApi.blocks(rest, user.uid, me.uid));
    }

    private static int age(long birthday) {
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    /**
     * Metres between two {longitude, latitude} points.
     */
    private static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
