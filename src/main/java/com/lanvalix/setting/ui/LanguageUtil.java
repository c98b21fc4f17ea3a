package com.lanvalix.setting.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.sys.SysConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app's languages (those it ships strings for), applying the chosen one, and the
 * language-dependent links and images.
 */
public class LanguageUtil {

    public static boolean languageChanged = false;

    public static boolean needSubFollow = true;

    public enum Language {
        ZH_CN("zh_CN", "简体中文"),
        ZH_TW("zh_TW", "繁體中文"),
        EN("en", "English");

        private final String locale;
        private final String name;

        Language(String locale, String name) {
            this.locale = locale;
            this.name = name;
        }

        public String getLocale() {
            return locale;
        }

        public String getName() {
            return name;
        }

        public String getEmojiUri() {
            return locale;
        }

        public String getApkUri() {
            return SysConstants.termsUrl + getEmojiUri() + "/apk.json";
        }

        /**
         * Exact code first, then by language part; other Chinese regions give zh_TW, anything
         * unknown gives English.
         */
        public static Language getLanguageByLocale(String locale) {
            for (Language l : values()) {
                if (l.locale.equals(locale)) {
                    return l;
                }
            }
            String lang = locale.split("_")[0];
            if ("zh".equals(lang)) {
                return ZH_TW;
            }
            for (Language l : values()) {
                if (l.locale.equals(lang)) {
                    return l;
                }
            }
            return EN;
        }

        public static String getWelcomeImage() {
            return "mico-welcome-" + current().getEmojiUri() + ".png";
        }

        public static String getHelpCenterImage() {
            return "mico-help-center-" + current().getEmojiUri() + ".png";
        }
    }

    private static Language current() {
        String language = LangPref.getCurrentLanguage();
        if (language.equals("zh")) {
            language = Locale.getDefault().toString();
        }
        return Language.getLanguageByLocale(language);
    }

    /**
     * Saves the code and sets it on the context's resources and as the default locale; "auto"
     * follows the device.
     */
    public static void applyLanguage(String locale, Context context) {
        Locale target;
        if (LangPref.DEFAULT_LOCALE.equals(locale)) {
            target = Resources.getSystem().getConfiguration().locale;
        } else if ("zh_CN".equals(locale)) {
            target = Locale.SIMPLIFIED_CHINESE;
        } else if ("zh_TW".equals(locale)) {
            target = Locale.TRADITIONAL_CHINESE;
        } else {
            target = new Locale(locale);
        }
        LangPref.saveLanguage(locale);
        Locale.setDefault(target);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = target;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * True for Chinese codes (zh, zh_CN, zh_TW, ...).
     */
    public static boolean checkLanguage(String language) {
        return language.startsWith("zh");
    }

    public static String getHelpCenterUrl() {
        return SysConstants.termsUrl + current().getEmojiUri() + "/help-center.html";
    }

    public static String getHelpCenterBody() {
        return getHelpCenterUrl();
    }

    public static String getHelpCenterDesc() {
        return getHelpCenterUrl();
    }

    public static String getVipHelpUrl() {
        return SysConstants.termsUrl + current().getEmojiUri() + "/vip-help.html";
    }

    /**
     * Codes without region of the languages a user can speak or translate into (more than the
     * app's own languages), Chinese first, as a new list each call.
     */
    public static List<String> getLanguageCodes() {
        return new ArrayList<String>(Arrays.asList("zh", "en", "ar", "ru", "ja", "ko"));
    }

    public static int getSelection(String locale) {
        return Language.getLanguageByLocale(locale).ordinal();
    }
}
