/*
 * Tracks per-category notice state with two kinds of values in one key space: a boolean "has
 * latest" flag and a latest-image URL string, each keyed by the what tag the caller passes in.
 * Callers pick that key from the constants, and the methods add no checks on it.
 */
package com.lanvalix.model.pref.data;

import com.lanvalix.common.util.Utils;

public class NoticePref extends Preferences {
	public static final String TAG_LIKE_LATEST = "TAG_LIKE_LATEST";                     // 赞，最新提醒管理
	public static final String TAG_COMMENT_LATEST = "TAG_COMMENT_LATEST";               // 评论，最新提醒管理
	public static final String TAG_VISIT_LATEST = "TAG_VISIT_LATEST";                   // 访问，最新提醒管理
	public static final String TAG_FOLLOWING_CIRCLE_LATEST = "TAG_FOLLOWING_CIRCLE_LATEST"; // 关注圈，最新提醒管理
	public static final String TAG_FOLLOWER_LATEST = "TAG_FOLLOWER_LATEST";             // 关注者，最新提醒管理
	public static final String TAG_EMOJI = "TAG_EMOJI";                                 // emoji，最新提醒管理
	public static final String TAG_VERSION_LATEST = "TAG_VERSION_LATEST";               // 版本，最新提醒管理

	public static final String MOMENT_LASTEST_IMG = "TAG_FOLLOW_CIRCLE_LASTEST_IMAGE";
	public static final String STICKER_LASTEST_IMG = "STICKER_LASTEST_IMG";

	// 这里保存的是最新图片的URL，空URL不保存
	public static void saveLatestImage(String what, String url) {
		if (!Utils.isEmptyString(url)) {
			saveString(what, url);
		}
	}

	public static String getLatestImage(String what) {
		// Returns "" both after clearLatestImage and when nothing was ever saved, so the two cases
		// cannot be told apart.
		return getString(what, "");
	}

	/**
	 * Writes "" directly rather than through saveLatestImage, whose empty check would otherwise
	 * leave the old URL in place.
	 */
	public static void clearLatestImage(String what) {
		saveString(what, ""); // 清除该项的最新图片
	}

	// 这里保存的是是否有最新消息的标记
	public static void saveLatestNotice(String what, boolean hasLast) {
		saveBoolean(what, hasLast);
	}

	public static boolean hasLatestNotice(String what) {
		// False until saveLatestNotice stores true for that key.
		return getBoolean(what, false);
	}


}
