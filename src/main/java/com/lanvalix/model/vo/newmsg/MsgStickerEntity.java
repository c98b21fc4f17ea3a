/*
 * Carries a sticker (paster) reference: pack id, sticker id, file id, paster type code, an
 * optional cover file id and an optional extend type. It is parsed from a MessagePO's extension
 * JSON. toExtenionJson writes it back with a fixed PASTER_IMG type plus two constant extension and
 * source fields, and the chat view form leaves those two constants out. build creates an entity
 * and attaches it either as the message's own extension data or as the reply of an existing feed
 * reply.
 */
package com.lanvalix.model.vo.newmsg;

import android.text.TextUtils;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.StickerExtendType;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.vo.message.ChatType;

/**
 * 发送贴图的协议体
 * 
 */
public class MsgStickerEntity extends MsgExtensionData {
	private static final String S_EXT_TYPE = "sExtType";
	private static final String PASTER_COVER_FID = "pasterCoverFid";
	private static final String PASTER_TYPE = "pasterType";
	/**
	 * Holds the chat type string, not the paster type code, which goes under pasterType.
	 */
	protected static final String TYPE = "type";
	private static final String	PASTER_FID = "pasterFid";
	private static final String	PASTER_ID = "pasterId";
	private static final String	PASTER_PACK_ID = "pasterPackId";

	public String packId;
	public String sId;
	public String fId;
	public int type;
	public String convFid;
	public StickerExtendType stickerExtendType;

	public MsgStickerEntity() {
		
	}

	public MsgStickerEntity(MessagePO msgPo) {
		super(msgPo);
		// Empty extension data leaves every field null or zero, including stickerExtendType.
		if (!TextUtils.isEmpty(msgPo.getExtensionData())) {
			JsonWrapper wrapper = new JsonWrapper(msgPo.getExtensionData());
			packId = wrapper.get(PASTER_PACK_ID);
			sId = wrapper.get(PASTER_ID);
			fId = wrapper.get(PASTER_FID);
			type = wrapper.getInt(PASTER_TYPE);
			convFid = wrapper.get(PASTER_COVER_FID);
			stickerExtendType = StickerExtendType.valueOf(wrapper.getInt(S_EXT_TYPE));
		}
	}

	@Override
	public String toExtenionJson() {
		JsonBuilder builder = new JsonBuilder();
		// The type key is always PASTER_IMG, whatever the type field holds.
		builder.append(TYPE, ChatType.PASTER_IMG.toString());
		builder.append(PASTER_PACK_ID, packId);
		builder.append(PASTER_ID, sId);
		builder.append(PASTER_FID, fId);
		builder.append(PASTER_TYPE, type);
		// The cover fid and extend type are written only when present, so readers must accept
		// their absence.
		if (!Utils.isEmptyString(convFid)) {
			builder.append(PASTER_COVER_FID, convFid);
		}
		if (stickerExtendType != null) {
			builder.append(S_EXT_TYPE, stickerExtendType.value());
		}
		builder.append("pasterExtend", ".png");
		builder.append("pasterSourceType", 1);

		return builder.toString();
	}

	@Override
	public void appendJsonToChatVO(MsgEntity msgEntity,
			JsonBuilder jsonBuilder) {
		jsonBuilder.append(TYPE, ChatType.PASTER_IMG.toString());
		jsonBuilder.append(PASTER_PACK_ID, packId);
		jsonBuilder.append(PASTER_ID, sId);
		jsonBuilder.append(PASTER_FID, fId);
		jsonBuilder.append(PASTER_TYPE, type);
		if (!Utils.isEmptyString(convFid)) {
			jsonBuilder.append(PASTER_COVER_FID, convFid);
		}
		if (stickerExtendType != null) {
			jsonBuilder.append(S_EXT_TYPE, stickerExtendType.value());
		}
	}

	public static void build(
			MsgEntity msgEntity,
			String packId,
			String sId,
			String fId,
			PasterType type,
			String convFid,
			StickerExtendType stickerExtendType, boolean isExtensionData) {
		MsgStickerEntity entity = new MsgStickerEntity();
		entity.type = type.value();
		entity.packId = packId;
		entity.sId = sId;
		entity.fId = fId;
		entity.convFid = convFid;
		entity.stickerExtendType = stickerExtendType;
		if(isExtensionData){
			msgEntity.extensionData = entity;
		}else{
			// With isExtensionData false, the sticker is attached only when the current extension
			// data is a MsgFeedReplyEntity. Otherwise the built entity is dropped and msgEntity is
			// left unchanged.
			if (msgEntity.extensionData != null && (msgEntity.extensionData instanceof MsgFeedReplyEntity)) {
				MsgFeedReplyEntity msgFeedReplyEntity = (MsgFeedReplyEntity) msgEntity.extensionData;
				msgFeedReplyEntity.replyEntity = entity;
			}
		}
	}
}
