package backend;

import com.lanvalix.net.RestApiError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's endpoints for profiles and relations. */
public final class ProfileApi {

    private static final int RELATION_NORMAL = 0;
    private static final int RELATION_FOLLOW = 1;
    private static final int RELATION_BLOCK = 2;
    private static final int RELATION_FRIEND = 3;
    private static final int RELATION_FAN = 4;
    private static final int VERIFY_MOBILE = 3;
    private static final int VERIFY_FACEBOOK = 5;
    private static final int SOCIAL_FACEBOOK = 5;
    private static final int MAX_PHOTOS = 8;
    private static final int MAX_CODE_ERRORS = 3;
    private static final int LABEL_PAGE_SIZE = 20;

    /** A non-VIP account without an avatar of its own may follow this many users at most. */
    private static final int FOLLOW_LIMIT_NO_AVATAR = 10;

    private static final List<String> DEFAULT_AVATARS = Arrays.asList("1000000000", "2000000000");

    private static final List<String> PATHS = Arrays.asList("/relation", "/relation/add", "/relation/remove",
            "/relation/relations", "/relation/count", "/relation/fans", "/users/show/basic", "/users/ban",
            "/users/remark/update", "/users/place/update", "/users/lived_place/update", "/users/aboutme/update",
            "/users/relationship/update", "/users/language/update", "/users/educations", "/users/labels",
            "/users/labels/user", "/users/region/list", "/users/v2/photowall", "/users/background/v2",
            "/users/audio_intro", "/users/audio_intro/remove", "/users/verify/request", "/users/verify/check");

    private static final SecureRandom random = new SecureRandom();

    /** The extend object of each user (hometown, current_place, lived_place, aboutme, relationship, audio_intro, flag). */
    private static final Map<Long, JSONObject> extend = new HashMap<Long, JSONObject>();

    /** Remark names: owner uid → target uid → name. */
    private static final Map<Long, Map<Long, String>> remarks = new HashMap<Long, Map<Long, String>>();

    private static final Map<Long, List<String>> photoWalls = new HashMap<Long, List<String>>();
    private static final Map<Long, String> languages = new HashMap<Long, String>();
    private static final Map<Long, JSONArray> schools = new HashMap<Long, JSONArray>();
    private static final Map<Long, List<Long>> labels = new HashMap<Long, List<Long>>();

    /** Reports: reporter uid → reported uid → report type. */
    private static final Map<Long, Map<Long, Integer>> reports = new HashMap<Long, Map<Long, Integer>>();

    /** Verified phone numbers ("prefix number") by uid. */
    private static final Map<Long, String> phones = new HashMap<Long, String>();

    /** Codes issued by request id: {phone, code, wrong tries}. No SMS goes out. */
    private static final Map<String, String[]> verifyRequests = new HashMap<String, String[]>();

