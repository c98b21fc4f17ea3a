/*
 * Carries a card that shares a feed: buildExtInfo writes owner id, name, avatar, feed id, image,
 * optional content and share type into the ext, and parseExtInfo fills public fields from the same
 * keys. The feed reply models extend this class and reuse its parse for their feed part.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;

public class ShareFeedCardModel extends ChatModel {

	public long feedOwnerUid;
	public String feedOwnerName;
	public String feedOwnerAvatar;
	public String feedId;
	public String feedImage;
	public String feedContent;
	public ShareFeedType shareFeedType;
	
	public ShareFeedCardModel(ChatVO vo) {
		super(vo);
	}

	 public static void buildExtInfo(ChatVO chatVO,
			long feedOwnderUid, 
			String feedOwnerName,
			String feedOwnerAvatar,
			String feedId, 
			String feedImage,
			String feedContent,
			ShareFeedType shareFeedType) {
		JsonBuilder builder = buildBasicJson(chatVO);
		builder.append("type", chatVO.getChatType().toString());
		
		builder.append("feedOwnerUid", feedOwnderUid);
		builder.append("feedOwnerName", feedOwnerName);
		builder.append("feedOwnerAvatar", feedOwnerAvatar);
		builder.append("feedId", feedId);
		builder.append("feedImage", feedImage);
		// Content is left out only when null; an empty string is still written.
		if(!Utils.isNull(feedContent)) {
			builder.append("feedContent", feedContent);
		}
		builder.append("shareFeedType", shareFeedType.value());
		
		chatVO.setExt(builder.flip().toString());
	}

	@Override
	protected void parseExtInfo(JsonWrapper baseJson) {
		feedOwnerUid = baseJson.getLong("feedOwnerUid");
		feedOwnerName = baseJson.get("feedOwnerName");
		feedOwnerAvatar = baseJson.get("feedOwnerAvatar");
		feedId = baseJson.get("feedId");
		feedImage = baseJson.get("feedImage");
		feedContent = baseJson.get("feedContent");
		// shareFeedType goes in as its int value() and comes back through
		// ShareFeedType.valueOf(int).
		shareFeedType = ShareFeedType.valueOf(baseJson.getInt("shareFeedType"));
	}

}
