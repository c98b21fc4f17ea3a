/*
 * Carries a plain text message: buildExtInfo tags the ext as TEXT regardless of chatVO's chat type
 * and stores the text, which parseExtInfo reads back.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;

public class TextModel extends ChatModel {
	private String text;
	
	public TextModel(ChatVO chatVO) {
		super(chatVO);
	}

	public static void buildExtInfo(ChatVO chatVO, String text) {
		JsonBuilder builder = buildBasicJson(chatVO);
		builder.append("type", ChatType.TEXT.toString());
		builder.append("text", text);
		chatVO.setExt(builder.flip().toString());
	}
	
	public String getText() {
		return text;
	}

	@Override
	protected void parseExtInfo(JsonWrapper baseJson) {
		text = baseJson.get("text");
	}
}
