/*
 * Carries the greeting for a say-hi message: text, sayHiText, avatar and displayName. These are
 * read from a MessagePO's extension JSON and written back under the same four keys. toExtenionJson
 * and appendJsonToChatVO emit the same keys, and the chat view form also adds the message type
 * name.
 */
package com.lanvalix.model.vo.newmsg;

import android.text.TextUtils;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.po.MessagePO;

/**
 * 打招呼中的实体
 * 
 */
public class MsgSayHiPlazaEntity extends MsgExtensionData {
	public String text;
	public String sayHiText;
	public String avatar;
	public String displayName;
	public static final String SYA_HI_TEXT = "sayHiText";
	public static final String DISPLAY_NAME = "displayName";
	public static final String TEXT = "text";
	public static final String AVATAR = "avatar";

	public MsgSayHiPlazaEntity() {}

	public MsgSayHiPlazaEntity(MessagePO msgPo) {
		super();
		// Empty or null extension data leaves all four fields null instead of parsing an empty
		// document.
		if (!TextUtils.isEmpty(msgPo.getExtensionData())) {
			JsonWrapper wrapper = new JsonWrapper(msgPo.getExtensionData());
			text = wrapper.get(TEXT);
			sayHiText = wrapper.get(SYA_HI_TEXT);
			avatar = wrapper.get(AVATAR);
			displayName = wrapper.get(DISPLAY_NAME);
		}
	}

	@Override
	public String toExtenionJson() {
		JsonBuilder builder = new JsonBuilder();
		builder.append(TEXT, text);
		builder.append(SYA_HI_TEXT, sayHiText);
		builder.append(AVATAR, avatar);
		builder.append(DISPLAY_NAME, displayName);

		return builder.flip().toString();
	}

	@Override
	public void appendJsonToChatVO(MsgEntity msgEntity, JsonBuilder jsonBuilder) {
		// No msgId is written here, only the type name and the four fields.
		jsonBuilder.append("type", msgEntity.msgType.name());
		jsonBuilder.append(TEXT, text);
		jsonBuilder.append(SYA_HI_TEXT, sayHiText);
		jsonBuilder.append(AVATAR, avatar);
		jsonBuilder.append(DISPLAY_NAME, displayName);
	}

	@Override
	public String toString() {
		return "MsgSayHiPlazaEntity{" +
				"text='" + text + '\'' +
				", sayHiText='" + sayHiText + '\'' +
				", avatar='" + avatar + '\'' +
				", displayName='" + displayName + '\'' +
				'}';
	}
}
