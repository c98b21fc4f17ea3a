/*
 * Wraps a text message. The content comes from the MessagePO body, and the extension JSON is
 * parsed only as translation info, which is all that toExtenionJson writes back.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.po.MessagePO;

/**
 * 文本实体类
 * 
 */
public class MsgTextEntity extends MsgExtensionData {
	public String content;
	public MsgTranslateInfo translateInfo;

	public MsgTextEntity() {}

	public MsgTextEntity(MessagePO msgPo){
		super(msgPo);
		content = msgPo.getContent();
		// parseFromJson returns null for null extension data, which leaves translateInfo unset.
		translateInfo = MsgTranslateInfo.parseFromJson(msgPo.getExtensionData());
	}
	
	public MsgTextEntity(String content){
		this.content = content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "MsgTextEntity{" +
				"content='" + content + '\'' +
				'}';
	}

	@Override
	public String toExtenionJson() {
		// With no translation info the extension data is null, not an empty JSON object.
		return !Utils.isNull(translateInfo) ? translateInfo.toJson() : null;
	}

	@Override
	public void appendJsonToChatVO(MsgEntity msgEntity,
			JsonBuilder jsonBuilder) {
		jsonBuilder.append("msgId", "" + msgEntity.msgId);
		jsonBuilder.append("type", msgEntity.msgType
				.name());
		jsonBuilder.append("text", content);

		// The translation keys are added only when translation info exists.
		if (!Utils.isNull(translateInfo)) {
			jsonBuilder.append("transId", translateInfo.translateId);
			jsonBuilder.append("transShow", translateInfo.transShow);
		}

	}
}
