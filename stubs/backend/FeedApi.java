/*
 * Serves the moment (feed) and greeting-plaza requests from static in-memory state. The first
 * answer method resolves the caller with rest.me and gives a user-not-exist error when there is
 * none, then dispatches by path. Paths that act on one moment fall through to answerOnMoment,
 * which first looks the moment up by its cid. Moments, comments and greetings take ids from
 * incrementing counters. Deleting a moment only sets its privacy to the deleted value, so the
 * listing and received code skip such moments. Lists are built newest first and then cut with
 * page, which counts pages from 1. The likesRead and commentsRead times drive the latest queries
 * and hasNew, and each read resets them.
 */
package backend;

import com.lanvalix.net.RestApiError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's endpoints for moments and the say-hi plaza. */
final class FeedApi {

    private static final int PRIVACY_DELETED = 1;
    private static final int GENDAR_MALE = 1;
    private static final int GENDAR_FEMALE = 2;
    private static final int SAYHI_NEW_USERS = 2;
    private static final int SAYHI_SORT_NEARBY = 2;
    private static final long NEW_USER_MILLIS = 2L * 24 * 60 * 60 * 1000;

    /** The plaza's limits, which the app caches from the first page of /sayhi/show. */
    private static final JSONObject SAYHI_SETTING = RestHandler.obj("vipDayTimes", 40, "dayTimes", 20,
            "sendInterval", 900, "replyInterval", 1, "pageNum", 40);

    /** Moments by cid, in posting order. */
    private static final Map<String, Moment> moments = new LinkedHashMap<String, Moment>();
    private static final List<SayHi> sayHis = new ArrayList<SayHi>();
    /** Moment reports: reporter uid → reported cid → report type. */
    private static final Map<Long, Map<String, Integer>> reports = new HashMap<Long, Map<String, Integer>>();
    private static long lastCid = 700000;
    private static long lastCommentId = 800000;
    private static long lastSid = 900000;

