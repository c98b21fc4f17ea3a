/*
 * Handles the reply to a batch read-receipt request for a set of message ids. It tells
 * ChatReadService whether the ids were accepted.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.lanvalix.ixdevik.readed.ChatReadService;
import com.lanvalix.sys.log.umeng.UmengMsgUtils;

import java.util.HashSet;

public class ReplayReadHandler extends MimiHttpResponseHandler {
	private HashSet<String> msgIds;

	public ReplayReadHandler(HashSet<String> ids) {
		super("DEFAULT_NET_TAG");
		this.msgIds = ids;
	}

	@Override
	protected void onSuccess(JsonWrapper jsonWrapper) {
		boolean isSuccess = ModelConverter.parseResult(jsonWrapper);
		// The count metric is reported only on success. removeWaitMsgIds runs in every case, with
		// the outcome as its first argument.
		if (isSuccess) {
			UmengMsgUtils.reportReplayMsg(msgIds.size());
		}
		ChatReadService.removeWaitMsgIds(isSuccess, msgIds);

	}

	@Override
	protected void onErrorCode(String errorCode) {
		ChatReadService.removeWaitMsgIds(false, msgIds);
	}

}
