/*
 * Carries what a client sends in a handshake: token, random number, timestamp, device id, OS, app
 * version, language and digest. Values are gathered with the chained setters of the nested Build,
 * usually obtained from newBuild(). build() then copies them field by field into a HandShakeInfo.
 * Afterwards applyInfo can still replace the token or language, selected by TOKEN_TAG or LANG_TAG.
 */
package com.lanvalix.model.vo.newmsg;

import android.text.TextUtils;

/**
 * 类描述：握手信息
 */
public class HandShakeInfo {
    public static final String TOKEN_TAG = "com.micous.token";
    public static final String LANG_TAG = "com.micous.lang";

    /**
     * Defaults are empty strings, zeros, a null digest and language "zh_CN", so any setter not
     * called leaves these values in the built object.
     */
    public static class Build {
        public String token = "";
        public int random = 0;
        public long timestamp = 0;
        public String deviceId = "";
        public String os = "";
        public String appVersion = "";
        public String lang = "zh_CN";
        /**
         * The digest array is kept by reference here and in the HandShakeInfo constructor. Later
         * changes to the caller's array are visible in both.
         */
        public byte[] digest = null;

        public Build setToken(String token) {
            this.token = token;
            return this;
        }

        public Build setRandom(int random) {
            this.random = random;
            return this;
        }

        public Build setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Build setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Build setOs(String os) {
            this.os = os;
            return this;
        }

        public Build setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Build setLang(String lang) {
            this.lang = lang;
            return this;
        }

        public Build setDigest(byte[] digest) {
            this.digest = digest;
            return this;
        }

        public HandShakeInfo build() {
            return new HandShakeInfo(this);
        }
    }

    /**
     * 用户令牌
     */
    public String token;
    /**
     * 客户端生成的随机数
     */
    public int random;
    /**
     * 客户端握手时的时间戳
     */
    public long timestamp;
    /**
     * 客户端的设备ID
     */
    public String deviceId;
    /**
     * 客户端运行的OS
     */
    public String os;
    /**
     * 客户端的APP版本
     */
    public String appVersion;
    /**
     * 客户使用的语言，如zh_CN
     */
    public String lang;
    /**
     * 握手信息的digest
     */
    public byte[] digest;

    /**
     * Returns without change on an empty infoType or null info, and ignores any tag other than the
     * two constants. For either tag, info must be a String, or the cast throws ClassCastException.
     */
    public void applyInfo(String infoType, Object info){
        if(TextUtils.isEmpty(infoType) || info == null){
            return;
        }
        if(TOKEN_TAG.equals(infoType)){
            this.token = (String) info;
        }else if(LANG_TAG.equals(infoType)){
            this.lang = (String) info;
        }
    }

    /**
     * Primitive fields and string references are copied at build time, so setters called on the
     * builder afterwards do not affect this instance; the digest array is shared.
     */
    public HandShakeInfo(Build builder) {
        this.token = builder.token;
        this.random = builder.random;
        this.timestamp = builder.timestamp;
        this.deviceId = builder.deviceId;
        this.os = builder.os;
        this.appVersion = builder.appVersion;
        this.lang = builder.lang;
        this.digest = builder.digest;
    }

    @Override
    public String toString() {
        return "HandShakeInfo{" +
                "token='" + token + '\'' +
                ", random=" + random +
                ", timestamp=" + timestamp +
                ", deviceId='" + deviceId + '\'' +
                ", os='" + os + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", lang='" + lang + '\'' +
                ", digest='" + digest + '\'' +
                '}';
    }

    public static Build newBuild() {
        return new Build();
    }
}
