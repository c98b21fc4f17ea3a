/*
 * Adds typed helpers to the async-http RequestParams. The put helpers for strings and doubles
 * URL-encode the value before storing it, while the add helpers store the plain string form.
 * getParamSignature stamps a new nonce into the string params and signs them. rebuildUrlParams
 * folds all string and object params into one form-encoded body, encrypts it with the shared key,
 * Base64-encodes it, and leaves "content" as the only string or object param.
 */
package com.lanvalix.net.utils;

import com.loopj.android.http.RequestParams;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.common.util.Base64;
import com.lanvalix.common.util.Crypto;
import com.lanvalix.common.util.ParamsUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.RestClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MicoRequestParams extends RequestParams {

    public void putString(String key, String value) {
        putEncoded(key, value);
    }

    /**
     * If the encoding throws, the exception is logged and the key is not added.
     */
    private void putEncoded(String key, String value) {
        try {
            super.put(key, URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Ln.e(e);
        }
    }

    public void putInt(String key, int value) {
        super.put(key, value);
    }

    public void putLong(String key, long value) {
        super.put(key, value);
    }

    /**
     * A null value is stored as the text "null", because String.valueOf is used.
     */
    public void putDouble(String key, Double value) {
        putString(key, String.valueOf(value));

    }

    public void addParam(String key, String value) {
        super.put(key, value);
    }

    public void putStream(String key, InputStream inputStream, String filename, String contentType) {
        super.put(key, inputStream, filename, contentType, autoCloseInputStreams);
    }

    public void putFile(String key, File file, String contentType) throws FileNotFoundException {
        super.put(key, file, contentType);
    }

    /**
     * Holds whatever getParamSignature last stamped, or null if it has not run and no "nonce" was
     * added.
     */
    public String getNonce() {
        return urlParams.get("nonce");
    }

    /**
     * The nonce is the current millisecond time followed by a shared request counter, so two calls
     * in the same millisecond still differ: time 1000 and counter 7 give "10007". Each call
     * replaces the previous nonce and advances the counter.
     */
    public String getParamSignature() {
        //参数签名的时候，再加nonce
        String nonce = "" + System.currentTimeMillis() + RestClient.INSTANCE.requestSeq.getAndIncrement();
        urlParams.put("nonce", nonce);
        return ParamsUtils.getParamSignature(urlParams);
    }

    public void addString(String key, String value) {
        super.put(key, value);
    }

    public void addInt(String key, int value) {
        addString(key, String.valueOf(value));
    }

    public void addLong(String key, long value) {
        addString(key, String.valueOf(value));
    }

    public void addDouble(String key, Double value) {
        addString(key, String.valueOf(value));
    }

    /**
     * Object params are converted with String.valueOf, and on a duplicate key they overwrite the
     * string param. Pair order follows HashMap iteration and is not fixed. Values from putString
     * end up encoded twice: "x y" is stored as "x+y" and becomes "x%2By" in the body. File and
     * stream params are not touched.
     */
    public void rebuildUrlParams() {
        Map<String, String> originParams = new HashMap<String, String>();
        for (Map.Entry<String, String> strPara : urlParams.entrySet()) {
            originParams.put(strPara.getKey(), strPara.getValue());
        }
        for (Map.Entry<String, Object> strPara : urlParamsWithObjects.entrySet()) {
            originParams.put(strPara.getKey(), String.valueOf(strPara.getValue()));
        }

        if (Utils.isZero(originParams.size())) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : originParams.entrySet()) {
            if (stringBuilder.length() > 0)
                stringBuilder.append("&");
            try {
                stringBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Ln.e(e);
            }
        }

        String reqBody = stringBuilder.toString();
        try {
            byte[] reqBodyByteArr = Crypto.encrypt(MimiApplication.getContext(), reqBody.getBytes("UTF-8"), NetSecurityUtils.getSharedKeyBytes());
            String cryptBody = Base64.encodeBase64String(reqBodyByteArr);
            // The params are cleared only after encryption succeeds, so a failure leaves them
            // unencrypted and unchanged.
            urlParams.clear();
            urlParamsWithObjects.clear();
            urlParams.put("content", cryptBody);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }


}
