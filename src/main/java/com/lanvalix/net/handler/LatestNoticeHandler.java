/*
 * Stores four "latest" notice flags from the response into NoticePref, sends a broadcast so
 * listeners can refresh, and records the refresh time. Errors are ignored: nothing is stored, no
 * broadcast is sent and the refresh time is not updated.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.discovery.ui.LatestNoticeReceiver;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.net.MimiHttpResponseHandler;

/**
 * 
 * 最新通知
 */
public class LatestNoticeHandler extends MimiHttpResponseHandler {

	public LatestNoticeHandler() {
		super("DEFAULT_NET_TAG");
	}

	@Override
	protected void onSuccess(JsonWrapper jwResult) {
		NoticePref.saveLatestNotice("TAG_LIKE_LATEST", jwResult.getBoolean("liked"));
		NoticePref.saveLatestNotice("TAG_COMMENT_LATEST", jwResult.getBoolean("commented"));
		NoticePref.saveLatestNotice("TAG_VISIT_LATEST", jwResult.getBoolean("visited"));
		NoticePref.saveLatestNotice("TAG_FOLLOWER_LATEST", jwResult.getBoolean("follower"));
		//发送广播
		LatestNoticeReceiver.sendLatestNoticeBroadcast();
		// Saved last, so the time is recorded only when the flags were written and the broadcast
		// was sent.
		ReqLimitPref.saveRefreshTime("REFRESH_LATESTNOTICE");
	}

	@Override
	protected void onErrorCode(String errorCode) {

	}

}
