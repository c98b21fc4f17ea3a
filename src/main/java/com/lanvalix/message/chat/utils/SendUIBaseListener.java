/*
 * Turns send results into chatting events: success posts SEND_SUCC with empty text, and failure
 * posts SEND_FAIL with a message chosen from the result.
 */
package com.lanvalix.message.chat.utils;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.ixdevik.send.SendUIListener;

import ixdevik.sdk.model.ResultEvent;

public class SendUIBaseListener implements SendUIListener {

	@Override
	public void onSendSuccess(String toUid) {
		ChattingEventUtils.sendEvent(ChattingEventType.SEND_SUCC, "", toUid);
	}

	@Override
	public void onSendFail(ResultEvent event, String toUid) {
		// Results other than the three mapped below leave errorDesc null, so that SEND_FAIL event
		// carries no text.
		String errorDesc = null;
		if (ResultEvent.SEND_UNCONNECTED == event) {
			errorDesc = ResourceUtils.getString(R.string.chatting_ixdevik_fail_net);
		} else if (ResultEvent.SEND_TIMEOUT == event) {
			errorDesc = ResourceUtils.getString(R.string.chatting_ixdevik_fail_timeout);
		} else if (ResultEvent.SEND_FILE_FAILED == event) {
			errorDesc = ResourceUtils.getString(R.string.chatting_ixdevik_fail_file);
		}
		ChattingEventUtils.sendEvent(ChattingEventType.SEND_FAIL, errorDesc, toUid);
	}
}
