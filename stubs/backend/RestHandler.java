package backend;

import com.google.protobuf.CodedOutputStream;
import com.lanvalix.common.util.Crypto;
import com.lanvalix.net.RestApiError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;

/**
 * Answers every request of the stand-in: the REST API under /api (plain JSON, or for sign-in and
 * sign-up a body encrypted under the session's DH key), the static files and pages of
 * www.service.example and www.vendor.example, and the uploads on the *.media.example hosts.
 */
class RestHandler implements HttpHandler {

    private static final int LOGIN_MICOID = 2;
    private static final int RELATION_FOLLOW = 1;
    private static final int RELATION_BLOCK = 2;
    private static final int GATEWAY_NEW_SOCKET = 1;
    private static final long GUIDE_FREQUENCY_SECONDS = 3600;
    private static final Map<String, byte[]> PUBLISHED = new ConcurrentHashMap<String, byte[]>();

    /** The Facebook stand-in signs every login into this one local test account. */
    private static final String FACEBOOK_TEST_OID = "10000000000001";

    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    final Backend backend;
    private final SecureRandom random = new SecureRandom();

    RestHandler(Backend backend) {
        this.backend = backend;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Request req = new Request(exchange);
            synchronized (backend) {
                route(req);
            }
        } catch (Exception e) {
            System.out.println("backend: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " failed: " + e);
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    void route(Request req) throws Exception {
        if (req.host.endsWith(".media.example")) {
            media(req);
        } else if (req.host.equals("www.service.example") || req.host.equals("www.vendor.example")) {
            www(req);
        } else if (req.path.startsWith("/api/")) {
            api(req, req.path.substring(4));
        } else if (req.host.equals("console.app.example") || req.host.equals("maps.google.com")) {
            api(req, req.path);
        } else {
            notFound(req);
        }
    }

    void api(Request req, String path) throws Exception {
        if (path.startsWith("/v2/")) {
            encrypted(req, path);
            return;
        }
        Object answer = answer(req, path);
        if (answer == null) {
            notFound(req);
        } else {
            send(req, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    Object answer(Request req, String path) throws Exception {
        switch (path) {
            case "/keyexchange/one":
                return keyExchangeOne();
            case "/keyexchange/two":
                return keyExchangeTwo(req);
            case "/keyexchange/renew":
                return renew(req);
            case "/signup/type":
                return signUpType(req);
            case "/users/password/reset":
                return resetPassword(req);
            case "/users/account/update":
                return updateAccount(req);
            case "/users/profile":
                return profile(req);
            case "/users/basic":
                return updateBasic(req);
            case "/users/avatar":
                return updateAvatar(req);
            case "/file/upload":
                return upload(req);
            case "/notice/latest":
                return latestNotice(req);
            case "/relation/relations/all":
                return relationsAll(req);
            case "/location/privacy/user":
                return locationPrivacy(req);
            case "/users/general/frequency":
                return obj("guide_frequency", GUIDE_FREQUENCY_SECONDS);
            case "/subscribe":
                return subscribe(req);
            default:
                return AreaApis.answer(this, req, path);
        }
    }

    /**
     * The sign-in / sign-up calls: one form field "content", Base64 of the encrypted form text,
     * under the shared key of the sessionId header; the answer is encrypted the same way.
     */
    void encrypted(Request req, String path) throws Exception {
        byte[] key = backend.sharedKeys.get(req.header("sessionId"));
        String content = req.params.remove("content");
        if (key == null || content == null) {
            System.out.println("backend: no key exchange for " + req.path + " (sessionId " + req.header("sessionId") + ")");
            send(req, 403, "application/json", error(RestApiError.SYSTEM_ERROR).toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        parseForm(new String(Crypto.decrypt(null, Base64.getDecoder().decode(content), key), StandardCharsets.UTF_8), req.params);
        JSONObject answer;
        switch (path) {
            case "/v2/signin":
                answer = signIn(req, key);
                break;
            case "/v2/signup/v2":
                answer = signUpEmail(req, key);
                break;
            case "/v2/signup/social":
            case "/v2/signup/social/v2":
                answer = signUpSocial(req, key);
                break;
            case "/v2/signin/social":
                answer = signInSocial(req, key);
                break;
            case "/v2/social/connect":
                answer = connectSocial(req, key);
                break;
            default:
                notFound(req);
                return;
        }
        byte[] body = Crypto.encrypt(null, answer.toString().getBytes(StandardCharsets.UTF_8), key);
        send(req, 200, "text/plain", Base64.getEncoder().encode(body));
    }

    JSONObject keyExchangeOne() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        DHPublicKey publicKey = (DHPublicKey) pair.getPublic();
        String sessionId = UUID.randomUUID().toString();
        BigInteger p = publicKey.getParams().getP();
        backend.pendingKeys.put(sessionId, new BigInteger[]{p, ((DHPrivateKey) pair.getPrivate()).getX()});
        return obj("p", base64(p), "g", base64(publicKey.getParams().getG()), "y", base64(publicKey.getY()),
                "sessionId", sessionId);
    }

    JSONObject keyExchangeTwo(Request req) {
        String sessionId = req.header("sessionId");
        BigInteger[] pending = backend.pendingKeys.remove(sessionId);
        String y = req.params.get("y");
        if (pending == null || isEmpty(y)) {
            return error(RestApiError.SYSTEM_ERROR);
        }
        BigInteger shared = new BigInteger(1, Base64.getDecoder().decode(y)).modPow(pending[1], pending[0]);
        backend.sharedKeys.put(sessionId, unsigned(shared));
        return obj("result", true);
    }

    JSONObject renew(Request req) throws Exception {
        byte[] key = backend.sharedKeys.get(req.header("sessionId"));
        Backend.User me = me(req);
        if (key == null || me == null) {
            return error(RestApiError.SYSTEM_ERROR);
        }
        return socketAuth(me, key);
    }

    JSONObject signIn(Request req, byte[] key) throws Exception {
        Backend.User user;
        if (req.intParam("type") == LOGIN_MICOID) {
            user = backend.userByUserId(req.longParam("userId"));
            if (user == null) {
                return error(RestApiError.MICO_ID_NOT_EXSIT);
            }
        } else {
            user = backend.userByEmail(req.params.get("email"));
            if (user == null) {
                return error(RestApiError.USER_NOT_EXSIT);
            }
        }
        if (user.password == null || !user.password.equals(req.params.get("password"))) {
            return error(RestApiError.PASSWORD_WRONG);
        }
        return loginResult(user, key);
    }

    /**
     * The account gets a generated password, which the app reads back through /signup/type.
     */
    JSONObject signUpEmail(Request req, byte[] key) throws Exception {
        String email = req.params.get("email");
        if (isEmpty(email)) {
            return error(RestApiError.SYSTEM_ERROR);
        }
        if (backend.userByEmail(email) != null) {
            return error(RestApiError.EMAIL_EXSIT);
        }
        Backend.User user = newUser(req);
        user.email = email;
        user.password = new BigInteger(40, random).toString(32);
        return loginResult(user, key);
    }

    JSONObject signUpSocial(Request req, byte[] key) throws Exception {
        String oid = req.params.get("oid");
        int type = req.intParam("type");
        if (isEmpty(oid)) {
            return error(RestApiError.SYSTEM_ERROR);
        }
        if (backend.userBySocial(type, oid) != null) {
            return error(RestApiError.USER_ALREADY_EXSIT);
        }
        Backend.User user = newUser(req);
        user.socialType = type;
        user.oid = oid;
        byte[] avatar = req.files.get("avatar");
        if (avatar != null) {
            user.avatar = store(avatar);
        }
        return loginResult(user, key);
    }

    JSONObject signInSocial(Request req, byte[] key) throws Exception {
        Backend.User user = backend.userBySocial(req.intParam("type"), String.valueOf(req.params.get("oid")));
        if (user == null) {
            return error(RestApiError.SOCIAL_USER_NOT_EXIST);
        }
        return loginResult(user, key);
    }

    /**
     * The access token is the Facebook stand-in's, which always names its local test account. A
     * known account signs in; otherwise the answer asks the app to sign that account up.
     */
    JSONObject connectSocial(Request req, byte[] key) throws Exception {
        int type = req.intParam("type");
        if (isEmpty(req.params.get("access_token"))) {
            return error(RestApiError.SYSTEM_ERROR);
        }
        Backend.User user = backend.userBySocial(type, FACEBOOK_TEST_OID);
        if (user == null) {
            return obj("is_complete", false, "is_register", false, "user", obj("uid", backend.nextUid()),
                    "socialType", type, "socialId", FACEBOOK_TEST_OID);
        }
        return loginResult(user, key).put("is_complete", true).put("is_register", false);
    }

    Backend.User newUser(Request req) {
        Backend.User user = backend.newUser();
        user.displayName = req.params.get("displayName");
        user.gendar = req.intParam("gendar");
        user.birthday = req.longParam("birthday");
        user.locale = req.header("locale");
        // The default avatar by gendar (2 female), which the app counts as "no photo".
        user.avatar = user.gendar == 2 ? "2000000000" : "1000000000";
        return user;
    }

    JSONObject loginResult(Backend.User user, byte[] key) throws Exception {
        return socketAuth(user, key).put("user", userJson(user))
                .put("secretKey", new BigInteger(130, random).toString(32))
                .put("endpoint", "127.0.0.1:" + backend.getSocketPort());
    }

    /**
     * A new ticket, and the secret: the CryptoInfo (key, uid, timestamp) encrypted under the DH
     * key. The CryptoInfo key stays the same for the user, since the app keeps the first one it
     * got until it signs out.
     */
    JSONObject socketAuth(Backend.User user, byte[] key) throws Exception {
        if (user.ka == null) {
            user.ka = new BigInteger(130, random).toString(32);
        }
        user.ticket = new BigInteger(130, random).toString(32);
        backend.tickets.put(user.ticket, user.uid);
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(info);
        out.writeString(1, user.ka);
        out.writeInt64(2, user.uid);
        out.writeInt64(5, System.currentTimeMillis());
        out.flush();
        String secret = Base64.getEncoder().encodeToString(Crypto.encrypt(null, info.toByteArray(), key));
        return obj("secret", secret, "ticket", user.ticket, "gateway", GATEWAY_NEW_SOCKET);
    }

    JSONObject signUpType(Request req) {
        Backend.User me = me(req);
        if (me == null) {
            return error(RestApiError.USER_NOT_EXSIT);
        }
        if (me.email == null) {
            return new JSONObject();
        }
        return obj("account", obj("email", me.email, "password", me.password));
    }

    /**
     * No mail goes out; a known address is only logged.
     */
    JSONObject resetPassword(Request req) {
        String email = req.text("email");
        if (isEmpty(email) || backend.userByEmail(email) == null) {
            return error(RestApiError.USER_NOT_EXSIT);
        }
        System.out.println("backend: password reset asked for " + email);
        return obj("result", true);
    }

    JSONObject updateAccount(Request req) {
        Backend.User me = me(req);
        String email = req.text("email");
        String password = req.text("password");
        if (me == null) {
            return error(RestApiError.USER_NOT_EXSIT);
        }
        if (isEmpty(email) || isEmpty(password)) {
            return error(RestApiError.SYSTEM_ERROR);
        }
        Backend.User owner = backend.userByEmail(email);
        if (owner != null && owner != me) {
            return error(RestApiError.EMAIL_EXSIT);
        }
        me.email = email;
        me.password = password;
        return obj("result", true);
    }

    JSONObject profile(Request req) throws Exception {
        Backend.User user = backend.users.get(req.longParam("targetUid"));
        if (user == null) {
            return error(RestApiError.USER_NOT_EXSIT);
        }
        JSONArray bindInfos = new JSONArray();
        if (user.oid != null) {
            bindInfos.put(obj("oid", user.oid, "type", user.socialType, "uid", user.uid, "createTime", user.createTime));
        }
        return ProfileApi.profile(this, req, user, obj("user", userJson(user), "relations", relationsJson(user.uid), "bindInfos", bindInfos));
    }

    JSONObject updateBasic(Request req) {
        Backend.User me = me(req);
        if (me == null) {
            return error(RestApiError.USER_NOT_EXSIT);
        }
        String displayName = req.text("displayName");
        if (!isEmpty(displayName)) {
            me.displayName = displayName;
        }
        String description = req.text("description");
        if (description != null) {
            me.description = description;
        }
        String avatar = req.text("avatar");
        if (!isEmpty(avatar)) {
            me.avatar = avatar;
        }
        String birthday = req.text("birthday");
        if (!isEmpty(birthday)) {
            me.birthday = Long.parseLong(birthday);
        }
        return userJson(me);
    }

    JSONObject updateAvatar(Request req) {
        Backend.User me = me(req);
        byte[] avatar = req.files.get("avatar");
        if (me == null) {
            return error(RestApiError.USER_NOT_EXSIT);
        }
        if (avatar == null) {
            return error(RestApiError.SYSTEM_ERROR);
        }
        me.avatar = store(avatar);
        return userJson(me);
    }

    JSONObject upload(Request req) {
        byte[] file = req.files.get("upload");
        if (file == null) {
            return error(RestApiError.SYSTEM_ERROR);
        }
        return obj("fid", store(file));
    }

    JSONObject latestNotice(Request req) {
        Backend.User me = me(req);
        if (me == null) {
            return error(RestApiError.USER_NOT_EXSIT);
        }
        boolean follower = false;
        for (Long uid : backend.relations.keySet()) {
            follower |= follows(uid, me.uid);
        }
        return obj("liked", FeedApi.hasNew(me.uid, true), "commented", FeedApi.hasNew(me.uid, false), "visited", NearbyApi.hasNewVisit(me.uid), "follower", follower);
    }

    JSONObject relationsAll(Request req) {
        Backend.User me = me(req);
        if (me == null) {
            return error(RestApiError.USER_NOT_EXSIT);
        }
        return relationsJson(me.uid);
    }

    JSONObject locationPrivacy(Request req) {
        Backend.User me = me(req);
        if (me == null) {
            return error(RestApiError.USER_NOT_EXSIT);
        }
        if ("POST".equals(req.method)) {
            me.locationPrivacy = req.intParam("privacy");
            return obj("privacy", me.locationPrivacy);
        }
        return obj("result", me.locationPrivacy);
    }

    JSONObject subscribe(Request req) {
        Backend.User me = me(req);
        if (me == null) {
            return error(RestApiError.USER_NOT_EXSIT);
        }
        me.subscribed = true;
        return obj("result", true);
    }

    /**
     * FAV, BLOCKED and FRIEND (followed both ways) lists of the user's relations.
     */
    JSONObject relationsJson(long uid) {
        JSONArray fav = new JSONArray();
        JSONArray blocked = new JSONArray();
        JSONArray friend = new JSONArray();
        Map<Long, Backend.Relation> mine = backend.relations.get(uid);
        if (mine != null) {
            for (Map.Entry<Long, Backend.Relation> entry : mine.entrySet()) {
                JSONObject item = obj("uid", entry.getKey(), "timestamp", entry.getValue().timestamp);
                if (entry.getValue().type == RELATION_BLOCK) {
                    blocked.put(item);
                } else if (follows(entry.getKey(), uid)) {
                    friend.put(item);
                } else {
                    fav.put(item);
                }
            }
        }
        return obj("FAV", fav, "BLOCKED", blocked, "FRIEND", friend);
    }

    boolean follows(long from, long to) {
        Map<Long, Backend.Relation> relations = backend.relations.get(from);
        Backend.Relation relation = relations == null ? null : relations.get(to);
        return relation != null && relation.type == RELATION_FOLLOW;
    }

    JSONObject userJson(Backend.User u) {
        PayApi.endVip(u);
        return obj("uid", u.uid, "userId", u.userId, "displayName", u.displayName, "avatar", u.avatar,
                "gendar", u.gendar, "birthday", u.birthday, "description", u.description,
                "createTime", u.createTime, "level", u.level, "status", u.status, "locale", u.locale);
    }

    Backend.User me(Request req) {
        Backend.User me = backend.users.get(req.longHeader("uid"));
        if (me != null) {
            PayApi.endVip(me);
        }
        return me;
    }

    String store(byte[] data) {
        String fid = backend.newFid();
        backend.files.put(fid, data);
        return fid;
    }

    /** Test hook: a file published during the run, served in place of the data folder's; null takes it back. */
    static void publish(String name, String content) {
        if (content == null) {
            PUBLISHED.remove(name);
        } else {
            PUBLISHED.put(name, content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * new_endpoint.json lists the socket stand-in; every other file comes from what a test
     * published or the data folder, the language segment of the path left out (sticker files from
     * its sticker folder).
     */
    void www(Request req) throws IOException {
        if (req.path.equals("/new_endpoint.json")) {
            JSONArray servers = new JSONArray().put(obj("ip", "127.0.0.1", "port", backend.getSocketPort()));
            send(req, 200, "application/json", servers.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        byte[] published = PUBLISHED.get(name);
        if (published != null) {
            send(req, 200, "application/json", published);
            return;
        }
        File file = new File(Backend.DATA_DIR + (req.path.startsWith("/sticker/") ? "sticker/" : "") + name);
        if (!file.isFile()) {
            notFound(req);
            return;
        }
        send(req, 200, name.endsWith(".html") ? "text/html; charset=utf-8" : "application/json", readAll(new FileInputStream(file)));
    }

    /**
     * Uploads by fid, then the fixed art in the data folder's media folder.
     */
    void media(Request req) throws IOException {
        String fid = req.path.substring(1);
        byte[] data = backend.files.get(fid);
        File file = new File(Backend.DATA_DIR + "media/" + fid);
        if (data == null && fid.indexOf('/') < 0 && file.isFile()) {
            data = readAll(new FileInputStream(file));
        }
        if (data == null) {
            notFound(req);
            return;
        }
        send(req, 200, "application/octet-stream", data);
    }

    void notFound(Request req) throws IOException {
        System.out.println("backend: no answer for " + req.method + " " + req.host + req.path);
        send(req, 404, "application/json", error(RestApiError.SYSTEM_ERROR).toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(Request req, int status, String type, byte[] body) throws IOException {
        req.exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(req.method) || body.length == 0) {
            req.exchange.sendResponseHeaders(status, -1);
            return;
        }
        req.exchange.sendResponseHeaders(status, body.length);
        req.exchange.getResponseBody().write(body);
    }

    static JSONObject error(RestApiError error) {
        return obj("errorCode", String.valueOf(error.getErrorCode()));
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    static String base64(BigInteger value) {
        return Base64.getEncoder().encodeToString(unsigned(value));
    }

    static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 && bytes.length > 1 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void parseForm(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    /**
     * Text parts go to params as they are, file parts to files.
     */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int contentStart = indexOf(body, headEnd, start);
            if (next < 0 || contentStart < 0 || contentStart > next) {
                return;
            }
            String head = new String(body, start, contentStart - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, contentStart + headEnd.length, next - 2);
            Matcher name = PART_NAME.matcher(head);
            if (name.find()) {
                if (head.contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    /** A JSON object file of the data folder. */
    static JSONObject readJson(String name) throws Exception {
        return new JSONObject(new String(readAll(new FileInputStream(new File(Backend.DATA_DIR + name))),
                StandardCharsets.UTF_8));
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * One request: host without port, path, and the params of query string, form or multipart
     * body, as the transport decodes them.
     */
    static class Request {
        final HttpExchange exchange;
        final String method;
        final String host;
        final String path;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            path = exchange.getRequestURI().getPath();
            if (exchange.getRequestURI().getRawQuery() != null) {
                parseForm(exchange.getRequestURI().getRawQuery(), params);
            }
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /**
         * A value the app URL-encodes itself before the transport does (MicoRequestParams
         * putString), decoded once more.
         */
        String text(String name) {
            String value = params.get(name);
            return value == null ? null : decode(value);
        }

        int intParam(String name) {
            return (int) longParam(name);
        }

        long longParam(String name) {
            return toLong(params.get(name));
        }

        long longHeader(String name) {
            return toLong(header(name));
        }

        private static long toLong(String text) {
            try {
                return Long.parseLong(text.trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }
}
