/*
 * Carries a text reply to a feed: the ext holds the shared-feed keys read by ShareFeedCardModel
 * plus a "text" key, and parsing fills both the inherited feed fields and the text.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;

public class ReplayFeedTextModel extends ShareFeedCardModel {
	private String text;
	public ReplayFeedTextModel(ChatVO vo) {
		super(vo);
	}

	
	public static void buildExtInfo(ChatVO chatVO,
			long feedOwnderUid, 
			String feedOwnerName,
			String feedOwnerAvatar,
			String feedId, 
			String feedImage,
			String feedContent,
			ShareFeedType shareFeedType,
			 String text
	) {
		// The same feed keys as ShareFeedCardModel.buildExtInfo are repeated here so the text key
		// can join the same JSON before the ext is set.
		JsonBuilder builder = buildBasicJson(chatVO);
		builder.append("type", chatVO.getChatType().toString());
		
		builder.append("feedOwnerUid", feedOwnderUid);
		builder.append("feedOwnerName", feedOwnerName);
		builder.append("feedOwnerAvatar", feedOwnerAvatar);
		builder.append("feedId", feedId);
		builder.append("feedImage", feedImage);
		if(!Utils.isNull(feedContent)) {
			builder.append("feedContent", feedContent);
		}
		builder.append("shareFeedType", shareFeedType.value());
		
		builder.append("text", text);
		
		chatVO.setExt(builder.flip().toString());
	}
	
	@Override
	protected void parseExtInfo(JsonWrapper baseJson) {
		// Fills the inherited feed fields before the text is read.
		super.parseExtInfo(baseJson);
		
		text = baseJson.get("text");

	}

	public String getText() {
		return text;
	}

}