    private ProfileApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        Backend.User me = rest.me(req);
        if (me == null) {
            return PATHS.contains(path) ? RestHandler.error(RestApiError.USER_NOT_EXSIT) : null;
        }
        switch (path) {
            case "/relation":
                return RestHandler.obj("result", relation(rest, me.uid, req.longParam("targetUid")));
            case "/relation/add":
            case "/relation/remove":
                return modifyRelation(rest, req, me, path.endsWith("add"));
            case "/relation/relations":
                return contacts(rest, me.uid, req.intParam("type"));
            case "/relation/count":
                JSONObject relations = rest.relationsJson(me.uid);
                return RestHandler.obj("favCount", relations.getJSONArray("FAV").length(),
                        "favedCount", fans(rest, me.uid).size(), "friendCount", relations.getJSONArray("FRIEND").length());
            case "/relation/fans":
                return fansPage(rest, me, req.intParam("page"), req.intParam("size"));
            case "/users/show/basic":
                Backend.User target = rest.backend.users.get(req.longParam("targetUid"));
                return target == null ? RestHandler.error(RestApiError.USER_NOT_EXSIT) : userJson(rest, target, me);
            case "/users/ban":
                return report(rest, req, me);
            case "/users/remark/update":
                return remark(rest, req, me);
            case "/users/place/update":
                return updatePlace(rest, req, me);
            case "/users/lived_place/update":
                return updateExtend(rest, me, "lived_place", req.params.get("lived_place"));
            case "/users/aboutme/update":
                return updateExtend(rest, me, "aboutme", req.params.get("aboutme"));
            case "/users/relationship/update":
                return updateExtend(rest, me, "relationship", Integer.parseInt(req.params.get("relationship")));
            case "/users/language/update":
                languages.put(me.uid, req.params.get("languages"));
                return RestHandler.obj("result", true);
            case "/users/educations":
                schools.put(me.uid, new JSONObject(req.params.get("educations")).optJSONArray("schools"));
                return RestHandler.obj("result", true);
            case "/users/labels":
                return labelPage(req);
            case "/users/labels/user":
                return postLabels(req, me);
            case "/users/region/list":
                return regions(req.params.get("code"));
            case "/users/v2/photowall":
                return postPhotoWall(req, me);
            case "/users/background/v2":
                // A photo-wall background is for VIP accounts only, as the app's own gate has it.
                return me.level / 100 % 10 < 2 ? RestHandler.error(RestApiError.SYSTEM_ERROR)
                        : updateExtend(rest, me, "pwb", req.text("fid"));
            case "/users/audio_intro":
                return audioIntro(rest, req, me);
            case "/users/audio_intro/remove":
                extendOf(me.uid).remove("audio_intro");
                return userJson(rest, me, me);
            case "/users/verify/request":
                return verifyRequest(rest, req, me);
            case "/users/verify/check":
                return verifyCheck(req, me);
            default:
                return null;
        }
    }

    /**
     * The code the stand-in issued for a phone number, which a real server would text.
     */
    public static synchronized String issuedCode(String number) {
        String code = null;
        for (String[] request : verifyRequests.values()) {
            if (request[0].endsWith(" " + number)) {
                code = request[1];
            }
        }
        return code;
    }

    /**
     * The /users/profile answer with the parts of this area; the viewer's visit is recorded.
     */
    static JSONObject profile(RestHandler rest, RestHandler.Request req, Backend.User user, JSONObject answer) throws Exception {
        Backend.User viewer = rest.me(req);
        NearbyApi.recordVisit(viewer, user);
        if (viewer != null && viewer != user) {
            rest.backend.socketServer.pushNotice(user.uid, ChatSocketServer.NOTICE_VISITOR, String.valueOf(viewer.uid), viewer,
                    " visited your profile");
        }
        return addProfile(rest, user, viewer, answer);
    }

    static JSONObject profileJson(RestHandler rest, Backend.User user, Backend.User viewer) throws Exception {
        return addProfile(rest, user, viewer, RestHandler.obj("relations", rest.relationsJson(user.uid)));
    }

    /**
     * The user object with its extend and the viewer's remark name for it.
     */
    static JSONObject userJson(RestHandler rest, Backend.User user, Backend.User viewer) throws Exception {
        JSONObject json = rest.userJson(user).put("extend", extendOf(user.uid).toString());
        Map<Long, String> mine = viewer == null ? null : remarks.get(viewer.uid);
        if (mine != null && mine.containsKey(user.uid)) {
            json.put("remarkName", mine.get(user.uid));
        }
        return json;
    }

    static List<String> photoWall(long uid) {
        List<String> photos = photoWalls.get(uid);
        return photos == null ? new ArrayList<String>() : photos;
    }

    /** Test hook: the user saved that wall on another device. */
    static void setPhotoWall(long uid, List<String> fids) {
        photoWalls.put(uid, fids);
    }

    static boolean blocks(RestHandler rest, long from, long to) {
        Backend.Relation relation = relationOf(rest, from, to);
        return relation != null && relation.type == RELATION_BLOCK;
    }

    static List<Long> fans(RestHandler rest, long uid) {
        List<Long> fans = new ArrayList<Long>();
        for (Long owner : rest.backend.relations.keySet()) {
            if (rest.follows(owner, uid)) {
                fans.add(owner);
            }
        }
        return fans;
    }

    private static JSONObject addProfile(RestHandler rest, Backend.User user, Backend.User viewer, JSONObject answer) throws Exception {
        JSONArray verifyType = new JSONArray();
        if (phones.containsKey(user.uid)) {
            verifyType.put(VERIFY_MOBILE);
        }
        if (user.oid != null && user.socialType == SOCIAL_FACEBOOK) {
            verifyType.put(VERIFY_FACEBOOK);
        }
        JSONArray userLabels = new JSONArray();
        List<Long> lids = labels.get(user.uid);
        if (lids != null) {
            JSONArray all = RestHandler.readJson("labels.json").getJSONArray("labels");
            for (int i = 0; i < all.length(); i++) {
                if (lids.contains(all.getJSONObject(i).getLong("lid"))) {
                    userLabels.put(all.getJSONObject(i));
                }
            }
        }
        String spoken = languages.get(user.uid);
        return answer.put("user", userJson(rest, user, viewer)).put("verifyType", verifyType).put("labels", userLabels)
                .put("languages", RestHandler.isEmpty(spoken) ? new JSONArray() : new JSONArray(Arrays.asList(spoken.split(","))))
                .put("schools", schools.containsKey(user.uid) ? schools.get(user.uid) : new JSONArray())
                .put("location", NearbyApi.locationJson(user.uid)).put("photoWall", new JSONArray(photoWall(user.uid)))
                .put("gifts", PayApi.giftImages(user.uid));
    }

    private static Backend.Relation relationOf(RestHandler rest, long from, long to) {
        Map<Long, Backend.Relation> mine = rest.backend.relations.get(from);
        return mine == null ? null : mine.get(to);
    }

    private static int relation(RestHandler rest, long me, long target) {
        if (blocks(rest, me, target)) {
            return RELATION_BLOCK;
        }
        boolean follow = rest.follows(me, target);
        boolean fan = rest.follows(target, me);
        return follow && fan ? RELATION_FRIEND : follow ? RELATION_FOLLOW : fan ? RELATION_FAN : RELATION_NORMAL;
    }

    /**
     * Follow or block (type 1 or 2) a user, or take that back; a block replaces a follow. A
     * non-VIP account without its own avatar is refused past its follow limit.
     */
    private static JSONObject modifyRelation(RestHandler rest, RestHandler.Request req, Backend.User me, boolean add) {
        long targetUid = req.longParam("targetUid");
        int type = req.intParam("type");
        if (targetUid == me.uid || !rest.backend.users.containsKey(targetUid) || (type != RELATION_FOLLOW && type != RELATION_BLOCK)) {
            return RestHandler.error(RestApiError.RELATION_NOT_ILEGAL);
        }
        Map<Long, Backend.Relation> mine = rest.backend.relations.get(me.uid);
        if (mine == null) {
            mine = new HashMap<Long, Backend.Relation>();
            rest.backend.relations.put(me.uid, mine);
        }
        Backend.Relation current = mine.get(targetUid);
        if (add) {
            if (type == RELATION_FOLLOW && current != null && current.type == RELATION_BLOCK) {
                return RestHandler.error(RestApiError.RELATION_NOT_ILEGAL);
            }
            if (type == RELATION_FOLLOW && current == null && me.level <= 0 && !hasOwnAvatar(me)
                    && followCount(rest, me.uid) >= FOLLOW_LIMIT_NO_AVATAR) {
                return RestHandler.error(RestApiError.RELATION_NOT_PERMIT);
            }
            Backend.Relation relation = new Backend.Relation();
            relation.type = type;
            relation.timestamp = System.currentTimeMillis();
            mine.put(targetUid, relation);
            if (type == RELATION_FOLLOW && current == null) {
                rest.backend.socketServer.pushNotice(targetUid, ChatSocketServer.NOTICE_FOLLOWER, String.valueOf(me.uid), me,
                        " followed you");
            }
        } else if (current != null && current.type == type) {
            mine.remove(targetUid);
        }
        return RestHandler.obj("relation", relation(rest, me.uid, targetUid));
    }

    private static boolean hasOwnAvatar(Backend.User user) {
        return !RestHandler.isEmpty(user.avatar) && !DEFAULT_AVATARS.contains(user.avatar);
    }

    private static int followCount(RestHandler rest, long uid) {
        int count = 0;
        Map<Long, Backend.Relation> mine = rest.backend.relations.get(uid);
        if (mine != null) {
            for (Backend.Relation relation : mine.values()) {
                if (relation.type == RELATION_FOLLOW) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Users I follow one way (1), I blocked (2) or who are friends both ways (3).
     */
    private static JSONArray contacts(RestHandler rest, long uid, int type) throws Exception {
        JSONArray answer = new JSONArray();
        Map<Long, Backend.Relation> mine = rest.backend.relations.get(uid);
        if (mine == null) {
            return answer;
        }
        Backend.User me = rest.backend.users.get(uid);
        for (Long target : mine.keySet()) {
            if (relation(rest, uid, target) == type) {
                answer.put(RestHandler.obj("user", userJson(rest, rest.backend.users.get(target), me), "unread", false));
            }
        }
        return answer;
    }

    private static JSONArray fansPage(RestHandler rest, Backend.User me, int page, int size) throws Exception {
        List<Long> fans = fans(rest, me.uid);
        JSONArray answer = new JSONArray();
        int start = Math.max(0, page - 1) * size;
        for (int i = start; i < fans.size() && i < start + size; i++) {
            answer.put(RestHandler.obj("user", userJson(rest, rest.backend.users.get(fans.get(i)), me), "unread", false));
        }
        return answer;
    }

    private static JSONObject report(RestHandler rest, RestHandler.Request req, Backend.User me) {
        long targetUid = req.longParam("targetUid");
        if (!rest.backend.users.containsKey(targetUid)) {
            return RestHandler.error(RestApiError.USER_NOT_EXSIT);
        }
        Map<Long, Integer> mine = reports.get(me.uid);
        if (mine == null) {
            mine = new HashMap<Long, Integer>();
            reports.put(me.uid, mine);
        }
        mine.put(targetUid, req.intParam("type"));
        return RestHandler.obj("result", true);
    }

    private static JSONObject remark(RestHandler rest, RestHandler.Request req, Backend.User me) throws Exception {
        Backend.User target = rest.backend.users.get(req.longParam("targetUid"));
        if (target == null) {
            return RestHandler.error(RestApiError.USER_NOT_EXSIT);
        }
        Map<Long, String> mine = remarks.get(me.uid);
        if (mine == null) {
            mine = new HashMap<Long, String>();
            remarks.put(me.uid, mine);
        }
        String remark = req.params.get("remark");
        if (RestHandler.isEmpty(remark)) {
            mine.remove(target.uid);
        } else {
            mine.put(target.uid, remark);
        }
        return userJson(rest, target, me);
    }

    /**
     * Hometown or current place by region code; the hometown also sets the flag of its country.
     */
    private static JSONObject updatePlace(RestHandler rest, RestHandler.Request req, Backend.User me) throws Exception {
        String key = req.params.containsKey("hometown") ? "hometown" : "current_place";
        String code = req.params.get(key);
        JSONObject[] found = findRegion(RestHandler.readJson("regions.json").getJSONArray("regions"), code, null);
        if (found == null) {
            return RestHandler.error(RestApiError.SYSTEM_ERROR);
        }
        String name = found[1] == null ? found[0].getString("name") : found[0].getString("name") + ", " + found[1].getString("name");
        if (key.equals("hometown")) {
            extendOf(me.uid).put("flag", (found[1] == null ? found[0] : found[1]).getString("flag"));
        }
        return updateExtend(rest, me, key, RestHandler.obj("code", code, "name", name).toString());
    }

    /**
     * {region, its country} for a code in the region tree; the country is null for a country.
     */
    private static JSONObject[] findRegion(JSONArray regions, String code, JSONObject country) throws Exception {
        for (int i = 0; i < regions.length(); i++) {
            JSONObject region = regions.getJSONObject(i);
            if (region.getString("code").equals(code)) {
                return new JSONObject[]{region, country};
            }
            JSONArray sub = region.optJSONArray("sub");
            JSONObject[] found = sub == null ? null : findRegion(sub, code, country == null ? region : country);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The regions under a code, or the countries without one.
     */
    private static JSONArray regions(String code) throws Exception {
        JSONArray regions = RestHandler.readJson("regions.json").getJSONArray("regions");
        if (!RestHandler.isEmpty(code)) {
            JSONObject[] found = findRegion(regions, code, null);
            regions = found == null || !found[0].has("sub") ? new JSONArray() : found[0].getJSONArray("sub");
        }
        JSONArray answer = new JSONArray();
        for (int i = 0; i < regions.length(); i++) {
            JSONObject region = regions.getJSONObject(i);
            answer.put(RestHandler.obj("code", region.getString("code"), "name", region.getString("name"),
                    "flag", region.optString("flag"), "subExist", region.has("sub") ? 1 : 0));
        }
        return answer;
    }

    private static JSONObject updateExtend(RestHandler rest, Backend.User me, String key, Object value) throws Exception {
        if (value == null || "".equals(value)) {
            extendOf(me.uid).remove(key);
        } else {
            extendOf(me.uid).put(key, value);
        }
        return userJson(rest, me, me);
    }

    private static JSONObject extendOf(long uid) {
        JSONObject json = extend.get(uid);
        if (json == null) {
            json = new JSONObject();
            extend.put(uid, json);
        }
        return json;
    }

    private static JSONObject labelPage(RestHandler.Request req) throws Exception {
        JSONArray all = RestHandler.readJson("labels.json").getJSONArray("labels");
        int page = Math.max(1, req.intParam("page"));
        JSONArray answer = new JSONArray();
        for (int i = (page - 1) * LABEL_PAGE_SIZE; i < all.length() && i < page * LABEL_PAGE_SIZE; i++) {
            answer.put(all.getJSONObject(i));
        }
        return RestHandler.obj("labels", answer, "page", page);
    }

    private static JSONObject postLabels(RestHandler.Request req, Backend.User me) {
        List<Long> lids = new ArrayList<Long>();
        String text = req.params.get("lids");
        if (!RestHandler.isEmpty(text)) {
            for (String lid : text.split(",")) {
                lids.add(Long.parseLong(lid));
            }
        }
        labels.put(me.uid, lids);
        return RestHandler.obj("result", true);
    }

    /**
     * fids come as "[f1, f2]".
     */
    private static JSONObject postPhotoWall(RestHandler.Request req, Backend.User me) {
        List<String> fids = new ArrayList<String>();
        String text = req.params.get("fids");
        if (text != null) {
            for (String fid : text.replace("[", "").replace("]", "").split(",")) {
                if (fid.trim().length() > 0) {
                    fids.add(fid.trim());
                }
            }
        }
        if (fids.size() > MAX_PHOTOS) {
            return RestHandler.error(RestApiError.SYSTEM_ERROR);
        }
        photoWalls.put(me.uid, fids);
        return RestHandler.obj("result", true);
    }

    private static JSONObject audioIntro(RestHandler rest, RestHandler.Request req, Backend.User me) throws Exception {
        byte[] audio = req.files.get("audio_intro");
        if (audio == null) {
            return RestHandler.error(RestApiError.SYSTEM_ERROR);
        }
        return updateExtend(rest, me, "audio_intro", rest.store(audio) + "_" + req.intParam("duration"));
    }

    private static JSONObject verifyRequest(RestHandler rest, RestHandler.Request req, Backend.User me) {
        String prefix = req.text("prefix");
        String number = req.text("number");
        if (RestHandler.isEmpty(prefix) || RestHandler.isEmpty(number) || !number.matches("[0-9]{5,15}")) {
            return RestHandler.error(RestApiError.TEL_VERIFIED_TEL_ERROR);
        }
        String phone = prefix + " " + number;
        for (Map.Entry<Long, String> entry : phones.entrySet()) {
            if (entry.getValue().equals(phone) && entry.getKey() != me.uid) {
                return RestHandler.error(RestApiError.TEL_VERIFIED_TEL_BINDED_ERROR);
            }
        }
        String requestId = new BigInteger(64, random).toString(16);
        String code = String.format("%04d", random.nextInt(10000));
        verifyRequests.put(requestId, new String[]{phone, code, "0"});
        return RestHandler.obj("status", "0", "request_id", requestId);
    }

    private static JSONObject verifyCheck(RestHandler.Request req, Backend.User me) {
        String[] request = verifyRequests.get(req.params.get("request_id"));
        if (request == null || !request[0].endsWith(" " + req.params.get("number"))) {
            return RestHandler.error(RestApiError.TEL_VERIFIED_TEL_IN_EFFECTIVE_TIME);
        }
        if (Integer.parseInt(request[2]) >= MAX_CODE_ERRORS) {
            return RestHandler.error(RestApiError.TEL_VERIFIED_CODE_ERROR_MORE);
        }
        if (!request[1].equals(req.params.get("code"))) {
            request[2] = String.valueOf(Integer.parseInt(request[2]) + 1);
            return RestHandler.error(RestApiError.TEL_VERIFIED_CODE_ERROR);
        }
        verifyRequests.remove(req.params.get("request_id"));
        phones.put(me.uid, request[0]);
        return RestHandler.obj("status", "0");
    }
}
