/*
 * Routes a roam report by its type. USER_ROAM sends ROAM_GO_CLICK, DEFINE_ROAM sends
 * ROAM_DEFINE_CLICK, both carrying the roam count, and any other type sends nothing.
 */
package com.lanvalix.sys.log.umeng;

import com.lanvalix.roam.utils.RoamType;

import java.util.HashMap;

/**
 * @Description 漫游相关统计
 */
public class UmengRoamUtils extends UmengExtend {
	
	private static void reportDefineClick(int roamNum) {
      HashMap<String, String> values = getBasicInfo();
		values.put("count", String.valueOf(roamNum));
		sendEventWithFlag("ROAM_DEFINE_CLICK", values, 1);
	}
	
	private static void reportGoClick(int roamNum, int goRequestMaxCount) {
      HashMap<String, String> values = getBasicInfo();
      values.put("count", String.valueOf(roamNum));
      sendEventWithFlag("ROAM_GO_CLICK", values, 1);
		// Hitting the limit exactly also sends ROAM_GO_MAX with the same values, e.g. roamNum 5
		// with limit 5 sends both events.
		if (roamNum == goRequestMaxCount) {
			sendEventWithFlag("ROAM_GO_MAX", values, 1);
		}
		
	}
	
	public static void reportRoam(RoamType roamType, int roamNum, int goMaxRequestCount) {
		if (RoamType.USER_ROAM == roamType) {
			reportGoClick(roamNum, goMaxRequestCount);
		} else if (RoamType.DEFINE_ROAM == roamType) {
			reportDefineClick(roamNum);
		}
	}
}
