/*
 * Builds the HTTP header arrays that RestClient attaches to requests, and configures TLS for an
 * AsyncHttpClient. Every header set starts from createBaseHeaderList, which adds Accept:
 * application/json, and then adds its own fields. The signed variants sign the parameter signature
 * through SercureUtils.hmacSha1Sign with the user's secret key, the HTTPS variant sends an md5Of
 * digest of it without a signature, and the session variants send the session id. The device id,
 * OS string and app version are cached in static fields: each is computed on first use and
 * computed again only while the cached value is empty.
 */
package com.lanvalix.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.loopj.android.http.AsyncHttpClient;
import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.common.util.Crypto;
import com.lanvalix.common.util.TimeZoneType;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.net.utils.MicoRequestParams;
import com.lanvalix.net.utils.SercureUtils;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.message.BasicHeader;

public class RestClientUtils {
    /**
     * Filled lazily by getDeviceId and reused for every header set that sends did.
     */
    private static String deviceId;

    private static String osVersion;

    private static String appVersion;


    /**
     * The header set for unsigned requests: Accept followed by the five device headers.
     */
    public static Header[] getCommonHeaders() {
        List<Header> headerList = createBaseHeaderList();
        addDeviceHeaders(headerList);
        return headerList.toArray(new Header[headerList.size()]);
    }

    public static Header[] getSignedHeaders(MicoRequestParams json) {
        List<Header> headerList = createBaseHeaderList();
        headerList.add(new BasicHeader("uid", getUid()));
        // The sign value must be computed first because encryption wraps it. md5 is taken over the
        // same paramSignature, so all three describe one parameter set. The params must be fully
        // filled before this call, since later changes are not reflected in these headers.
        String paramSignature = json.getParamSignature();
        String sign = SercureUtils.hmacSha1Sign(paramSignature, getSecretKey());
        String encryption = Crypto.encrypt(MimiApplication.getContext(), sign);
        String md5 = SercureUtils.md5Of(paramSignature);
        headerList.add(new BasicHeader("sign", sign));
        headerList.add(new BasicHeader("encryption", encryption));
        headerList.add(new BasicHeader("md5", md5));
        headerList.add(new BasicHeader("language", LangPref.getCurrentLanguage()));
        addDeviceHeaders(headerList);
        return headerList.toArray(new Header[headerList.size()]);
    }

    /**
     * Matches getSignedHeaders except that the params' nonce is also given to Crypto.encrypt, so
     * only the encryption header depends on the nonce; sign and md5 are computed the same way.
     */
    public static Header[] getNonceSignedHeaders(MicoRequestParams json) {
        List<Header> headerList = createBaseHeaderList();
        headerList.add(new BasicHeader("uid", getUid()));
        String paramSignature = json.getParamSignature();
        String sign = SercureUtils.hmacSha1Sign(paramSignature, getSecretKey());
        String nonce = json.getNonce();
        String encryption = Crypto.encrypt(MimiApplication.getContext(), sign, nonce);
        String md5 = SercureUtils.md5Of(paramSignature);
        headerList.add(new BasicHeader("sign", sign));
        headerList.add(new BasicHeader("encryption", encryption));
        headerList.add(new BasicHeader("md5", md5));
        headerList.add(new BasicHeader("language", LangPref.getCurrentLanguage()));
        addDeviceHeaders(headerList);
        return headerList.toArray(new Header[headerList.size()]);
    }

    /**
     * Sends no uid or sign. Instead the md5 of the parameter signature is itself encrypted, and
     * keep-alive is added, plus the channel when one is found.
     */
    public static Header[] getHttpsHeaders(MicoRequestParams json) {
        List<Header> headerList = createBaseHeaderList();
        headerList.add(new BasicHeader("Connection", "keep-alive"));
        //网络请求
        String md5 = SercureUtils.md5Of(json.getParamSignature());
        String encryption = Crypto.encrypt(MimiApplication.getContext(), md5);
        headerList.add(new BasicHeader("md5", md5));
        headerList.add(new BasicHeader("encryption", encryption));

        String ch = getChannel(MimiApplication.getContext());
        // The ch header is added only when getChannel returns a non-empty value.
        if (!Utils.isEmptyString(ch)) {
            Ln.d("createApiHttpsHeader, channel = " + ch);
            headerList.add(new BasicHeader("ch", ch));
        }
        addDeviceHeaders(headerList);
        return headerList.toArray(new Header[headerList.size()]);
    }


    private static List<Header> createBaseHeaderList() {
        List<Header> headerList = new ArrayList<>();
        headerList.add(new BasicHeader("Accept", "application/json"));
        return headerList;
    }


