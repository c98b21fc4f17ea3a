/*
 * Represents a user profile shared in a message: uid, display name, description, avatar, gendar,
 * birthday, flag and a lat/lng pair. Both parsing constructors go through init, and toExtenionJson
 * writes the same nine keys back, so the stored JSON round-trips. appendJsonToChatVO adds msgId
 * and the type name and renames the coordinates.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.po.MessagePO;

/**
 * 
 * 分享用户
 *
 */
public class MsgShareUserEntity extends MsgExtensionData {
	public static final String UID = "uid";
	public static final String DISPLAY_NAME = "displayName";
	public static final String DESCRIPTION = "description";
	public static final String AVATAR = "avatar";
	public static final String GENDAR = "gendar";
	public static final String BIRTHDAY = "birthday";
	public static final String FLAG = "flag";
    public static final String LAT = "lat";
    public static final String LNG = "lng";

	public long uid;
	public String displayName;
	public String description;
	public String avatar;
	public int gendar;
	/**
	 * Read and written as a long under the birthday key; nothing here interprets its unit.
	 */
	public long birthday;
	public String flag;
    public double lat;
    public double lng;

	public MsgShareUserEntity(){
	}
	
	/**
	 * Builds from a bare JSON string, so no base-class fields are taken from a message.
	 */
	public MsgShareUserEntity(String extensionData){
        init(extensionData);
	}

    /**
     * uid and birthday are read with getLong, gendar with getInt and lat/lng with getDouble; the
     * other fields are plain strings.
     */
    private void init(String extensionData){
        JsonWrapper msgWrapper = new JsonWrapper(extensionData);
        uid = msgWrapper.getLong(UID);
        displayName = msgWrapper.get(DISPLAY_NAME);
        description = msgWrapper.get(DESCRIPTION);
        avatar = msgWrapper.get(AVATAR);
        gendar = msgWrapper.getInt(GENDAR);
        birthday = msgWrapper.getLong(BIRTHDAY);
        flag = msgWrapper.get(FLAG);
        lat = msgWrapper.getDouble(LAT);
        lng = msgWrapper.getDouble(LNG);
    }
	
	public MsgShareUserEntity(MessagePO msgPo) {
		super(msgPo);
        init(msgPo.getExtensionData());
	}

	@Override
	public String toExtenionJson() {
		JsonBuilder builder = new JsonBuilder();
		builder.append(UID, uid);
		builder.append(DISPLAY_NAME, displayName);
		builder.append(DESCRIPTION, description);
		builder.append(AVATAR, avatar);
		builder.append(GENDAR, gendar);
		builder.append(BIRTHDAY, birthday);
		builder.append(FLAG, flag);
        builder.append(LAT, lat);
        builder.append(LNG, lng);
		return builder.flip().toString();
	}

	@Override
	public void appendJsonToChatVO(MsgEntity msgEntity,
			JsonBuilder jsonBuilder) {
		jsonBuilder.append("msgId", "" + msgEntity.msgId);
		jsonBuilder.append("type", msgEntity.msgType
				.name());
		jsonBuilder.append(UID, uid);
		jsonBuilder.append(DISPLAY_NAME, displayName);
		jsonBuilder.append(DESCRIPTION, description);
		jsonBuilder.append(AVATAR, avatar);
		jsonBuilder.append(GENDAR, gendar);
		jsonBuilder.append(BIRTHDAY, birthday);
		jsonBuilder.append(FLAG, flag);
        // The chat view takes the coordinates under latitude and longitude, while the stored JSON
        // uses lat and lng. A reader of either form must use the matching names.
        jsonBuilder.append("latitude",lat);
        jsonBuilder.append("longitude",lng);
	}

	@Override
	public String toString() {
		return "MsgShareUserEntity{" +
				"uid=" + uid +
				", displayName='" + displayName + '\'' +
				", description='" + description + '\'' +
				", avatar='" + avatar + '\'' +
				", gendar=" + gendar +
				", birthday=" + birthday +
				", flag=" + flag +
                ", lat=" + lat +
                ", lng=" + lng +
				'}';
	}
}
