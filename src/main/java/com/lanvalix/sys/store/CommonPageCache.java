/*
 * Reads server JSON saved under string tags in the JsonCachePref store and turns it into models
 * for pay goods, roaming regions, stickers, gifts, a native ad, subscriptions and say-hi data.
 * Callers first store raw JSON with saveCache under one of the public tags, and the getters parse
 * it later. The VIP, coin and roaming getters fall back to JSON bundled in assets when the cache
 * is empty or fails to parse, and the pay files differ for the pro package. Most getters log parse
 * errors and return an empty list, null or false instead of throwing.
 */
package com.lanvalix.sys.store;

import com.lanvalix.MimiApplication;
import com.lanvalix.advert.richad.RichNativeAd;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.FileUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.StickerDataInfo;
import com.lanvalix.model.pref.json.JsonCachePref;
import com.lanvalix.model.service.StickerModelConvert;
import com.lanvalix.model.vo.info.DisFunc;
import com.lanvalix.model.vo.pay.GiftCenter;
import com.lanvalix.model.vo.pay.GiftPayModel;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.AssistModelConvert;
import com.lanvalix.net.utils.GiftModelConvert;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.pay.utils.PayVipModel;
import com.lanvalix.roam.utils.UserRoamData;
import com.lanvalix.sys.PackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonPageCache extends JsonCachePref {

	/**
	 * These tag values are the keys passed to saveJsonCache and getJsonCache, so data saved under
	 * one tag is only found by a getter reading that same tag.
	 */
	public static String userRoamTag = "TAG_USER_ROAM";
	public static String managerTag = "TAG_MANAGER";
	public static String loadingTag = "TAG_LOADING";

	public static String googlePayVipTag = "TAG_GOOGLE_PAY_VIP";
	public static String googlePayCoinTag = "TAG_GOOGLE_PAY_COIN";

	public static String stickerTag = "TAG_STICKER";
	public static String coinTag = "TAG_COIN";

	public static String giftCenterTag = "TAG_GIFT_CENTER";

	public static String richNativeAdTag = "TAG_MICO_RICH_NATIVE_AD";

	public static String subListTag = "TAG_SUB_LIST";

	public static String sayHiSettingTag = "TAG_SAY_HI_SETTING";
	public static String sayHiTemplatesTag = "TAG_SAY_HI_TEMPLATES";

	/**
	 * The value is stored as given without validation, so malformed JSON only shows up when a
	 * getter later parses it.
	 */
	public static void saveCache(String saveTag, String value) {
		saveJsonCache(saveTag, value);
	}

	public static List<PayVipModel> getPayVipList() {
		String googlePayVipJson = getJsonCache(googlePayVipTag);

		// Starting from an empty list means a missing cache still reaches the asset fallback below
		// instead of returning null.
		List<PayVipModel> payList = new ArrayList<PayVipModel>();

		try {
			if (!Utils.isEmptyString(googlePayVipJson)) {
				payList = AssistModelConvert.parseVipGoods(new JsonWrapper(googlePayVipJson));
			}
		} catch (Throwable e) {
			Ln.e(e);
		}

		// Fallback order is cached server JSON first, then payvip.json, or payvip-pro.json in the
		// pro package. If both fail, the empty list or the last parse result is returned.
		if (Utils.isEmptyCollection(payList)) {
			try {
				String jsonName = "payvip.json";
				if (PackUtils.isMicoPro()) {
					jsonName = "payvip-pro.json";
				}
				String json = FileUtils.getFromAssets(MimiApplication.getContext(), jsonName);
				if (!Utils.isEmptyString(json)) {
					payList = AssistModelConvert.parseVipGoods(new JsonWrapper(json));
				}
			} catch (Throwable e) {
				Ln.e(e);
			}
		}

		return payList;
	}

	public static List<DisFunc> getDiscoveryList() {
		try {
			// Reads only the bundled asset and never the preference cache; returns null when the
			// asset is empty or parsing fails.
			String json = FileUtils.getFromAssets(MimiApplication.getContext(), "discovery.json");
			if (!Utils.isEmptyString(json)) {
				return AssistModelConvert.parseDisFuncs(new JsonWrapper(json));
			}
		} catch (Throwable e) {
			Ln.e(e);
		}

		return null;
	}

	public static List<UserRoamData> getUserRoamList() {
		String roamListJson = getJsonCache(userRoamTag);

		// Unlike the pay lists this starts as null, so null comes back when neither the cache nor
		// userroam.json yields regions.
		List<UserRoamData> roamDatas = null;

		if (!Utils.isEmptyString(roamListJson)) {
			try {
				roamDatas = AssistModelConvert.parseRoamRegions(new JsonWrapper(roamListJson));
			} catch (Throwable e) {
				Ln.e(e);
			}
		}

		if (Utils.isEmptyCollection(roamDatas)) {
			try {
				String json = FileUtils.getFromAssets(MimiApplication.getContext(), "userroam.json");
				if (!Utils.isEmptyString(json)) {
					roamDatas = AssistModelConvert.parseRoamRegions(new JsonWrapper(json));
				}
			} catch (Throwable e) {
				Ln.e(e);
			}
		}

		return roamDatas;
	}

	public static StickerDataInfo getStickerData() {
		String json = getJsonCache(stickerTag);
		if (!Utils.isEmptyString(json)) {
			// There is no try/catch here, so a parse exception reaches the caller, unlike in the
			// other getters.
			return StickerModelConvert.parseStickerItems(new JsonWrapper(json));
		}
		return null;
	}

	public static List<GiftPayModel> getPayCoinList() {
		String googlePayCoinJson = getJsonCache(googlePayCoinTag);

		List<GiftPayModel> naGifts = new ArrayList<GiftPayModel>();
		try {
			if (!Utils.isEmptyString(googlePayCoinJson)) {
				naGifts = AssistModelConvert.parseGiftGoods(new JsonWrapper(googlePayCoinJson));
			}
		} catch (Throwable e) {
			Ln.e(e);
		}

		// Same cache-then-asset fallback as getPayVipList, using paycoin.json or paycoin-pro.json.
		if (Utils.isEmptyCollection(naGifts)) {
			try {
				String jsonName = "paycoin.json";
				if (PackUtils.isMicoPro()) {
					jsonName = "paycoin-pro.json";
				}
				String paycoinJson = FileUtils.getFromAssets(MimiApplication.getContext(), jsonName);
				if (!Utils.isEmptyString(paycoinJson)) {
					naGifts = AssistModelConvert.parseGiftGoods(new JsonWrapper(paycoinJson));
				}
			} catch (Throwable e) {
				Ln.e(e);
			}
		}
		return naGifts;
	}

	public static List<GiftCenter.GiftGroup> getGiftGroups() {
		String json = getJsonCache(giftCenterTag);

		List<GiftCenter.GiftGroup> naGroups = new ArrayList<GiftCenter.GiftGroup>();

		try {
			if (!Utils.isEmptyString(json)) {
				GiftCenter naCenter = GiftModelConvert.parseGiftCenter(new JsonWrapper(json));
				// Only a non-null center with at least one group adds anything. The returned list
				// is created above and never replaced, so it is always non-null and is empty on
				// any failure.
				if (!Utils.isNull(naCenter) && !Utils.isEmptyCollection(naCenter.giftGroups)) {
					naGroups.addAll(naCenter.giftGroups);
				}
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
		return naGroups;
	}

	public static String getManagerCache() {
		return getJsonCache(managerTag);
	}

	public static String getLoadingCache() {
		return getJsonCache(loadingTag);
	}

	/**
	 * Copies seven cached fields into the given ad and returns true only when all of them are
	 * non-empty. The fields are written before the check, so on false the ad may still hold partly
	 * filled values.
	 */
	public static boolean fillRichNativeAd(RichNativeAd ad) {
		boolean ret = false;
		try {
			String adJson = getJsonCache(richNativeAdTag);
			if (!Utils.isEmptyString(adJson)) {
				JsonWrapper adWrapper = new JsonWrapper(adJson);
				if (!Utils.isNull(adWrapper) && !adWrapper.isNull()) {
					ad.title = adWrapper.get("title");
					ad.body = adWrapper.get("desc");
					ad.imageUrl = adWrapper.get("image");
					ad.iconUrl = adWrapper.get("icon");
					ad.callToAction = adWrapper.get("btnText");
					ad.clickUrl = adWrapper.get("link");
					ad.clickId = adWrapper.get("clickId");

					// Example: cached JSON with every key except clickId leaves the other six
					// fields set but returns false.
					if (!Utils.isEmptyString(ad.title) && !Utils.isEmptyString(ad.body) && !Utils.isEmptyString(ad.imageUrl)
							&& !Utils.isEmptyString(ad.iconUrl) && !Utils.isEmptyString(ad.callToAction) && !Utils.isEmptyString(ad.clickId)
							&& !Utils.isEmptyString(ad.clickUrl)) {
						ret = true;
					}
				}
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
		return ret;
	}

	public static List<UserInfo> getSubUserList() {
		try {
			String subCache = getJsonCache(subListTag);
			if (!Utils.isEmptyString(subCache)) {
				// Returns null, not an empty list, when nothing is cached or parsing fails.
				return UserModelConvert.parseUserInfoList(new JsonWrapper(subCache));
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
		return null;
	}

	public static JsonWrapper getSayHiSetting() {
		try {
			String cache = getJsonCache(sayHiSettingTag);
			if (!Utils.isEmptyString(cache)) {
				// The setting is handed back as a raw JsonWrapper; interpreting its keys is left
				// to the caller.
				return new JsonWrapper(cache);
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
		return null;
	}

	public static List<String> getSayHiTemplates() {
		try {
			String cache = getJsonCache(sayHiTemplatesTag);
			if (!Utils.isEmptyString(cache)) {
				JsonWrapper wrapper = new JsonWrapper(cache);
				// Only a JSON array is accepted; a cached object or scalar yields null.
				if (!Utils.isNull(wrapper) && !wrapper.isNull() && wrapper.isArray()) {
					int size = wrapper.size();
					List<String> templateList = new ArrayList<String>();
					for (int i = 0; i < size; i++) {
						templateList.add(wrapper.getArrayNodeValue(i));
					}
					// Shuffling a freshly built list gives each call a new random order without
					// affecting earlier results.
					Collections.shuffle(templateList);
					return templateList;
				}
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
		return null;
	}
}
