/*
 * Holds the display name for a say-hi message, taken either from a JSON string or from the sender
 * nickname of a MessagePO.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.vo.message.ChatType;

public class MsgSyaHiEntity extends MsgExtensionData {
	public String displayName;

	@Override
	public String toString() {
		return "MsgSyaHiEntity{" +
				"displayName='" + displayName + '\'' +
				'}';
	}

	public MsgSyaHiEntity(){
	}

	public MsgSyaHiEntity(String data){
		JsonWrapper jsonWrapper= new JsonWrapper(data);
		displayName = jsonWrapper.get("displayName");
	}

	/**
	 * The extension data of msgPo is not read; the name comes from the sender nickname on the
	 * message itself.
	 */
	public MsgSyaHiEntity(MessagePO msgPo){
		displayName = msgPo.getFromNickName();
	}
	@Override
	public String toExtenionJson() {
		JsonBuilder jsonBuilder = new JsonBuilder();
		// The stored JSON always carries the SAY_HI type, while the chat view uses the message's
		// own type name.
		jsonBuilder.append("type", ChatType.SAY_HI.name());
		jsonBuilder.append("displayName",displayName);
		return jsonBuilder.flip().toString();
	}

	@Override
	public void appendJsonToChatVO(MsgEntity msgEntity, JsonBuilder jsonBuilder) {
		jsonBuilder.append("type", msgEntity.msgType
				.name());
		jsonBuilder.append("displayName",displayName);
	}
}
