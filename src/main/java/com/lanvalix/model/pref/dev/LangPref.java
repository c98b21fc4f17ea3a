/*
 * Works out language and locale strings from a saved user choice and the device's default Locale.
 * The saved value "auto", which is also the default, means follow the device; any other saved
 * value overrides the device in getCurrentLanguage and getFacebookLocal. Chinese locales are
 * reduced to zh_CN or zh_TW. getDeviceLanguage caches the device language code in a static field,
 * and isNeedTranslate compares a given language with that cached code.
 */
package com.lanvalix.model.pref.dev;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.DevicePref;

import java.util.Locale;

public class LangPref extends DevicePref {
    /**
     * The key is the fixed string "locale_" with no suffix, so the device holds a single language
     * choice.
     */
    private static final String TAG_LANGUAGE = "locale_";
    public final static String DEFAULT_LOCALE = "auto"; // 自动的

    /**
     * 保存语言标示 <br>
     * 格式language_country,
     * language国家标示(如zn中文,en英文,jp日文),country(zn,hk,tw,en),<br>
     * 如英国表示为en_GB
     *
     * @param lanInf
     */
    public static void saveLanguage(String lanInf) {
        saveString(TAG_LANGUAGE, lanInf);
    }

    public static String getLanguage() {

        return getString(TAG_LANGUAGE, DEFAULT_LOCALE);

    }

    /**
     * 此处应该返回手机语言 只返回追加了区域的语言 如：zh_CN, 简体中文 zh_TW，繁体中文（包括台湾,香港,澳门）
     *
     * @return
     */
    public static String getDeviceLocal() {
        String result = Locale.getDefault().toString();
        // Locales without "zh" are returned unchanged as Locale.toString, such as "en_US"; the
        // branch only adds a log line.
        if (Utils.isEmptyString(result) || !result.contains("zh")) {
            Ln.d("getDeviceLocal:" + result);
        } else {
            String mLocale = Locale.getDefault().toString();
            // Any Chinese locale other than zh_CN, such as zh_HK or a bare zh, is reported as
            // zh_TW. The comparison ignores case.
            if (Utils.isEmptyString(mLocale) || !"zh_CN".equalsIgnoreCase(mLocale)) {
                mLocale = "zh_TW";
                result = mLocale;
            } else {
                result = "zh_CN";
            }
        }

        return result;
    }

    public static String getCurrentLanguage() {
        String language = "en";
        String result;
        try {
            language = getLanguage();
            result = Locale.getDefault().toString();
            // Here "zh_" requires a region, so a bare "zh" locale falls to the else branch and
            // yields "zh". For example, zh_HK gives zh_TW and en_US gives "en".
            if (result.contains("zh_")) {
                if (!"zh_CN".equals(result)) {
                    result = "zh_TW";
                }

            } else {

                result = Locale.getDefault().getLanguage();
            }
            // A saved non-auto language replaces the device-derived result completely.
            if (!DEFAULT_LOCALE.equals(language)) {
                result = language;
            }
        } catch (Exception e) {
            // On any exception the saved language is returned, or "en" if getLanguage itself
            // threw.
            result = language;
        }

        return result;
    }

    private static String currentLanguage;

    /**
     * 获取设备当前语言 zh en jp ko 等
     *
     * @return
     */
    public static String getDeviceLanguage() {
        // The code is looked up once. If the lookup throws, the field stays empty, null is
        // returned, and the next call tries again.
        if (Utils.isEmptyString(currentLanguage)) {
            try {
                currentLanguage = Locale.getDefault().getLanguage();
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
        return currentLanguage;

    }

    /**
     * 根据传入的语言标识判断是否需要翻译 <br>
     *
     * @param otherlanguage 语言类型，如 en, zh, zh_CN, zh_TW
     * @return
     */
    public static boolean isNeedTranslate(String otherlanguage) {
        String devLanguage = getDeviceLanguage();
        boolean needTrans = false;
        if (Utils.isEmptyString(otherlanguage) || Utils.isEmptyString(devLanguage)) {
            return false;
        }

        String language;
        // Only the part before the first underscore is compared, so "zh_TW" against device "zh"
        // gives false. The length check covers input made only of underscores, where split returns
        // no elements.
        if (otherlanguage.contains("_")) {
            String[] items = otherlanguage.split("_");
            if (items.length > 0) {
                language = items[0];
            } else {
                language = otherlanguage;
            }
        } else {
            language = otherlanguage;
        }
        Ln.d("isNeedTranslate:" + "oth:" + language + ",dev:" + devLanguage + ",lang:" + otherlanguage);
        // Case is ignored, so "EN" matches device "en".
        needTrans = !devLanguage.equalsIgnoreCase(language);

        return needTrans;
    }

    /**
     * Facebook分享的locale 语言
     *
     * @return
     */
    public static String getFacebookLocal() {
        String result = getLanguage();
        // Only a null or "auto" saved value defers to the device. For example, device zh_CN gives
        // "zh_CN", zh_HK gives "zh_TW", and fr_FR gives "fr".
        if (Utils.isNull(result) || DEFAULT_LOCALE.equals(result)) {
            result = Locale.getDefault().getLanguage();

            if ((Utils.isEmptyString(result) || !result.contains("zh"))) {
                Ln.d("getFacebookLocal:" + result);
            } else {
                String mLocale = Locale.getDefault().toString();
                if (Utils.isEmptyString(mLocale) || !"zh_CN".equalsIgnoreCase(mLocale)) {
                    mLocale = "zh_TW";
                    result = mLocale;
                } else {
                    result = "zh_CN";
                }
            }
        }
        return result;
    }

    public static String getDisplayLanguage(Locale locale) {
        String languageStr = "";
        try {
            String language = getCurrentLanguage();
            // Returns the name of the given locale's language, written in the current app
            // language. A tag like "en_" makes split yield one element, so index 1 throws; that is
            // caught and "" is returned.
            if (language.indexOf("_") > 0) {
                languageStr = locale.getDisplayLanguage(new Locale(language.split("_")[0], language.split("_")[1]));
            } else {
                languageStr = locale.getDisplayLanguage(new Locale(language));
            }
        } catch (Throwable e) {
            Ln.e(e);
        }

        return languageStr;
    }

    public static String getTranslateDisplayLanguage(String language) {
        String languageStr = "";
        try {
            if (language.indexOf("_") > 0) {
                // Builds a Locale from the tag and names that language in the current app
                // language. A null tag throws inside the try and yields "".
                languageStr = getDisplayLanguage(new Locale(language.split("_")[0], language.split("_")[1]));
            } else {
                languageStr = getDisplayLanguage(new Locale(language));
            }
        } catch (Throwable e) {
            Ln.e(e);
        }

        return languageStr;
    }

}