    private FeedApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        switch (path) {
            case "/circle/post":
            case "/circle/post/v2":
            case "/circle/circles/v3":
            case "/circle/recent/v3":
            case "/circle/top/popular/v3":
            case "/circle/following/v3":
            case "/circle":
            case "/circle/delete":
            case "/circle/like":
            case "/circle/like/count":
            case "/circle/likes/v2":
            case "/circle/comments/v2":
            case "/circle/comment/post/v2":
            case "/circle/comment/delete":
            case "/circle/ban":
            case "/circle/liked":
            case "/circle/liked/latest":
            case "/circle/commented":
            case "/circle/commented/latest":
            case "/sayhi/templates":
            case "/sayhi/post":
            case "/sayhi/show":
                Backend.User me = rest.me(req);
                return me == null ? RestHandler.error(RestApiError.USER_NOT_EXSIT) : answer(rest, req, path, me);
            default:
                return null;
        }
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path, Backend.User me) throws Exception {
        switch (path) {
            case "/circle/post":
                return post(rest, req, me);
            case "/circle/post/v2":
                return postV2(rest, req, me);
            case "/circle/circles/v3":
                return timeline(rest, req, me);
            case "/circle/recent/v3":
                return list(rest, req, me, false, false);
            case "/circle/top/popular/v3":
                return list(rest, req, me, true, false);
            case "/circle/following/v3":
                return list(rest, req, me, false, true);
            case "/circle/liked":
            case "/circle/liked/latest":
                return likedToMe(rest, req, me, path.endsWith("/latest"));
            case "/circle/commented":
            case "/circle/commented/latest":
                return commentedToMe(rest, req, me, path.endsWith("/latest"));
            case "/sayhi/templates":
                return new JSONArray(new String(RestHandler.readAll(new FileInputStream(
                        new File(Backend.DATA_DIR + "sayhi-templates.json"))), StandardCharsets.UTF_8));
            case "/sayhi/post":
                return postSayHi(rest, req, me);
            case "/sayhi/show":
                return showSayHis(rest, req);
            default:
                return answerOnMoment(rest, req, path, me);
        }
    }

    /**
     * The calls on one moment (cid); a deleted moment can only be shown, with its deleted state.
     */
    static Object answerOnMoment(RestHandler rest, RestHandler.Request req, String path, Backend.User me)
            throws Exception {
        Moment moment = moments.get(req.params.get("cid"));
        if (moment == null || moment.privacy == PRIVACY_DELETED && !path.equals("/circle")) {
            return RestHandler.error(RestApiError.FEED_NOT_EXIST);
        }
        switch (path) {
            case "/circle":
                return momentJson(rest, moment, me);
            case "/circle/delete":
                if (moment.owner != me.uid) {
                    return RestHandler.error(RestApiError.SYSTEM_ERROR);
                }
                moment.privacy = PRIVACY_DELETED;
                return RestHandler.obj("result", true);
            case "/circle/like":
                if (!moment.likes.containsKey(me.uid)) {
                    moment.likes.put(me.uid, System.currentTimeMillis());
                    if (moment.owner != me.uid) {
                        rest.backend.socketServer.pushNotice(moment.owner, ChatSocketServer.NOTICE_LIKE, moment.cid, me,
                                " liked your moment");
                    }
                }
                return RestHandler.obj("result", true);
            case "/circle/like/count":
                return RestHandler.obj("isLiked", moment.likes.containsKey(me.uid), "count", moment.likes.size());
            case "/circle/likes/v2":
                return likes(rest, req, moment, me);
            case "/circle/comments/v2":
                return comments(rest, req, moment);
            case "/circle/comment/post/v2":
                return postComment(rest, req, moment, me);
            case "/circle/comment/delete":
                return deleteComment(req, moment, me);
            case "/circle/ban":
                if (!reports.containsKey(me.uid)) {
                    reports.put(me.uid, new HashMap<String, Integer>());
                }
                reports.get(me.uid).put(moment.cid, req.intParam("type"));
                return RestHandler.obj("result", true);
            default:
                return null;
        }
    }

    /**
     * A moment of the uploaded photos (upload0, upload1, ...); one photo at least.
     */
    static JSONObject post(RestHandler rest, RestHandler.Request req, Backend.User me) throws JSONException {
        Moment moment = new Moment();
        for (int i = 0; req.files.containsKey("upload" + i); i++) {
            moment.fids.add(rest.store(req.files.get("upload" + i)));
        }
        if (moment.fids.isEmpty()) {
            return RestHandler.error(RestApiError.SYSTEM_ERROR);
        }
        return save(rest, req, me, moment);
    }

    /** The moment of these files, with the request's text, type, extend, privacy and location. */
    static JSONObject save(RestHandler rest, RestHandler.Request req, Backend.User me, Moment moment)
            throws JSONException {
        moment.cid = String.valueOf(++lastCid);
        moment.owner = me.uid;
        moment.text = req.text("text");
        moment.type = req.intParam("type");
        moment.extend = req.text("extend");
        moment.privacy = req.intParam("privacy");
        moment.createTime = System.currentTimeMillis();
        moment.language = req.header("locale");
        moment.hasLocation = req.params.containsKey("longitude") && req.params.containsKey("latitude");
        if (moment.hasLocation) {
            moment.longitude = Double.parseDouble(req.params.get("longitude"));
            moment.latitude = Double.parseDouble(req.params.get("latitude"));
        }
        moments.put(moment.cid, moment);
        return momentJson(rest, moment, me);
    }

    /**
     * A page of the moments not deleted: newest first, or the most liked and commented first
     * (hot), or only mine and those of the users I follow (following).
     */
    static JSONObject list(RestHandler rest, RestHandler.Request req, Backend.User me, boolean hot, boolean following)
            throws JSONException {
        List<Moment> found = new ArrayList<Moment>();
        for (Moment moment : moments.values()) {
            boolean followed = moment.owner == me.uid || rest.follows(me.uid, moment.owner);
            if (moment.privacy != PRIVACY_DELETED && (!following || followed) && maySee(rest, me.uid, moment.owner)) {
                found.add(0, moment);
            }
        }
        if (hot) {
            Collections.sort(found, new Comparator<Moment>() {
                public int compare(Moment a, Moment b) {
                    return (b.likes.size() + b.comments.size()) - (a.likes.size() + a.comments.size());
                }
            });
        }
        JSONArray circles = new JSONArray();
        for (Moment moment : page(found, req, following ? "size" : "num")) {
            circles.put(momentJson(rest, moment, me));
        }
        return RestHandler.obj("circles", circles);
    }

    /**
     * A moment of the app's own making (profile updates, photo wall, voice, wishes): files already
     * uploaded, "fids" in the form [f1, f2], or none.
     */
    static JSONObject postV2(RestHandler rest, RestHandler.Request req, Backend.User me) throws JSONException {
        Moment moment = new Moment();
        String fids = req.text("fids");
        for (String fid : fids == null ? new String[0] : fids.replaceAll("[\\[\\] ]", "").split(",")) {
            if (!fid.isEmpty()) {
                moment.fids.add(fid);
            }
        }
        return save(rest, req, me, moment);
    }

    /**
     * A page of one user's (targetUid) moments not deleted, newest first, if the user lets me see
     * them.
     */
    static JSONObject timeline(RestHandler rest, RestHandler.Request req, Backend.User me) throws JSONException {
        Backend.User owner = rest.backend.users.get(req.longParam("targetUid"));
        if (owner == null) {
            return RestHandler.error(RestApiError.USER_NOT_EXSIT);
        }
        List<Moment> found = new ArrayList<Moment>();
        for (Moment moment : moments.values()) {
            if (moment.owner == owner.uid && moment.privacy != PRIVACY_DELETED && maySee(rest, me.uid, owner.uid)) {
                found.add(0, moment);
            }
        }
        JSONArray circles = new JSONArray();
        for (Moment moment : page(found, req, "size")) {
            circles.put(momentJson(rest, moment, me));
        }
        return RestHandler.obj("user", rest.userJson(owner), "circles", circles);
    }

    /**
     * Whether the owner's moment permission (SettingApi) lets the viewer see them: everyone, the
     * owner's friends (both follow each other) or the owner's followers; the owner always.
     */
    static boolean maySee(RestHandler rest, long viewer, long owner) {
        Integer permission = SettingApi.circlePermissions.get(owner);
        if (viewer == owner || permission == null || permission == 1) {
            return true;
        }
        return rest.follows(viewer, owner) && (permission == 3 || rest.follows(owner, viewer));
    }

    static JSONObject likes(RestHandler rest, RestHandler.Request req, Moment moment, Backend.User me) {
        List<Map.Entry<Long, Long>> all = new ArrayList<Map.Entry<Long, Long>>(moment.likes.entrySet());
        Collections.reverse(all);
        JSONArray likes = new JSONArray();
        for (Map.Entry<Long, Long> like : page(all, req, "size")) {
            likes.put(RestHandler.obj("cid", moment.cid, "user", rest.userJson(rest.backend.users.get(like.getKey())),
                    "createTime", like.getValue()));
        }
        return RestHandler.obj("isLiked", moment.likes.containsKey(me.uid), "count", moment.likes.size(), "likes", likes);
    }

    static JSONObject comments(RestHandler rest, RestHandler.Request req, Moment moment) {
        List<Comment> all = new ArrayList<Comment>(moment.comments);
        Collections.reverse(all);
        JSONArray comments = new JSONArray();
        for (Comment comment : page(all, req, "size")) {
            comments.put(commentJson(rest, moment, comment));
        }
        return RestHandler.obj("count", moment.comments.size(), "comments", comments);
    }

    static JSONObject commentJson(RestHandler rest, Moment moment, Comment comment) {
        return RestHandler.obj("commentId", comment.commentId, "cid", moment.cid,
                "fromUser", rest.userJson(rest.backend.users.get(comment.from)),
                "toUser", rest.userJson(rest.backend.users.get(comment.to)),
                "content", comment.content, "createTime", comment.createTime, "language", comment.language);
    }

    /** When each user last read the likes and the comments they received (uid to time). */
    private static final Map<Long, Long> likesRead = new LinkedHashMap<Long, Long>();
    private static final Map<Long, Long> commentsRead = new LinkedHashMap<Long, Long>();

    /**
     * Others' likes of my moments, newest first, with those moments: a page of them, or (latest)
     * all those since I last read them. Reading them marks them read.
     */
    static JSONObject likedToMe(RestHandler rest, RestHandler.Request req, Backend.User me, boolean latest)
            throws JSONException {
        List<Received> found = received(me.uid, latest ? readTime(likesRead, me.uid) : 0, true);
        likesRead.put(me.uid, System.currentTimeMillis());
        JSONArray likes = new JSONArray();
        Map<String, JSONObject> circles = new LinkedHashMap<String, JSONObject>();
        for (Received like : latest ? found : page(found, req, "size")) {
            likes.put(RestHandler.obj("cid", like.moment.cid, "user", rest.userJson(rest.backend.users.get(like.from)),
                    "createTime", like.time));
            circles.put(like.moment.cid, momentJson(rest, like.moment, me));
        }
        return RestHandler.obj("likes", likes, "circles", new JSONArray(circles.values()));
    }

    /**
     * Others' comments on my moments and replies to me, newest first, with their moments: a page
     * of them, or (latest) a page of those since I last read them. Reading them marks them read.
     */
    static JSONObject commentedToMe(RestHandler rest, RestHandler.Request req, Backend.User me, boolean latest)
            throws JSONException {
        List<Received> found = received(me.uid, latest ? readTime(commentsRead, me.uid) : 0, false);
        commentsRead.put(me.uid, System.currentTimeMillis());
        JSONArray comments = new JSONArray();
        Map<String, JSONObject> circles = new LinkedHashMap<String, JSONObject>();
        for (Received comment : page(found, req, "size")) {
            comments.put(commentJson(rest, comment.moment, comment.comment));
            circles.put(comment.moment.cid, momentJson(rest, comment.moment, me));
        }
        return RestHandler.obj("comments", comments, "circles", new JSONArray(circles.values()));
    }

    /** For /notice/latest: whether others liked (likes) or commented since the user last read them. */
    static boolean hasNew(long uid, boolean likes) {
        return !received(uid, readTime(likes ? likesRead : commentsRead, uid), likes).isEmpty();
    }

    static long readTime(Map<Long, Long> read, long uid) {
        Long time = read.get(uid);
        return time == null ? 0 : time;
    }

    /**
     * Others' likes (likes) or comments received, after the time, on moments not deleted, newest
     * first.
     */
    static List<Received> received(long uid, long after, boolean likes) {
        List<Received> found = new ArrayList<Received>();
        for (Moment moment : moments.values()) {
            if (moment.privacy == PRIVACY_DELETED) {
                continue;
            }
            if (likes) {
                for (Map.Entry<Long, Long> like : moment.likes.entrySet()) {
                    if (moment.owner == uid && like.getKey() != uid && like.getValue() > after) {
                        found.add(new Received(moment, like.getKey(), like.getValue(), null));
                    }
                }
            } else {
                for (Comment comment : moment.comments) {
                    if (comment.from != uid && (moment.owner == uid || comment.to == uid) && comment.createTime > after) {
                        found.add(new Received(moment, comment.from, comment.createTime, comment));
                    }
                }
            }
        }
        Collections.sort(found, new Comparator<Received>() {
            public int compare(Received a, Received b) {
                return Long.compare(b.time, a.time);
            }
        });
        return found;
    }

    static JSONObject postComment(RestHandler rest, RestHandler.Request req, Moment moment, Backend.User me) {
        String content = req.text("content");
        if (RestHandler.isEmpty(content) || !rest.backend.users.containsKey(req.longParam("targetUid"))) {
            return RestHandler.error(RestApiError.SYSTEM_ERROR);
        }
        Comment comment = new Comment();
        comment.commentId = ++lastCommentId;
        comment.from = me.uid;
        comment.to = req.longParam("targetUid");
        comment.content = content;
        comment.createTime = System.currentTimeMillis();
        comment.language = req.header("locale");
        moment.comments.add(comment);
        if (comment.to != me.uid) {
            rest.backend.socketServer.pushNotice(comment.to, ChatSocketServer.NOTICE_COMMENT, moment.cid, me,
                    " commented: " + content);
        }
        return RestHandler.obj("commentId", comment.commentId, "timestamp", comment.createTime);
    }

    /**
     * The comment's writer or the moment's owner may delete it.
     */
    static JSONObject deleteComment(RestHandler.Request req, Moment moment, Backend.User me) {
        long commentId = req.longParam("commentId");
        for (Comment comment : moment.comments) {
            if (comment.commentId == commentId) {
                if (comment.from != me.uid && moment.owner != me.uid) {
                    return RestHandler.error(RestApiError.SYSTEM_ERROR);
                }
                moment.comments.remove(comment);
                return RestHandler.obj("result", true);
            }
        }
        return RestHandler.error(RestApiError.SYSTEM_ERROR);
    }

    static JSONObject momentJson(RestHandler rest, Moment moment, Backend.User me) throws JSONException {
        JSONObject json = RestHandler.obj("cid", moment.cid, "user", rest.userJson(rest.backend.users.get(moment.owner)),
                "fids", new JSONArray(moment.fids), "text", moment.text, "type", moment.type, "extend", moment.extend,
                "createTime", moment.createTime, "likeCount", moment.likes.size(),
                "isLiked", moment.likes.containsKey(me.uid), "commentCount", moment.comments.size(),
                "privacy", moment.privacy, "language", moment.language);
        if (moment.hasLocation) {
            json.put("coordinates", new JSONArray().put(moment.longitude).put(moment.latitude))
                    .put("lastUpdate", moment.createTime);
        }
        return json;
    }

    static JSONObject postSayHi(RestHandler rest, RestHandler.Request req, Backend.User me) throws JSONException {
        String content = req.text("content");
        if (RestHandler.isEmpty(content)) {
            return RestHandler.error(RestApiError.SYSTEM_ERROR);
        }
        SayHi sayHi = new SayHi();
        sayHi.sid = ++lastSid;
        sayHi.uid = me.uid;
        sayHi.content = content;
        sayHi.createTime = System.currentTimeMillis();
        sayHi.hasLocation = req.params.containsKey("longitude") && req.params.containsKey("latitude");
        if (sayHi.hasLocation) {
            sayHi.longitude = Double.parseDouble(req.params.get("longitude"));
            sayHi.latitude = Double.parseDouble(req.params.get("latitude"));
        }
        sayHis.add(sayHi);
        return sayHiJson(rest, sayHi);
    }

    /**
     * A page of the greetings, filtered by the writer's gendar and (userType 2) by accounts of
     * the last two days, newest first or (sortType 2) nearest first.
     */
    static JSONObject showSayHis(RestHandler rest, RestHandler.Request req) throws JSONException {
        int gendar = req.intParam("gender");
        boolean newUsers = req.intParam("userType") == SAYHI_NEW_USERS;
        final double longitude = toDouble(req.params.get("longitude"));
        final double latitude = toDouble(req.params.get("latitude"));
        List<SayHi> found = new ArrayList<SayHi>();
        for (SayHi sayHi : sayHis) {
            Backend.User user = rest.backend.users.get(sayHi.uid);
            if ((gendar == GENDAR_MALE || gendar == GENDAR_FEMALE) && user.gendar != gendar
                    || newUsers && System.currentTimeMillis() - user.createTime > NEW_USER_MILLIS) {
                continue;
            }
            found.add(0, sayHi);
        }
        if (req.intParam("sortType") == SAYHI_SORT_NEARBY) {
            Collections.sort(found, new Comparator<SayHi>() {
                public int compare(SayHi a, SayHi b) {
                    return Double.compare(a.distance(longitude, latitude), b.distance(longitude, latitude));
                }
            });
        }
        JSONArray items = new JSONArray();
        for (SayHi sayHi : page(found, req, "num")) {
            items.put(sayHiJson(rest, sayHi));
        }
        return RestHandler.obj("setting", SAYHI_SETTING, "sayHis", items);
    }

    static JSONObject sayHiJson(RestHandler rest, SayHi sayHi) throws JSONException {
        JSONObject json = RestHandler.obj("uid", sayHi.uid, "sid", sayHi.sid, "content", sayHi.content,
                "createTime", sayHi.createTime);
        if (sayHi.hasLocation) {
            json.put("coordinates", new JSONArray().put(sayHi.longitude).put(sayHi.latitude));
        }
        return RestHandler.obj("user", rest.userJson(rest.backend.users.get(sayHi.uid)), "sayHi", json);
    }

    /**
     * Page "page" (from 1) of the list, of sizeParam items.
     */
    static <T> List<T> page(List<T> all, RestHandler.Request req, String sizeParam) {
        int size = req.intParam(sizeParam);
        int from = (Math.max(req.intParam("page"), 1) - 1) * size;
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(from + size, all.size()));
    }

    static double toDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static class Moment {
        String cid;
        long owner;
        final List<String> fids = new ArrayList<String>();
        String text;
        int type;
        String extend;
        int privacy;
        long createTime;
        /** The poster's device locale, the language of the text. */
        String language;
        boolean hasLocation;
        double longitude;
        double latitude;
        /** Likers' uid to the time of the like, in liking order. */
        final Map<Long, Long> likes = new LinkedHashMap<Long, Long>();
        final List<Comment> comments = new ArrayList<Comment>();
    }

    /** A like or comment someone received: its moment, the giver, the time (and the comment). */
    static class Received {
        final Moment moment;
        final long from;
        final long time;
        final Comment comment;

        Received(Moment moment, long from, long time, Comment comment) {
            this.moment = moment;
            this.from = from;
            this.time = time;
            this.comment = comment;
        }
    }

    static class Comment {
        long commentId;
        long from;
        long to;
        String content;
        long createTime;
        String language;
    }

    static class SayHi {
        long sid;
        long uid;
        String content;
        long createTime;
        boolean hasLocation;
        double longitude;
        double latitude;

        /** Squared degrees from the point; greetings without a location come last. */
        double distance(double lng, double lat) {
            if (!hasLocation) {
                return Double.MAX_VALUE;
            }
            return (longitude - lng) * (longitude - lng) + (latitude - lat) * (latitude - lat);
        }
    }
}
