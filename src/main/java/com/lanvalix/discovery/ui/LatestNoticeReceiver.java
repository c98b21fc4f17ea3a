/*
 * Receives LATEST_NOTICE broadcasts and forwards each one as an empty message to its
 * LatestNoticeMsgHandler, so the listener runs on the handler's thread. The static helpers send
 * that broadcast and consume a stored notice flag.
 */
package com.lanvalix.discovery.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.widget.WidgetUIUtils;

public class LatestNoticeReceiver extends BroadcastReceiver {

	private LatestNoticeMsgHandler msgHandler;
	/**
	 * This is this when built with the two-argument constructor. With the no-argument one it stays
	 * null, so unregister does nothing.
	 */
	private LatestNoticeReceiver selfReceiver;
	private Context context;

	public LatestNoticeReceiver() {
	}

	public LatestNoticeReceiver(Context context, LatestNoticeMsgHandler msgHandler) {
		this.msgHandler = msgHandler;
		this.selfReceiver = this;
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the action is checked; intent extras are not read.
		if ("LATEST_NOTICE".equals(intent.getAction())) {
			Message msg = this.msgHandler.obtainMessage();
			this.msgHandler.sendMessage(msg);
		}
	}

	public void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("LATEST_NOTICE");
		context.registerReceiver(this.selfReceiver, filter);
	}

	public void unregister(Context context) {
		if (!Utils.isNull(this.selfReceiver)) {
			context.unregisterReceiver(this.selfReceiver);
		}
	}

	public static void sendLatestNoticeBroadcast() {
		Intent intent = new Intent();
		intent.setAction("LATEST_NOTICE");
		MimiApplication.getContext().sendBroadcast(intent);
		WidgetUIUtils.sendRefreshBroadcast();
	}

	/**
	 * Acts only while the flag is set. The flag is cleared before broadcasting, so a listener sees
	 * it off. For example, consuming TAG_FOLLOWING_CIRCLE_LATEST makes the fragment's
	 * updateCircleTip hide the moment badge and clears the stored circle image.
	 */
	public static void consumeLatestNotice(String noticeTag) {
		if (NoticePref.hasLatestNotice(noticeTag)) {
			NoticePref.saveLatestNotice(noticeTag, false);
			sendLatestNoticeBroadcast();
			if ("TAG_FOLLOWING_CIRCLE_LATEST".equals(noticeTag)) {
				NoticePref.clearLatestImage("TAG_FOLLOW_CIRCLE_LASTEST_IMAGE");
			} else if ("TAG_EMOJI".equals(noticeTag)) {
				NoticePref.clearLatestImage("STICKER_LASTEST_IMG");
			}
		}
	}
}
