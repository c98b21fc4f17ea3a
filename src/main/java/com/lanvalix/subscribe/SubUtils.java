/*
 * Navigation and refresh helpers for subscriptions. Two methods open in-app screens, passing the
 * id in the "convId" extra. One opens a publisher's message list as a link. refreshSubFollow
 * resends the subscription for the current language at most once per day for each language.
 */
package com.lanvalix.subscribe;

import android.app.Activity;
import android.content.Intent;

import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.ui.SubConvActivity;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.net.RestClientSubApi;
import com.lanvalix.sys.link.UrlLinkUtils;

public class SubUtils {

	/**
	 * 打开订阅会话界面
	 */
	public static void openConversation(Activity activity, long convId) {
		Intent intent = new Intent(activity, SubConvActivity.class);
		// CLEAR_TOP reuses an existing conversation screen in the task and removes the activities
		// above it, instead of stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("convId", convId);
		activity.startActivity(intent);
	}

	/**
	 * 打开订阅资料界面
	 */
	public static void openSubsProfile(Activity activity, long convId) {
		Intent intent = new Intent(activity, SubsProfileActivity.class);
		intent.putExtra("convId", convId);
		activity.startActivity(intent);
	}

	/**
	 * 打开发布者消息列表
	 */
	public static void openPublisherMessages(Activity activity, long publisherId) {
		String url = "http://o.social.example/open/publisher/message/list/" + publisherId;
		UrlLinkUtils.openLink(activity, url, "");
	}

	public static void refreshSubFollow() {

		String currentLanguage = LangPref.getCurrentLanguage();
		// The rate-limit key includes the language, so switching language allows an immediate
		// refresh. The window is 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. No request is made
		// while the language is empty.
		if (!Utils.isEmptyString(currentLanguage) &&
				ReqLimitPref.canInvoke("REFRESH_SUB_FOLLOW" + currentLanguage, 24 * 60 * 60 * 1000L)) {
			RestClientSubApi.subscribe(SubUtils.class.getCanonicalName(), currentLanguage);
		}
	}
}
