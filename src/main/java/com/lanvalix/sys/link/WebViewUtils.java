/*
 * Supplies web content with the current user's and the device's details, either as a header map or
 * as a query string, and turns free text into one http or https url. Both builders add uid only
 * for a signed-in user with a non-zero uid, add gendar and avatar only when the user record
 * exists, and always add did, os and version. Only the header map carries Accept-Language.
 * normalizeUrl extracts a url with Patterns.WEB_URL and passes it to ensureScheme to fix its
 * scheme prefix.
 */
package com.lanvalix.sys.link;

import android.net.Uri;
import android.text.util.Linkify;
import android.util.Patterns;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public class WebViewUtils {

    /**
     * Header values come straight from the preference and client helpers and are not checked here,
     * so a null value is put into the map as is.
     */
    public static Map<String, String> getWebHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        if (UserPref.isLogined()) {
            long uid = MeService.getMeUid();
            if (!Utils.isZeroLong(uid)) {
                headers.put("uid", String.valueOf(uid));
            }

            UserInfo userInfo = MeService.getThisUser();
            if (!Utils.isNull(userInfo)) {
                headers.put("gendar", String.valueOf(userInfo.getGendar().value()));
                String avatar = userInfo.getAvatar();
                if (!Utils.isEmptyString(avatar)) {
                    headers.put("avatar", avatar);
                }
            }
        }
        headers.put("Accept-Language", LangPref.getCurrentLanguage());
        headers.put("did", RestClientUtils.getDeviceId());
        headers.put("os", RestClientUtils.getOsVersion());
        headers.put("version", RestClientUtils.getAppVersion());
        return headers;
    }

    /**
     * Each WEB_URL match that Linkify.sUrlMatchFilter accepts, or every match if the filter is
     * null, replaces targetUrl, so the last accepted match in the text wins. If none is accepted,
     * the input comes back unchanged, and null or empty input gives "".
     */
    public static String normalizeUrl(String url) {
        if (Utils.isEmptyString(url)) {
            return "";
        }
        String targetUrl = url;
        Matcher matcher = Patterns.WEB_URL.matcher(url);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (null == Linkify.sUrlMatchFilter || Linkify.sUrlMatchFilter.acceptMatch(url, start, end)) {
                targetUrl = matcher.group(0);
                targetUrl = ensureScheme(targetUrl, new String[]{"http://", "https://"});
            }
        }
        return targetUrl;
    }

    private static String ensureScheme(String url, String[] schemes) {
        boolean match = false;
        String match_scheme = null;
        for (String scheme : schemes) {
            int len = scheme.length();
            if (url.regionMatches(true, 0, scheme, 0, len)) {
                match = true;
                match_scheme = scheme;
                break;
            }
        }
        String targetUrl = url;
        if (match) {
            if (!url.regionMatches(false, 0, match_scheme, 0, match_scheme.length())) {
                targetUrl = match_scheme + url.substring(match_scheme.length());
            }
        }
        if (!match) {
            targetUrl = schemes[0] + targetUrl;
        }
        return targetUrl;
    }


    public static String getWebQueryString() {
        Map<String, String> headers = new HashMap<String, String>();
        if (UserPref.isLogined()) {
            long uid = MeService.getMeUid();
            if (!Utils.isZeroLong(uid)) {
                headers.put("uid", String.valueOf(uid));
            }

            UserInfo userInfo = MeService.getThisUser();
            if (!Utils.isNull(userInfo)) {
                headers.put("gendar", String.valueOf(userInfo.getGendar().value()));
                String avatar = userInfo.getAvatar();
                if (!Utils.isEmptyString(avatar)) {
                    headers.put("avatar", avatar);
                }
            }
        }
        headers.put("did", RestClientUtils.getDeviceId());
        headers.put("os", RestClientUtils.getOsVersion());
        headers.put("version", RestClientUtils.getAppVersion());

        // Only values are encoded with Uri.encode, not keys. Pairs with null or empty values are
        // skipped, and the order of pairs follows HashMap iteration. The result always starts with
        // "?" and, if any pair is added, ends with "&"; for example, uid 42 and did d1 give
        // "?uid=42&did=d1&" in either order.
        String qs = "?";
        Set<String> keys = headers.keySet();
        for(String key : keys) {
            String value = headers.get(key);
            if(!Utils.isEmptyString(value)) {
                qs += key + "=" + Uri.encode(value) + "&";
            }
        }
        return qs;
    }
}
