/*
 * Holds counters for like, visitor and fans notifications, a request counter and two id sets, all
 * static and shared by the process. Counters use AtomicInteger, so increments from several threads
 * are not lost.
 */
package com.lanvalix.model.cache;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public class NotifyCountCache {
	
	private static AtomicInteger likeCount 			= new AtomicInteger(0);
	
	private static AtomicInteger visitorCount 		= new AtomicInteger(0);
	
	private static AtomicInteger fansCount 			= new AtomicInteger(0);
	
	private static AtomicInteger requestCount		= new AtomicInteger(0);
	
	public static HashSet<String> commentIdDatas	= new HashSet<String>();
	
	public static HashSet<String> momentIdDatas		= new HashSet<String>();
	


	/**
	 * LIKE, VISITOR and FANS each zero one counter; any other type, ALL included, zeroes all four
	 * counters and empties both sets.
	 */
	public static void resetNotifyCountCache(NotifyCountCacheType type) {
		if (NotifyCountCacheType.LIKE == type) {
			likeCount.set(0);
		} else if (NotifyCountCacheType.VISITOR == type) {
			visitorCount.set(0);
		} else if (NotifyCountCacheType.FANS == type) {
			fansCount.set(0);
		} else {
			likeCount.set(0);
			visitorCount.set(0);
			fansCount.set(0);
			
			requestCount.set(0);
			commentIdDatas.clear();
			momentIdDatas.clear();
		}
	}
	
	/**
	 * ALL or any other type changes nothing and returns 0.
	 */
	public static int addCountAndGetNew(NotifyCountCacheType type) {
		if (NotifyCountCacheType.LIKE == type) {
			return likeCount.incrementAndGet();
		} else if (NotifyCountCacheType.VISITOR == type) {
			return visitorCount.incrementAndGet();
		} else if (NotifyCountCacheType.FANS == type) {
			return fansCount.incrementAndGet();
		} else {
			return 0;
		}
	}
	
	public static int getRequestCount() {
		// Gives 101, 102, 103 on successive calls after a full reset.
		return 100 + requestCount.incrementAndGet();
	}
	
	public enum NotifyCountCacheType {
		LIKE, VISITOR, FANS, ALL
	}

}
