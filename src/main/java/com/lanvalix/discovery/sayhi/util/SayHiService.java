/*
 * Opens the say-hi screens and holds their limits as shared static fields. startSayHiEntry first
 * refreshes those limits from a cached settings object. It then opens the guide activity on the
 * first visit and the list activity on every visit after that. The limits keep their built-in
 * defaults until loadConfig finds a usable setting, and any key missing from it falls back to the
 * same default. isNewUser and getAddress are separate lookups on the current user and the address
 * service.
 */
package com.lanvalix.discovery.sayhi.util;

import android.app.Activity;
import android.content.Intent;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.discovery.sayhi.ui.SayHiActivity;
import com.lanvalix.discovery.sayhi.ui.SayHiListActivity;
import com.lanvalix.location.service.AddressResponseService;
import com.lanvalix.model.pref.user.TipPointPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.sys.store.CommonPageCache;

public class SayHiService {

    /**
     * These values are shared by every caller, and loadConfig overwrites all five together
     * whenever a cached setting is present.
     */
    public static int vipDayTimes = 40;
    public static int dayTimes = 20;
    public static int sendInterval = 900;
    public static int replyInterval = 1;
    public static int pageNum = 40;
    
	public static void startSayHiEntry(Activity _startActivity) {
	    loadConfig();
		// The tip is saved after the guide starts, so only the first entry shows the guide and
		// later entries go straight to the list.
		if (TipPointPref.isTipsFirst("TAG_SAYHI_GUIDE")) {
			Intent intent = new Intent(_startActivity, SayHiActivity.class);
			intent.putExtra("FROM_TAG", true);
			_startActivity.startActivity(intent);
			TipPointPref.saveTipsFirst("TAG_SAYHI_GUIDE");
		} else {
			Intent intent = new Intent(_startActivity, SayHiListActivity.class);
			intent.putExtra("FROM_TAG", false);
			_startActivity.startActivity(intent);
		}
	}

	public static void startSayHi(Activity _startActivity) {
		Intent intent = new Intent(_startActivity, SayHiActivity.class);
		intent.putExtra("FROM_TAG", false);
		_startActivity.startActivity(intent);
	}

	public static void startSayHiList(Activity _startActivity) {
		Intent intent = new Intent(_startActivity, SayHiListActivity.class);
		_startActivity.startActivity(intent);
	}

	/**
	 * A user counts as new for two days after creation, which is 2*24*60*60*1000 = 172,800,000 ms
	 * and still fits in an int; with no current user it also returns true.
	 */
	public static boolean isNewUser() {
		if (!Utils.isNull(MeService.getThisUser())) {
			long nowTime = System.currentTimeMillis();
			long createTime = MeService.getThisUser().getCreateTime();
			if (nowTime - createTime > 2 * 24 * 60 * 60 * 1000) {
				return false;
			}
		}

		return true;
	}

	public static String getAddress() {
		return AddressResponseService.INSTANCE.getAddress();
	}
	
	public static void loadConfig() {
	    JsonWrapper config = CommonPageCache.getSayHiSetting();
	    // When the wrapper is null or reports null, the fields keep whatever values they already
	    // had.
	    if (!Utils.isNull(config) && !config.isNull()) {
	        vipDayTimes = config.getInt("vipDayTimes", 40);
	        dayTimes = config.getInt("dayTimes", 20);
	        sendInterval = config.getInt("sendInterval", 900);
	        replyInterval = config.getInt("replyInterval", 1);
	        pageNum = config.getInt("pageNum", 40);
	    }
	}
	
}
