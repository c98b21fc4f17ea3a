/*
 * Turns each message into a call to its listener's onLatestNotice. The message contents are
 * ignored, and any throwable from the listener is logged instead of reaching the looper.
 */
package com.lanvalix.discovery.ui;

import android.os.Handler;
import android.os.Message;

import com.lanvalix.common.logger.Ln;

public class LatestNoticeMsgHandler extends Handler {

	private LatestNoticeListener listener;

	public LatestNoticeMsgHandler(LatestNoticeListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			listener.onLatestNotice();
		} catch (Throwable e) {
			Ln.e(e);
		}
		super.handleMessage(msg);
	}

}
