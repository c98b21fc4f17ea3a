/*
 * Message-side requests: posting a receipt acknowledgement, and fetching the stranger guide for a
 * conversation by gender.
 */
package com.lanvalix.net;

import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.handler.ReplayReadHandler;
import com.lanvalix.net.handler.StrangerTipHandler;
import com.lanvalix.net.utils.MicoRequestParams;
import com.lanvalix.ixdevik.SysSayHiUtils;

import java.util.HashSet;

public class RestClientMsgApi {
	/**
	 * 消息回执ACK
	 * @param recipets
	 * @param receiptIds
	 */
	public static void ackReceipt(String recipets, final HashSet<String> receiptIds){
		MicoRequestParams params = new MicoRequestParams();
  		params.putString("receipt", recipets);
		// Only the receipt string is sent. The id set goes to the handler.
		RestClient.httpPostApi("/receipt/ack", params, new ReplayReadHandler(receiptIds));
	}

	/**
	 * 显示陌生人提示
	 *
	 * @param converId
	 * @param gendar
	 */
	public static void showStrangerTip(Object tag, String converId, Gendar gendar) {
		// Before the request is sent, the conversation is marked loading in SysSayHiUtils and a
		// STRANGER_REFRESH event is raised for it.
		SysSayHiUtils.INSTANCE.setLoading(converId);
		ChattingEventUtils.sendEvent(ChattingEventType.STRANGER_REFRESH, "", converId);

		MicoRequestParams params = new MicoRequestParams();
		params.addInt("gendar", gendar.value());
		RestClient.httpGetApi("/setting/message/guide", params, new StrangerTipHandler(tag, converId, gendar));
	}
	
}
