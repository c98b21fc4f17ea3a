/*
 * Sends follow and friend-add events with flag 1. A follow also records the caller's position
 * string as its result.
 */
package com.lanvalix.sys.log.umeng;

import java.util.HashMap;

/**
 * @Description 好友关系相关
 */
public class UmengRelationUtils extends UmengExtend {
	
	public static void reportFollowAdd(String position){
      HashMap<String, String> values = getBasicInfo();
		values.put("result", position);
		sendEventWithFlag("RELATION_FOLLOW_ADD", values, 1);
	}

	public static void reportFriendAdd() {
		sendEventWithFlag("RELATION_FRIEND_ADD", getBasicInfo(), 1);
	}

}
