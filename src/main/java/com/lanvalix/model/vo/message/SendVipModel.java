/*
 * Carries a message with a text and a product string. Both are written into the ext, and
 * parseExtInfo restores the product, which getProduct exposes.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;

public class SendVipModel extends ChatModel {
    private String product;

	public SendVipModel(ChatVO chatVO) {
		super(chatVO);
	}

	public static void buildExtInfo(ChatVO chatVO, String text, String product) {
        JsonBuilder b = buildBasicJson(chatVO);
        
        // The type tag follows chatVO's chat type.
        b.append("type", chatVO.getChatType().toString());

        b.append("text", text);
        b.append("product", product);
        
        chatVO.setExt(b.flip().toString());
	}

	public String getProduct() {
		return product;
	}

	@Override
	protected void parseExtInfo(JsonWrapper baseJson) {
		product = baseJson.get("product");
	}
}
