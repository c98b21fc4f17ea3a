/*
 * Records in-app purchases by SKU in a private SharedPreferences file named PAY_PREFERENCE. It
 * checks whether a given purchase was already recorded by comparing MD5 hashes of the purchase
 * JSON. Keys are built from PAY_INFO_KEY and the SKU id, with no account prefix.
 */
package com.lanvalix.model.pref.pay;

import android.content.SharedPreferences;

import com.lanvalix.common.util.MD5;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;

public class PayInfoPref {

    /** 保存偏好的文件名*/
    private static final String PAY_PREFERENCE = "PAY_PREFERENCE";

    private static final String PAY_INFO_KEY = "PAY_INFO_KEY";

	public static void savePaySkuId(String skuId, long time, String orignalJson) {
        // Nothing is written when the SKU or the JSON is empty, or when the time is zero, as
        // judged by the Utils helpers.
        if (Utils.isEmptyString(skuId) || Utils.isZeroLong(time) || Utils.isEmptyString(orignalJson)) {
            return;
        }

        saveString(getPaySkuKey(skuId), String.valueOf(time));
        saveString(getPaySkuKey(skuId), getPayPurchaseMd5(orignalJson));
	}

	public static boolean isPaySkuIdHasRecord(String skuId, String orignalJson) {
        // An empty SKU always counts as not recorded.
        if (Utils.isEmptyString(skuId)) {
            return false;
        }

        String timeTicket = getString(getPaySkuKey(skuId), "");
        String md5 = getString(getPaySkuKey(skuId), "");

        // The hash comparison ignores case, so upper- and lower-case hex digests of the same JSON
        // still match.
        if (!Utils.isEmptyString(timeTicket) && !Utils.isEmptyString(md5)
                && md5.equalsIgnoreCase(getPayPurchaseMd5(orignalJson))) {
            return true;
        }

        return false;
	}

    private static String getPaySkuKey(String skuId) {
        // For skuId "abc" the key is "PAY_INFO_KEY-abc".
        return String.format("%s-%s", PAY_INFO_KEY, skuId);
    }

    private static String getPayPurchaseMd5(String orignalJson) {
        return MD5.getMD5(orignalJson);
    }

    private static SharedPreferences getPreference() {
        return StoreService.INSTANCE.getApplicationContext().getSharedPreferences(PAY_PREFERENCE, 0);
    }

    public static void clearAll() {
        SharedPreferences sp = getPreference();

        SharedPreferences.Editor ed = sp.edit();
        ed.clear();
        ed.apply();
    }

    // 保存一个String值
    protected static String getString(String name, String defaultValue) {
        return getPreference().getString(name, defaultValue);
    }

    protected static void saveString(String name, String value) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString(name, value);
        editor.apply();
    }
}
