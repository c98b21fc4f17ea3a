/*
 * Carries a location chat message: buildExtInfo writes a description and coordinates into the
 * ChatVO ext string, and parseExtInfo reads the same three keys back into fields exposed by
 * getters.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;

public class LocateModel extends ChatModel {
	
	private double latitude, longitude;
	
	private String locate_desc;
	
	public LocateModel(ChatVO chatVo) {
		super(chatVo);
	}

	public String getLocate_desc() {
		return locate_desc;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public static void buildExtInfo(ChatVO chatVo, String desc, double longitude, double latitude) {
		JsonBuilder builder = buildBasicJson(chatVo);
		// The type tag is fixed to LOCATE rather than taken from chatVo, so this ext always marks
		// itself as a location message.
		builder.append("type", ChatType.LOCATE.toString());
		
		builder.append("locate_desc", desc);
		builder.append("longitude", longitude);
		builder.append("latitude", latitude);
		
		chatVo.setExt(builder.flip().toString());
	}

	@Override
	protected void parseExtInfo(JsonWrapper baseJson) {
		locate_desc = baseJson.get("locate_desc");
		// Coordinates come back as strings from get and are converted with Double.valueOf.
		longitude = Double.valueOf(baseJson.get("longitude"));
		latitude = Double.valueOf(baseJson.get("latitude"));
	}
}
