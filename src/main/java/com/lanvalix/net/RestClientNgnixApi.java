/*
 * Builds request URLs for sticker data, VIP and coin pay data, server lists and an APK link, and
 * passes each URL with a response handler to RestClient.httpNgnix; every method is static and
 * returns nothing. Most URLs join a SysConstants base URL, SysConstants.getEmojiUri2() and a path.
 * The server-list calls use fixed endpoint URLs, and the APK call derives its URL from the user's
 * language. Three methods switch to a pro path when PackUtils reports PACK_MICO_PRO; any other
 * pack type, including a null one, keeps the default path.
 */
package com.lanvalix.net;

import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.net.handler.ApkCheckByClickHandler;
import com.lanvalix.net.handler.ApkCheckHandler;
import com.lanvalix.net.handler.CoinHandler;
import com.lanvalix.net.handler.GiftPayDataHandler;
import com.lanvalix.net.handler.InstallStickerPackHandler;
import com.lanvalix.net.handler.NewSocketServerListHandler;
import com.lanvalix.net.handler.NioServerListHandler;
import com.lanvalix.net.handler.PasterPackHandler;
import com.lanvalix.net.handler.PasterPackInfosHandler;
import com.lanvalix.net.handler.PasterPackRecommendsHandler;
import com.lanvalix.net.handler.PayVipDataHandler;
import com.lanvalix.setting.ui.LanguageUtil;
import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.SysConstants;

import java.util.Locale;

public class RestClientNgnixApi {

	public static void getPasterPackInfos(Object th) {
		RestClient.httpNgnix(
				SysConstants.stickerBaseUrl + SysConstants.getEmojiUri2()
						+ SysConstants.stickerListPath,
				new PasterPackInfosHandler(th));
	}

	public static void getPayVipData(Object th) {
		// Starts from the default VIP path, and only a PACK_MICO_PRO build replaces it, so any
		// other pack type falls through to the default.
		String vipUrl = SysConstants.termsManagerUrl + SysConstants.getEmojiUri2() + SysConstants.payVipPath;
		PackUtils.PackType mPackType = PackUtils.getPackType();
		if (PackUtils.PackType.PACK_MICO_PRO == mPackType) {
			vipUrl = SysConstants.termsManagerUrl + SysConstants.getEmojiUri2() + SysConstants.payVipProPath;
		}
		RestClient.httpNgnix(vipUrl, new PayVipDataHandler(th));
	}
	
	public static void getCoinData(Object th) {
		// Unlike the VIP and gift URLs, the coin URL is built on termsUrl and has no
		// getEmojiUri2() segment.
		String coinUrl = SysConstants.termsUrl + SysConstants.coinPath;
		PackUtils.PackType mPackType = PackUtils.getPackType();
		if (PackUtils.PackType.PACK_MICO_PRO == mPackType) {
			coinUrl = SysConstants.termsUrl + SysConstants.coinProPath;
		}
		RestClient.httpNgnix(coinUrl, new CoinHandler(th));
	}

	public static void getPasterPackRecommends() {
		// The request is sent only when ReqLimitPref.canInvoke allows the key
		// REFRESH_STICKER_RECOMMEND with 1*60*60*1000 = 3,600,000 ms, which is one hour; otherwise
		// the call does nothing.
		if (ReqLimitPref.canInvoke("REFRESH_STICKER_RECOMMEND", 1 * 60 * 60 * 1000)) {
			RestClient.httpNgnix(SysConstants.stickerBaseUrl
					+ SysConstants.getEmojiUri2()
					+ SysConstants.stickerRecommendPath,
					new PasterPackRecommendsHandler());
		}
	}

	public static void getPasterPack(Object th, String packId) {
		// Uses the same URL as installStickerPack. For example, packId "12" gives the backup base,
		// then the emoji segment, then "/12.json"; the id is concatenated exactly as given.
		RestClient.httpNgnix(SysConstants.stickerBackupBaseUrl
				+ SysConstants.getEmojiUri2() + "/"+packId+".json",
                new PasterPackHandler(th));
	}

	public static void installStickerPack(String packId, boolean update) {
		RestClient.httpNgnix(SysConstants.stickerBackupBaseUrl
				+ SysConstants.getEmojiUri2() + "/" + packId + ".json",
				new InstallStickerPackHandler(packId,update));
	}

	public static void getNioServerList() {
		// The URL is read once, so the handler receives the exact URL that was requested.
		String endpointUrl = SysConstants.endpointUrl;
		RestClient.httpNgnix(endpointUrl,new NioServerListHandler(endpointUrl));
	}

	public static void getNewSocketServerList() {
		String newendpointUrl = SysConstants.newEndpointUrl;
		RestClient.httpNgnix(newendpointUrl,new NewSocketServerListHandler(newendpointUrl));
	}

	/**
	 * checkApk and checkApkByClick send the same request and differ only in the handler class.
	 */
	public static void checkApk(Object th) {
		requestApkUri(new ApkCheckHandler(th));
	}
	
	public static void checkApkByClick(Object th) {
		requestApkUri(new ApkCheckByClickHandler(th));
	}

	/**
	 * Precondition: getCurrentLanguage must not return null, because equals is called on it.
	 * getLanguageByLocale must also return a language, because getApkUri is called on the result.
	 */
	private static void requestApkUri(MimiHttpResponseHandler handler) {

	    String language = LangPref.getCurrentLanguage();
	    if(language.equals("zh")){//中文时使用系统区域设置
	    	// Locale.toString joins language and country with an underscore, so "zh" becomes, for
	    	// example, "zh_TW" and the lookup receives the regional form; other languages pass
	    	// through unchanged.
	    	language = Locale.getDefault().toString();
	    }
		
		LanguageUtil.Language lang = LanguageUtil.Language.getLanguageByLocale(language);
		String url = lang.getApkUri();
		
		RestClient.httpNgnix(url, handler);
	}
	
	public static void getGiftPayData(Object th) {
		// Makes the same default-or-pro choice as getPayVipData, using the pay-coin paths.
		String giftPayUrl = SysConstants.termsManagerUrl + SysConstants.getEmojiUri2() + SysConstants.payCoinPath;
		PackUtils.PackType mPackType = PackUtils.getPackType();
		if (PackUtils.PackType.PACK_MICO_PRO == mPackType) {
			giftPayUrl = SysConstants.termsManagerUrl + SysConstants.getEmojiUri2() + SysConstants.payCoinProPath;
		}
		RestClient.httpNgnix(giftPayUrl, new GiftPayDataHandler(th));
	}
}
