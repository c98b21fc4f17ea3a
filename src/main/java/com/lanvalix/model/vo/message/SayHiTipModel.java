/*
 * Carries a tip message whose ext holds only the basic JSON from buildBasicJson plus the chat
 * type, so parseExtInfo has no fields to fill.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;

public class SayHiTipModel extends ChatModel {
	
	protected SayHiTipModel(ChatVO chatVO) {
		super(chatVO);
	}

	public static void buildExtInfo(ChatVO chatVO) {
		JsonBuilder builder = buildBasicJson(chatVO);
		builder.append("type", chatVO.getChatType().toString());
		chatVO.setExt(builder.flip().toString());
	}
	
	@Override
	protected void parseExtInfo(JsonWrapper baseJson) {
	}
}