    /**
     * Appends locale, did, os, version and timezone, in that order. getV1Headers sets did, os and
     * version itself without this helper, so changes here do not reach it.
     */
    private static void addDeviceHeaders(List<Header> headerList) {
        headerList.add(new BasicHeader("locale", LangPref.getDeviceLocal()));
        headerList.add(new BasicHeader("did", getDeviceId()));
        headerList.add(new BasicHeader("os", getOsVersion()));
        headerList.add(new BasicHeader("version", getAppVersion()));
        headerList.add(new BasicHeader("timezone", String.valueOf(TimeZoneType.getDeviceTimeZoneCode())));
    }


    public static String getDeviceId() {
        // ANDROID_ID is read from the application context's content resolver only while the cached
        // value counts as empty, so an empty result is looked up again on the next call.
        if (Utils.isEmptyString(deviceId)) {
            deviceId = Settings.Secure.getString(MimiApplication.getInstance().getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    public static String getOsVersion() {
        if (Utils.isEmptyString(osVersion)) {
            // For example, release 13 on model ABC-1 gives "android-13-ABC-1"; the string is built
            // once and then reused.
            osVersion = "android-" + Build.VERSION.RELEASE + "-" + Build.MODEL;
        }
        return osVersion;
    }

    public static String getAppVersion() {
        // Returns a fixed version string; the empty check matters only on the first call.
        if (Utils.isEmptyString(appVersion)) {
            appVersion = "vc-168-vn-3.9.5.2";
        }
        return appVersion;
    }

    public static String getUid() {
        // The uid is read from UserPref on every call and is not cached. A stored uid of 0 is
        // reported as "10000", and any other value as its decimal string.
        long uid = UserPref.getUID();
        if (Utils.isZeroLong(uid)) {
            uid = 10000;
        }
        return String.valueOf(uid);
    }

    private static String getSecretKey() {
        String secretKey = UserPref.getSecretKey();
        if (Utils.isEmptyString(secretKey)) {
            secretKey = "secretKey";
        }
        return secretKey;
    }


    /*
     * 获取当前程序的渠道号
     */
    public static String getChannel(Context context){
        // Reads the channel from the app's manifest meta-data. Bundle.getString returns null for
        // an absent key, and callers treat that as no channel through Utils.isEmptyString.
        String channel_tag = "";

        try{
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel_tag= applicationInfo.metaData.getString("UMENG_CHANNEL_N");
        }catch (PackageManager.NameNotFoundException e){
            Ln.e(e);
            // This fixed label is used only when the package itself cannot be found.
            channel_tag = "Google Play";
        }

        return channel_tag;
    }


    /**
     * A separate header set that adds the fixed v=1 and t=2 headers and the device fields one by
     * one, with no locale, timezone, uid or signature; ch is included only when non-empty.
     */
    static Header[] getV1Headers() {
        List<Header> headerList = createBaseHeaderList();
        headerList.add(new BasicHeader("v", "1"));
        headerList.add(new BasicHeader("did", getDeviceId()));
        headerList.add(new BasicHeader("os", getOsVersion()));
        headerList.add(new BasicHeader("version", getAppVersion()));
        headerList.add(new BasicHeader("t", String.valueOf(2)));
        String ch = getChannel(MimiApplication.getContext());
        if (!Utils.isEmptyString(ch)) {
            headerList.add(new BasicHeader("ch", ch));
        }

        return headerList.toArray(new Header[headerList.size()]);
    }

    /**
     * Sends only Accept and sessionId; the session id is read from NetSecurityUtils on each call.
     */
    static Header[] getSessionHeaders() {
        List<Header> headerList = createBaseHeaderList();
        headerList.add(new BasicHeader("sessionId", NetSecurityUtils.getSessionId()));
        return headerList.toArray(new Header[headerList.size()]);
    }

    /**
     * Like getSessionHeaders, plus language, locale and timezone. Language comes from
     * LangPref.getCurrentLanguage and locale from getDeviceLocal, so the two can differ.
     */
    static Header[]  getSessionLocaleHeaders(){
        List<Header> headerList = createBaseHeaderList();
        headerList.add(new BasicHeader("sessionId", NetSecurityUtils.getSessionId()));
        headerList.add(new BasicHeader("language", LangPref.getCurrentLanguage()));
        headerList.add(new BasicHeader("locale", LangPref.getDeviceLocal()));
        headerList.add(new BasicHeader("timezone", String.valueOf(TimeZoneType.getDeviceTimeZoneCode())));
        return headerList.toArray(new Header[headerList.size()]);
    }

    /**
     * Loads a PKCS12 store from the raw server resource and uses it as the trust store for the
     * client's SSL socket factory, with strict hostname checking.
     */
    public static void configureSsl(AsyncHttpClient client) {
        KeyStore trusted = null;
        try {
            trusted = KeyStore.getInstance("PKCS12");
            InputStream in = MimiApplication.getContext().getResources().openRawResource(R.raw.server);
            try {
                trusted.load(in, "123456".toCharArray());
            } finally {
                in.close();
            }
            SSLSocketFactory factory = new SSLSocketFactory(trusted);
            factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(factory);
        } catch (Exception e) {
            Ln.e(e);
        }
    }


}
