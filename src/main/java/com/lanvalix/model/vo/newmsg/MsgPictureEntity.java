/*
 * Holds the metadata of a picture message and converts it between three forms. The MessagePO
 * constructor reads the extension JSON stored on a message field by field, and toExtenionJson
 * produces that JSON again under the same nine keys. appendJsonToChatVO appends a smaller set of
 * fields to a chat view builder. The key constants are shared by the reading and writing paths, so
 * renaming one changes both the stored format and which stored rows can still be read back.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.po.MessagePO;

public class MsgPictureEntity extends MsgExtensionData {
	private static final String TYPE = "type";
	private static final String FILE_ID = "file_id";
	private static final String FILE_MD5 = "file_md5";
	private static final String LOCAL_PATH = "local_path";
	private static final String ORG_URL = "org_url";
	private static final String THUMB_URL = "thumb_url";
	private static final String SIZE = "size";
	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";

	public int type;
	public String fileId;
	public String fileMd5;
	public String localPath;
	public String orgUrl;
	public String thumbUrl;
	public int size;
	public int heigh;
	public int width;

	public MsgPictureEntity() {
	}

	public MsgPictureEntity(MessagePO msgPo) {
		super(msgPo);
		// The base class is filled from the MessagePO first. The string fields are then read
		// through getDecodedString and the numeric ones through getInt.
		JsonWrapper wrapper = new JsonWrapper(msgPo.getExtensionData());
		type = wrapper.getInt(TYPE);
		fileId = wrapper.getDecodedString(FILE_ID);
		fileMd5 = wrapper.getDecodedString(FILE_MD5);
		orgUrl = wrapper.getDecodedString(ORG_URL);
		thumbUrl = wrapper.getDecodedString(THUMB_URL);
		localPath = wrapper.getDecodedString(LOCAL_PATH);
		size = wrapper.getInt(SIZE);
		width = wrapper.getInt(WIDTH);
		heigh = wrapper.getInt(HEIGHT);
	}

	@Override
	public String toExtenionJson() {
		JsonBuilder builder = new JsonBuilder();
		builder.append(TYPE, type);
		builder.append(FILE_ID, fileId);
		builder.append(FILE_MD5, fileMd5);
		builder.append(LOCAL_PATH, localPath);
		builder.append(ORG_URL, orgUrl);
		builder.append(THUMB_URL, thumbUrl);
		builder.append(SIZE, size);
		builder.append(WIDTH, width);
		builder.append(HEIGHT, heigh);
		return builder.flip().toString();
	}

	@Override
	public void appendJsonToChatVO(MsgEntity msgEntity,
			JsonBuilder jsonBuilder) {
		// The chat view uses its own key names rather than the stored ones: fid, file_name (filled
		// from fileMd5), file_length and image_width/image_height. It leaves out localPath,
		// orgUrl, thumbUrl and type.
		jsonBuilder.append("msgId", "" + msgEntity.msgId);
		jsonBuilder.append("type", msgEntity.msgType
				.name());
		jsonBuilder.append("fid", fileId);
		jsonBuilder.append("file_name", fileMd5);
		jsonBuilder.append("file_length", size);
		// The extension is always reported as .jpg, whatever the stored data holds.
		jsonBuilder.append("file_ext", ".jpg");
		jsonBuilder.append("image_width", width);
		jsonBuilder.append("image_height", heigh);
	}

	@Override
	public String toString() {
		return "MsgPictureEntity{" +
				"type=" + type +
				", fileId='" + fileId + '\'' +
				", fileMd5='" + fileMd5 + '\'' +
				", localPath='" + localPath + '\'' +
				", orgUrl='" + orgUrl + '\'' +
				", thumbUrl='" + thumbUrl + '\'' +
				", size=" + size +
				", heigh=" + heigh +
				", width=" + width +
				'}';
	}
}
