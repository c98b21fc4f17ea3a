/*
 * Reports translation events with flag 1: a VIP limit being hit, a caller-named flag event, and a
 * local translation with its locale.
 */
package com.lanvalix.sys.log.umeng;

import com.lanvalix.common.util.Utils;

import java.util.HashMap;

/**
 * 翻译相关打点
 * 
 */
public class UmengTransUtils extends UmengExtend {
	/**
	 * 翻译个数超限
	 */
	public static void reportVipLimit(String fromTag) {
      HashMap<String, String> values = getBasicInfo();
      values.put("FROM_TAG", fromTag);
      sendEventWithFlag("TRANS_VIP_LIMIT", values, 1);
	}
	
	public static void reportTransFlag(String tag, boolean isTrue) {
      HashMap<String, String> values = getBasicInfo();
		values.put("flag", String.valueOf(isTrue));
	   	// The tag is used as the event name, so each caller chooses which event the flag is
	   	// recorded under.
	   	sendEventWithFlag(tag, values, 1);
	}
	
	public static void reportLocalTrans(String local, String fromTag) {
		// An empty or null locale sends nothing.
		if (!Utils.isEmptyString(local)) {
         HashMap<String, String> values = getBasicInfo();
         values.put("locale", local);
         values.put("FROM_TAG", fromTag);
         sendEventWithFlag("TRANS_LOCAL", values, 1);
		}
	}
}
