/*
 * Carries an image chat message: buildExtInfo writes file id, name, size, extension and dimensions
 * into the ChatVO ext, and parseExtInfo restores them, defaulting the extension.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;

public class PicModel extends ChatModel {	
	private String fid;
	private String file_name;
	private long file_length;
	private String file_ext;
	
	private double image_width;
	private double image_height;
	
	public PicModel(ChatVO chatVO) {
		super(chatVO);
	}

	
	public static void buildExtInfo(ChatVO chatVO, String fid, String fileName, long filelen,
			String fileExt, double imgWidth, double imgHeight) {
		JsonBuilder builder = buildBasicJson(chatVO);
		// The type tag comes from the ChatVO's own chat type, so the caller must set that type on
		// chatVO before calling.
		builder.append("type", chatVO.getChatType().toString());
		
		builder.append("fid", fid);
		builder.append("file_name", fileName);
		builder.append("file_length", filelen);
		builder.append("file_ext", fileExt);
		builder.append("image_width", imgWidth);
		builder.append("image_height", imgHeight);
		
		chatVO.setExt(builder.flip().toString());
	}
	
	@Override
	protected void parseExtInfo(JsonWrapper baseJson) {
		fid = baseJson.get("fid");
		file_name = baseJson.get("file_name");
		file_length = baseJson.getLong("file_length");
		file_ext = baseJson.get("file_ext");
		image_width = baseJson.getDouble("image_width");
		image_height = baseJson.getDouble("image_height");
		// An extension that Utils.isEmptyString treats as empty becomes "file", so after parsing
		// getFile_ext returns "file" for an ext that had no usable file_ext.
		if(Utils.isEmptyString(file_ext)) {
			file_ext = "file";
		}
	}


	public String getFid() {
		return fid;
	}


	public String getFile_name() {
		return file_name;
	}


	public long getFile_length() {
		return file_length;
	}


	public String getFile_ext() {
		return file_ext;
	}


	public double getImage_width() {
		return image_width;
	}


	public double getImage_height() {
		return image_height;
	}
}
