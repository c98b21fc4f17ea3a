package backend;

import com.lanvalix.net.RestApiError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in's endpoints for chat: translation and subscription accounts. A translation is the
 * text marked with the target language; a non-VIP user gets a few a day, then the limit error. A
 * user who subscribed sees the subscription accounts of the data file in the language of the
 * request, else the English ones.
 */
final class ChatApi {

    private static final int TRANSLATE_DAILY_LIMIT = 10;
    private static final long DAY_MILLIS = 86400000L;

    /** Translations asked for: uid → {day, count}. */
    private static final Map<Long, long[]> translations = new HashMap<Long, long[]>();

    private ChatApi() {
    }

    static Object answer(RestHandler rest, RestHandler.Request req, String path) throws Exception {
        if (path.equals("/translate/get")) {
            return translate(rest, req);
        }
        if (path.equals("/subscribe/accounts")) {
            return subAccounts(rest, req);
        }
        if (path.equals("/subscribe/account")) {
            return subAccount(req.longParam("subUid"));
        }
        return null;
    }

    static JSONObject translate(RestHandler rest, RestHandler.Request req) throws Exception {
        Backend.User me = rest.me(req);
        String text = req.text("text");
        String to = req.text("to");
        if (me == null || RestHandler.isEmpty(text) || RestHandler.isEmpty(to)) {
            return RestHandler.error(RestApiError.TRANSLATE_PARAM_ERROR);
        }
        int vipDigit = me.level / 100 % 10;
        if (vipDigit < 2) {
            long day = System.currentTimeMillis() / DAY_MILLIS;
            long[] used = translations.get(me.uid);
            if (used == null || used[0] != day) {
                used = new long[]{day, 0};
                translations.put(me.uid, used);
            }
            if (used[1] >= TRANSLATE_DAILY_LIMIT) {
                return RestHandler.error(RestApiError.TRANSLATE_LIMIT);
            }
            used[1]++;
        }
        return RestHandler.obj("text", URLEncoder.encode("[" + to + "] " + text, "UTF-8"));
    }

    static Object subAccounts(RestHandler rest, RestHandler.Request req) throws Exception {
        Backend.User me = rest.me(req);
        if (me == null) {
            return RestHandler.error(RestApiError.USER_NOT_EXSIT);
        }
        JSONArray accounts = accountsOf(req.header("language"));
        if (accounts.length() == 0) {
            accounts = accountsOf("en");
        }
        JSONArray page = new JSONArray();
        int size = req.intParam("size");
        int from = (req.intParam("page") - 1) * size;
        for (int i = Math.max(from, 0); me.subscribed && i < Math.min(from + size, accounts.length()); i++) {
            page.put(accounts.get(i));
        }
        return page;
    }

    static JSONObject subAccount(long uid) throws Exception {
        JSONArray accounts = readSubAccounts();
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getLong("uid") == uid) {
                return accounts.getJSONObject(i);
            }
        }
        return RestHandler.error(RestApiError.USER_NOT_EXSIT);
    }

    private static JSONArray accountsOf(String language) throws Exception {
        JSONArray all = readSubAccounts();
        JSONArray accounts = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("language").equals(language)) {
                accounts.put(all.getJSONObject(i));
            }
        }
        return accounts;
    }

    private static JSONArray readSubAccounts() throws Exception {
        return RestHandler.readJson("sub-accounts.json").getJSONArray("accounts");
    }
}
