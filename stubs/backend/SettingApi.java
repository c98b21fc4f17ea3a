package backend;

import com.lanvalix.net.RestApiError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's endpoints for settings, account and feedback. */
final class SettingApi {

    /** Feedback as received: uid, text, type, source and photo count. */
    static final List<JSONObject> feedbacks = new ArrayList<JSONObject>();

    /** Who may see each user's moments, by uid: UserCirclePermission code 1 all, 2 friends, 3 followers. */
    static final Map<Long, Integer> circlePermissions = new HashMap<Long, Integer>();

    private SettingApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        switch (path) {
            case "/social/bind":
                return "POST".equals(req.method) ? bind(rest, req) : bindList(rest, req);
            case "/social/unbind":
                return unbind(rest, req);
            case "/users/destroy":
                return destroy(rest, req);
            case "/file/report/log":
                return reportLog(rest, req);
            case "/pub/feedback/upload":
                return feedback(req);
            case "/setting/circle/permission":
            case "/setting/circle/permission/update":
                return circlePermission(rest, req, path.endsWith("update"));
            case "/setting/message/guide":
                return strangerTips(req);
            default:
                return null;
        }
    }

    /**
     * Three tips for greeting a stranger of the asked gendar, picked at random from
     * stranger-tips.json; none for another gendar.
     */
    static JSONArray strangerTips(RestHandler.Request req) throws Exception {
        JSONArray all = RestHandler.readJson("stranger-tips.json").optJSONArray(req.text("gendar"));
        List<String> tips = new ArrayList<String>();
        for (int i = 0; all != null && i < all.length(); i++) {
            tips.add(all.getString(i));
        }
        Collections.shuffle(tips);
        JSONArray answer = new JSONArray();
        for (String tip : tips.subList(0, Math.min(3, tips.size()))) {
            answer.put(RestHandler.obj("msg", tip));
        }
        return answer;
    }

    static Object bindList(RestHandler rest, RestHandler.Request req) {
        Backend.User me = rest.me(req);
        if (me == null) {
            return RestHandler.error(RestApiError.USER_NOT_EXSIT);
        }
        JSONArray binds = new JSONArray();
        if (me.oid != null) {
            binds.put(RestHandler.obj("oid", me.oid, "type", me.socialType, "uid", me.uid, "createTime", me.createTime));
        }
        return binds;
    }

    /**
     * One social account per user, and a social account belongs to one user only.
     */
    static JSONObject bind(RestHandler rest, RestHandler.Request req) {
        Backend.User me = rest.me(req);
        String oid = req.text("oid");
        int type = Integer.parseInt(req.text("type"));
        if (me == null) {
            return RestHandler.error(RestApiError.USER_NOT_EXSIT);
        }
        Backend.User owner = rest.backend.userBySocial(type, oid);
        if (owner != null && owner != me) {
            return RestHandler.obj("result", false);
        }
        me.socialType = type;
        me.oid = oid;
        return RestHandler.obj("result", true);
    }

    static JSONObject unbind(RestHandler rest, RestHandler.Request req) {
        Backend.User me = rest.me(req);
        if (me == null) {
            return RestHandler.error(RestApiError.USER_NOT_EXSIT);
        }
        if (me.oid == null || !me.oid.equals(req.text("oid")) || me.socialType != Integer.parseInt(req.text("type"))) {
            return RestHandler.error(RestApiError.USER_UNBIND);
        }
        me.oid = null;
        me.socialType = 0;
        return RestHandler.obj("result", true);
    }

    /**
     * The signed-in user's moment permission (all by default), first set to the "permission" code
     * sent, which must be a known one.
     */
    static JSONObject circlePermission(RestHandler rest, RestHandler.Request req, boolean update) {
        Backend.User me = rest.me(req);
        if (me == null) {
            return RestHandler.error(RestApiError.USER_NOT_EXSIT);
        }
        if (update) {
            int permission = req.intParam("permission");
            if (permission < 1 || permission > 3) {
                return RestHandler.error(RestApiError.SYSTEM_ERROR);
            }
            circlePermissions.put(me.uid, permission);
        }
        Integer permission = circlePermissions.get(me.uid);
        return RestHandler.obj("permission", permission == null ? 1 : permission);
    }

    /**
     * Only the signed-in user's own account goes; it can't sign in afterwards.
     */
    static JSONObject destroy(RestHandler rest, RestHandler.Request req) {
        Backend.User me = rest.me(req);
        if (me == null) {
            return RestHandler.error(RestApiError.USER_NOT_EXSIT);
        }
        if (req.longParam("targetUid") != me.uid) {
            return RestHandler.obj("result", false);
        }
        rest.backend.users.remove(me.uid);
        rest.backend.relations.remove(me.uid);
        return RestHandler.obj("result", true);
    }

    static JSONObject reportLog(RestHandler rest, RestHandler.Request req) {
        byte[] file = req.files.get("file");
        if (file == null) {
            return RestHandler.error(RestApiError.SYSTEM_ERROR);
        }
        return RestHandler.obj("fid", rest.store(file));
    }

    /**
     * The multipart text fields arrive URL-encoded once.
     */
    static JSONObject feedback(RestHandler.Request req) {
        int photos = 0;
        while (req.files.containsKey("file" + photos)) {
            photos++;
        }
        long id = feedbacks.size() + 1;
        JSONObject feedback = RestHandler.obj("id", id, "micoId", req.text("micoId"), "desc", req.text("desc"),
                "type", req.params.get("type"), "source", req.params.get("source"), "photos", photos);
        feedbacks.add(feedback);
        return RestHandler.obj("id", id);
    }
}
