/*
 * Carries the text and product of a VIP message, read from a MessagePO's extension JSON and
 * written back under the same text and product keys.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.po.MessagePO;

public class MsgVipEntity extends MsgExtensionData {
	public static final String VIP_TEXT = "text";
	public static final String VIP_PRODUCT = "product";
	public String text;
	public String product;

	public MsgVipEntity() {}

	public MsgVipEntity(MessagePO msgPo) {
		super(msgPo);
		JsonWrapper wrapper = new JsonWrapper(msgPo.getExtensionData());
		text = wrapper.get(VIP_TEXT);
		product = wrapper.get(VIP_PRODUCT);
	}

	@Override
	public String toExtenionJson() {
		JsonBuilder builder = new JsonBuilder();
		builder.append(VIP_TEXT, text);
		builder.append(VIP_PRODUCT, product);

		return builder.flip().toString();
	}

	@Override
	public void appendJsonToChatVO(MsgEntity msgEntity, JsonBuilder jsonBuilder) {
		// The chat view form puts msgId, as a string, and the message type name ahead of the two
		// stored fields.
		jsonBuilder.append("msgId", "" + msgEntity.msgId);
		jsonBuilder.append("type", msgEntity.msgType.name());
		jsonBuilder.append(VIP_TEXT, text);
		jsonBuilder.append(VIP_PRODUCT, product);
	}

	@Override
	public String toString() {
		return "MsgVipEntity{" +
				"text='" + text + '\'' +
				", product='" + product + '\'' +
				'}';
	}
}
