/*
 * Limits sending chats to each user id. recordChatTime stores the send time in a static map keyed
 * by the id as a string, and canSendChatTo refuses for 30000 ms after that.
 */
package com.lanvalix.sys.strategy;

import android.support.v4.util.ArrayMap;

import com.lanvalix.common.util.Utils;

/**
 * 消息逻辑
 * 
 */
public class ChatStrategy {

	private static ArrayMap<String, Long> lastChatTimes = new ArrayMap<String, Long>();

	/**
	 * 离上一次发送消息是否已经大于30秒
	 * @return true/false
	 */
	public static boolean canSendChatTo(long uid) {
		Long time = lastChatTimes.get(""+uid);
		if (!Utils.isNull(time)) {
			long interval = System.currentTimeMillis() - time;
			// A negative interval, where the stored time is later than now, allows sending.
			if (interval >= 0 && interval <= 30000) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * 记录发送消息给某人的时间
	 */
	public static void recordChatTime(long uid) {
		lastChatTimes.put(""+uid, System.currentTimeMillis());
	}

}
