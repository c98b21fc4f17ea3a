/*
 * Maps a voice message's extension JSON onto public fields and back. The MessagePO constructor
 * reads six voice_* keys, and toJson and toExtenionJson write the same six. appendJsonToChatVO
 * adds a subset of them to a builder the caller supplies. The Java field names differ from the
 * keys: name is stored under voice_path and duration under voice_time.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.po.MessagePO;

/** 语音消息extends数据格式：
 * {
 * "voice_fid":"xxxx",
 * "voice_time":1,
 * "voice_path":"xxxx",
 * "voice_type":1,
 * "voice_size":1,
 * "voice_status":0
 * }
 *
 */
public class MsgVoiceEntity extends MsgExtensionData {
	private static final String VOICE_PATH = "voice_path";
	private static final String VOICE_TIME = "voice_time";
	private static final String VOICE_TYPE = "voice_type";
	private static final String VOICE_FID = "voice_fid";
	private static final String VOICE_SIZE = "voice_size";
	private static final String VOICE_STATUS = "voice_status";

	/**
	 * Values for voice_status. The field starts at -1, which matches none of them, until it is set
	 * directly or read from extension data.
	 */
	public static final int DOWNLOAD_FINISH = 0;
	public static final int DOWNLOAD_ING = 1;
	public static final int DOWNLOAD_FAIL = 2;

	public String fId;
	public String name;
	public int type;
	public int duration;
	public long size;
	public int voice_status = -1;

	public MsgVoiceEntity() {
	}

	/**
	 * Passes msg to the superclass first, then parses msg.getExtensionData() once and fills every
	 * field from it, so voice_status gets overwritten by the parsed value.
	 */
	public MsgVoiceEntity(MessagePO msg) {
		super(msg);
		JsonWrapper jsonWrapper = new JsonWrapper(msg.getExtensionData());
		this.name = jsonWrapper.get(VOICE_PATH);
		this.fId = jsonWrapper.get(VOICE_FID);
		this.duration = jsonWrapper.getInt(VOICE_TIME);
		this.size = jsonWrapper.getLong(VOICE_SIZE);
		this.type = jsonWrapper.getInt(VOICE_TYPE);
		this.voice_status = jsonWrapper.getInt(VOICE_STATUS);
	}

	/**
	 * Produces the same keys in the same order as toExtenionJson, so the two outputs stay
	 * identical as long as both methods are edited together.
	 */
	public String toJson() {
		JsonBuilder builder = new JsonBuilder();
		builder.append(VOICE_PATH, this.name);
		builder.append(VOICE_TIME, this.duration);
		builder.append(VOICE_TYPE, this.type);
		builder.append(VOICE_FID, this.fId);
		builder.append(VOICE_SIZE, this.size);
		builder.append(VOICE_STATUS, this.voice_status);
		return builder.toString();
	}

	@Override
	public String toString() {
		return "MsgVoiceEntity{" +
				"fId='" + fId + '\'' +
				", name='" + name + '\'' +
				", type=" + type +
				", duration=" + duration +
				", size=" + size +
				", voice_status=" + voice_status +
				'}';
	}

	@Override
	public String toExtenionJson() {
		JsonBuilder builder = new JsonBuilder();
		builder.append(VOICE_PATH, this.name);
		builder.append(VOICE_TIME, this.duration);
		builder.append(VOICE_TYPE, this.type);
		builder.append(VOICE_FID, this.fId);
		builder.append(VOICE_SIZE, this.size);
		builder.append(VOICE_STATUS, this.voice_status);
		return builder.toString();
	}

	@Override
	public void appendJsonToChatVO(MsgEntity msg, JsonBuilder builder) {
		builder.append(VOICE_PATH, this.name);
		builder.append(VOICE_TIME, this.duration);
		builder.append(VOICE_TYPE, this.type);
		builder.append(VOICE_STATUS, this.voice_status);
	}
}
