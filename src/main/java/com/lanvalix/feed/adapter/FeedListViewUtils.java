/*
 * Static entry points that let other code drive a FeedListAdapter's protected list operations,
 * each returning silently when the adapter is null. They also inspect the id list for the cids
 * "1003", "1004" and "1005". clearReservedFeeds empties a list of one or two ids whose last id is
 * one of these three. isEmptyOrReserved reports a list as empty when it has no ids, or has one or
 * two ids with "1003" or "1004" last.
 */
package com.lanvalix.feed.adapter;

import android.widget.ListView;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.feed.FeedInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 对外提供方法
 */
public class FeedListViewUtils {

	public static void setFeeds(List<FeedInfoVO> data, FeedListAdapter adapter) {
		if (Utils.isNull(adapter))
			return;
		adapter.setFeeds(data);
	}
	
	public static void appendFeeds(List<FeedInfoVO> data, FeedListAdapter adapter) {
		if (Utils.isNull(adapter))
			return;
		adapter.appendFeeds(data);
	}
	
	/** 局部刷新列表   */
	public static void refreshFeed(String feedId, ListView feedList, FeedListAdapter adapter, boolean isLike) {
		if (Utils.isNull(feedList) || Utils.isNull(adapter) || Utils.isEmptyString(feedId))
			return;
		adapter.refreshFeedAt(feedId, feedList, isLike);
	}
	
	/** 局部刷新单条Feed  */
	public static void updateFeed(FeedInfoVO feedInfoVO, ListView feedList, FeedListAdapter adapter) {
		if (Utils.isNull(feedList) || Utils.isNull(adapter))
			return;
		
		// The new info is stored before the refresh, so the visible row rebinds with it. false
		// means the id's own index is used as the list position.
		String cid = feedInfoVO.cid;
		adapter.putFeedInfo(feedInfoVO);
		adapter.refreshFeedAt(cid, feedList, false);
	}

	public static void addFeed(FeedInfoVO data, FeedListAdapter adapter, boolean isRefresh) {
		if (Utils.isNull(adapter) || Utils.isNull(data))
			return;
		adapter.addFeed(data, isRefresh);
	}

	public static void removeFeed(String feedId, FeedListAdapter adapter) {
		if (Utils.isNull(adapter)) {
			return;
		}
		adapter.removeFeed(feedId);
	}

	public static boolean isEmpty(FeedListAdapter adapter) {
		// A null adapter counts as empty, because getFeedCount returns 0 for it.
		return Utils.isZero(getFeedCount(adapter));
	}

	public static int getFeedCount(FeedListAdapter adapter) {
		return !Utils.isNull(adapter) ? adapter.getFeedIds().size() : 0;
	}
	
	/**
	 * 列表只有一条, 或第二条是 1003/1004/1005 时清空列表
	 */
	public static void clearReservedFeeds(FeedListAdapter adapter) {
		if(Utils.isNull(adapter)) {
			return;
		}
		List<String> feedList = adapter.getFeedIds();
		if(1 == feedList.size()) {
			String cid = feedList.get(0);
			if("1004".equals(cid) || "1003".equals(cid) || "1005".equals(cid)) {
				List<FeedInfoVO> newList = new ArrayList<>();
				// Clearing goes through setFeeds with an empty list, so the id list is emptied and
				// notifyDataSetChanged runs.
				FeedListViewUtils.setFeeds(newList, adapter);
			}
		}
		else if(2 == feedList.size()) {
			String cid = feedList.get(1);
			if("1004".equals(cid) || "1003".equals(cid) || "1005".equals(cid)) {
				List<FeedInfoVO> newList = new ArrayList<>();
				FeedListViewUtils.setFeeds(newList, adapter);
			}
		}
	}

	/**
	 * 列表为空, 或最后一条 (共一或两条) 是 1003/1004 时返回 true
	 */
	public static boolean isEmptyOrReserved(FeedListAdapter adapter) {
		boolean result = false;
		
		if(Utils.isNull(adapter)) {
			return result;
		}
		
		List<String> feedList = adapter.getFeedIds();
		int size = feedList.size();
		// For one id the first call checks index 0, and for two ids the second call checks index
		// 1. Any other size counts only when it is zero, so three ids with "1003" last give false.
		result = isReservedFeedAt(feedList, size, 1) || isReservedFeedAt(feedList, size, 2) || Utils.isZero(size);
		
		return result;
	}
	
	/**
	 * True only when the list holds exactly total ids and the last one is "1003" or "1004". "1005"
	 * is not matched here.
	 */
	private static boolean isReservedFeedAt(List<String> feedList, int size, int total) {
		if(size == total) {
			String cid = feedList.get(total - 1);
			if("1004".equals(cid) || "1003".equals(cid)) {
				return true;
			}
		}
		return false;
	}
}
