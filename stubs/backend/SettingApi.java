package backend;

import com.lanvalix.net.RestApiError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The stand-in's endpoints for settings, account and feedback. */
final class SettingApi {

    /** Feedback as received: uid, text, type, source and photo count. */
    static final List<JSONObject> feedbacks = new ArrayList<JSONObject>();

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
            default:
                return null;
        }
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
