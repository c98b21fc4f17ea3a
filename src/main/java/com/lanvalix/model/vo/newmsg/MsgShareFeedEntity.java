/*
 * Describes a shared feed post inside a message: owner id, name and avatar, feed id, image,
 * content and a numeric share type. It can be rebuilt from a bare extension JSON string or from a
 * MessagePO, and both paths go through init. toExtenionJson writes the same seven keys back, so
 * the stored JSON round-trips. appendJsonToChatVO emits those keys plus msgId and the message type
 * name, and buildExtInfo fills a fresh entity from arguments and attaches it to a MsgEntity.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.vo.message.ShareFeedType;

public class MsgShareFeedEntity extends MsgExtensionData {
	public static final String FEED_OWNER_UID = "feedOwnerUid";
	public static final String FEED_OWNER_NAME = "feedOwnerName";
	public static final String FEED_OWNER_AVATAR = "feedOwnerAvatar";
	public static final String FEED_ID = "feedId";
	public static final String FEED_IMAGE = "feedImage";
	public static final String FEED_CONTENT = "feedContent";
	public static final String FEED_SHARE_TYPE = "shareFeedType";

	public long feedOwnerUid;
	public String feedOwnerName;
	public String feedOwnerAvatar;
	public String feedId;
	public String feedImage;
	public String feedContent;
	/**
	 * Holds the int code of a ShareFeedType, as produced by value() in buildExtInfo.
	 */
	public int shareFeedType;

	public MsgShareFeedEntity() {
	}

	/**
	 * Reads only the feed fields; the base-class fields stay as the no-argument base constructor
	 * leaves them.
	 */
	public MsgShareFeedEntity(String extensionData) {
		init(extensionData);
	}

	/**
	 * Shared by both parsing constructors so the key set and value types stay the same. The owner
	 * uid is read as a long and the share type as an int.
	 */
	private void init(String extensionData){
		JsonWrapper wrapper = new JsonWrapper(extensionData);
		feedOwnerUid = wrapper.getLong(FEED_OWNER_UID);
		feedOwnerName = wrapper.get(FEED_OWNER_NAME);
		feedOwnerAvatar = wrapper.get(FEED_OWNER_AVATAR);
		feedId = wrapper.get(FEED_ID);
		feedImage = wrapper.get(FEED_IMAGE);
		feedContent = wrapper.get(FEED_CONTENT);
		shareFeedType = wrapper.getInt(FEED_SHARE_TYPE);
	}

	public MsgShareFeedEntity(MessagePO msgPo) {
		super(msgPo);
		init(msgPo.getExtensionData());
	}

	@Override
	public String toExtenionJson() {
		JsonBuilder builder = new JsonBuilder();
		builder.append(FEED_OWNER_UID, feedOwnerUid);
		builder.append(FEED_OWNER_NAME, feedOwnerName);
		builder.append(FEED_OWNER_AVATAR, feedOwnerAvatar);
		builder.append(FEED_ID, feedId);
		builder.append(FEED_IMAGE, feedImage);
		builder.append(FEED_CONTENT, feedContent);
		builder.append(FEED_SHARE_TYPE,shareFeedType);
		return builder.flip().toString();
	}

	@Override
	public void appendJsonToChatVO(MsgEntity msgEntity,
			JsonBuilder jsonBuilder) {
		// msgId is written as a string by concatenating it with an empty string.
		jsonBuilder.append("msgId", "" + msgEntity.msgId);
		jsonBuilder.append("type", msgEntity.msgType
				.name());
		jsonBuilder.append(FEED_OWNER_UID, feedOwnerUid);
		jsonBuilder.append(FEED_OWNER_NAME, feedOwnerName);
		jsonBuilder.append(FEED_OWNER_AVATAR, feedOwnerAvatar);
		jsonBuilder.append(FEED_ID, feedId);
		jsonBuilder.append(FEED_IMAGE, feedImage);
		jsonBuilder.append(FEED_CONTENT, feedContent);
		jsonBuilder.append(FEED_SHARE_TYPE, shareFeedType);
	}

	/**
	 * Replaces any existing extension data on msgEntity. feedShareType must not be null, because
	 * its value() is called to store the int code.
	 */
	public static void buildExtInfo(MsgEntity msgEntity, long feedOwnerUid, String feedOwnerName,
			String feedOwnerAvatar, String feedId, String feedImage, String feedContent,ShareFeedType feedShareType) {
		MsgShareFeedEntity msgShareFeedEntity = new MsgShareFeedEntity();
		msgShareFeedEntity.feedOwnerUid = feedOwnerUid;
		msgShareFeedEntity.feedOwnerName = feedOwnerName;
		msgShareFeedEntity.feedOwnerAvatar = feedOwnerAvatar;
		msgShareFeedEntity.feedId = feedId;
		msgShareFeedEntity.feedImage = feedImage;
		msgShareFeedEntity.feedContent = feedContent;
		msgShareFeedEntity.shareFeedType = feedShareType.value();
		msgEntity.extensionData = msgShareFeedEntity;
	}

	@Override
	public String toString() {
		return "MsgShareFeedEntity{" +
				"feedOwnerUid=" + feedOwnerUid +
				", feedOwnerName='" + feedOwnerName + '\'' +
				", feedOwnerAvatar='" + feedOwnerAvatar + '\'' +
				", feedId='" + feedId + '\'' +
				", feedImage='" + feedImage + '\'' +
				", feedContent='" + feedContent + '\'' +
				", shareFeedType=" + shareFeedType +
				'}';
	}
}
