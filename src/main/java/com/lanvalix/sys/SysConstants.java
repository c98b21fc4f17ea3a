/*
 * Holds service URLs and JSON paths as public, mutable static strings and builds API URLs from a
 * host, a fixed "/api" prefix and a path from the caller. Its language checks read the stored
 * language preference. Loading the class runs the static block, which adds several original-image
 * URLs to SpecialFidConstants.specialFids through FileConstants.getImageUrl. That call also reads
 * and caches the screen size class in FileConstants.
 */
package com.lanvalix.sys;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.constants.SpecialFidConstants;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.setting.ui.LanguageUtil;

import java.util.Locale;

public class SysConstants {

    static {
        // ORIGIN_IMAGE selects the image host, whose name has no "thumbnail" in it, so each entry
        // is that host followed by the id as written here.
        SpecialFidConstants.specialFids.add(FileConstants.getImageUrl("mico-vip-give.png", ImageSourceType.ORIGIN_IMAGE));
        SpecialFidConstants.specialFids.add(FileConstants.getImageUrl("409562460394987528", ImageSourceType.ORIGIN_IMAGE));
        SpecialFidConstants.specialFids.add(FileConstants.getImageUrl("409562461417349128", ImageSourceType.ORIGIN_IMAGE));
        SpecialFidConstants.specialFids.add(FileConstants.getImageUrl("456161891655802888", ImageSourceType.ORIGIN_IMAGE));
        SpecialFidConstants.specialFids.add(FileConstants.getImageUrl("mico_profile_default_bg.png",ImageSourceType.ORIGIN_IMAGE));
    }

    public static String stickerBaseUrl = "http://www.service.example/sticker/";
	
	public static String stickerListPath = "/sticker-list-v3.json";
	
	public static String stickerRecommendPath = "/sticker-recommend.json";
	
	/**
	 * 默认的sticker base url
	 */
    public static String stickerBackupBaseUrl = "http://www.service.example/sticker/";

	/**
	 * 默认的 domain
	 */
	public static String endpointUrl = "http://www.service.example/endpoint.json";
	
	/**
	 * Domain
	 */
	public static String newEndpointUrl = "http://www.service.example/new_endpoint.json";

	/**
	 * terms api
	 */
    public static String termsUrl = "http://www.service.example/terms/";

	/**
	 * terms manager api
	 */
    public static String termsManagerUrl = "http://www.service.example/terms/manager/";
	
	/**
	 * payvip api
	 */
    public static String payVipPath = "/payvip.json";
	
	/**
	 * paycoin api
	 */
    public static String payCoinPath = "/paycoin.json";

    /**
     * mico pro payvip api
     */
    public static String payVipProPath = "/payvip-pro.json";

    /**
     * mico pro paycoin api
     */
    public static String payCoinProPath = "/paycoin-pro.json";
	
	/**
	 * coin api
	 */
    public static String coinPath = "/coin.json";

    /**
     * mico pro coin api
     */
    public static String coinProPath = "/coin-pro.json";

	/**
	 * user roaming api
	 */
    public static String userRoamPath = "/userroam.json";

    public static String frequencyPath = "/frequency.json";
	
	private  static String apiHost = "api.service.example";
	private  static String apiHostSecure = "api.service.example:443";

	private  static String sandboxHost = "sandbox.service.example:80";
	private  static String sandboxHostSecure = "sandbox.service.example:443";
	
	public static String getHttpsApiUrl(String path) {
        String httpsApiUrl = buildHttpsUrl(getApiHost(true), "/api", path);
        Ln.d("createApiHttpsUrl:" + httpsApiUrl);
		return httpsApiUrl;
	}
	
    public static String getApiUrl(String path) {
        String apiUrl = buildHttpUrl(getApiHost(false), "/api", path);
        Ln.d("apiUrl:" + apiUrl);
        return apiUrl;
    }
	  
	public static String getApiHost(boolean isHttps) {
		return isHttps ? apiHostSecure : apiHost;
	}
	
	/**
	 * Changes only the plain host that getApiUrl reads, so getHttpsApiUrl keeps building on
	 * apiHostSecure. The same value is also written to sandboxHost.
	 */
	public static void setApiHost(String apiHost) {
		sandboxHost = apiHost;
		SysConstants.apiHost = apiHost;
	}
	
	private static String buildHttpUrl(String host, String prefix, String path){
		return "http://" + host + prefix + path;
	}
	
	private static String buildHttpsUrl(String host, String prefix, String path){
		return "https://" + host + prefix + path;
	}


	public static String googlePlayUrl = "https://play.google.com/store/apps/details?id=";
	public static String facebookUrl = "http://www.facebook.com/exampleapp";

    /**
     * For "zh", the default locale string, such as "zh_CN" or "zh_TW", replaces the bare code so
     * the lookup can match a regional entry. Any other code is looked up as stored.
     */
    public static String getEmojiUri2(){
		String lang = LangPref.getCurrentLanguage();

        if (lang.equals("zh")) {
           lang = Locale.getDefault().toString();
		}

		final LanguageUtil.Language language = LanguageUtil.Language.getLanguageByLocale(lang);

		return language.getEmojiUri();
	}

	/**
	 * The constant is on the left, so a null stored language gives false instead of throwing.
	 */
	public static boolean isArabic(){
		return "ar".equalsIgnoreCase(LangPref.getCurrentLanguage());
    }


    public static boolean isRussian(){
        return "ru".equalsIgnoreCase(LangPref.getCurrentLanguage());
    }

	/**
	 * The "zh_TW" exclusion is an exact, case-sensitive match, applied only after LanguageUtil
	 * accepts the code.
	 */
	public static boolean isSupportedLanguage(){
		String language = LangPref.getCurrentLanguage();
		return LanguageUtil.checkLanguage(language) && !"zh_TW".equals(language);
    }

}
