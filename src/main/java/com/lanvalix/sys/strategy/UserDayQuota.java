/*
 * Adds daily quota helpers for the VIP wish dialog and push sends on top of QuotaDayPref's keyed
 * counters. Each has a limit of 1, and checking is separate from consuming.
 */
package com.lanvalix.sys.strategy;

import android.app.Activity;

import com.lanvalix.R;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.model.pref.user.QuotaDayPref;

/**
 * 每天权限控制缓存处理
 * 
 */
public class UserDayQuota extends QuotaDayPref {
		
	/**
	 * vip祝福帮助
	 * @param activity
	 */
	public static void openVipWish(Activity activity) {
		// Only checks the quota; consumeVipWishQuota must be called separately once the wish is
		// used.
		if (hasQuota("QUOTA_VIP_WISH", 1)) {
			DialogSingleUtils.showVipWishDialog(activity);
		} else {
			ToastUtil.showToast(activity, R.string.vip_pay_make_wish_limit);
		}
	}
	
	public static void consumeVipWishQuota(){
		consumeQuota("QUOTA_VIP_WISH");
	}
	
	public static boolean hasPushQuota(){
		return hasQuota("QUOTA_PUSH", 1);
	}
	
	public static void consumePushQuota(){
		consumeQuota("QUOTA_PUSH");
	}
}
