/*
 * Carries a shared user profile card. buildExtInfo writes the user's id, name, avatar, level,
 * gender, birthday, flag and either coordinates or a noLocation marker into the ext; parseExtInfo
 * restores them, and getAge turns the birthday into a clamped age string.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.user.Gendar;

import java.util.Calendar;

public class ShareUserCardModel extends ChatModel {
	
	private long uid;
	private String avatar;
	private long birthday;
	private String description;
	private String displayName;
	private Gendar gendar;
	private double latitude;
	private int level;
	private double longitude;
	private String flag;
	private boolean noLocation;
	
	public ShareUserCardModel(ChatVO chatVO) {
		super(chatVO);
	}

	public static void buildExtInfo(ChatVO chatVO, long uid, Gendar gendar, String displayName, String avatar, String description, long birthday,
			int level,
			String flag,
			double latitude,
			double longitude,
			boolean noLocation) {
		JsonBuilder builder = buildBasicJson(chatVO);
		builder.append("type", chatVO.getChatType().toString());
		
		builder.append("uid", uid);
		builder.append("displayName", displayName);
		// Description is written only when non-empty.
		if(!Utils.isEmptyString(description)) {
			builder.append("description", description);
		}
		builder.append("avatar", avatar);
		builder.append("level", level);
		// Gender is stored as the Gendar int value() and restored with Gendar.valueOf(int).
		builder.append("gendar", gendar.value());
		// 年龄则使用生日
		builder.append("birthday", birthday);
		builder.append("flag", flag);
		
		// Coordinates and the noLocation marker are exclusive: with noLocation true only
		// "noLocation": true is written, otherwise only latitude and longitude.
		if(!noLocation) {
			builder.append("latitude", latitude);
			builder.append("longitude", longitude);
		} else {
			builder.append("noLocation", true);
		}
		
		chatVO.setExt(builder.flip().toString());
	}

	@Override
	protected void parseExtInfo(JsonWrapper baseJson) {
		uid = baseJson.getLong("uid");
		displayName = baseJson.get("displayName");
		description = baseJson.get("description");
		avatar = baseJson.get("avatar");
		level = baseJson.getInt("level");
		gendar = Gendar.valueOf(baseJson.getInt("gendar"));
		
		// 年龄则使用生日
		birthday = baseJson.getLong("birthday");
		noLocation = baseJson.getBoolean("noLocation");
		// When noLocation is set the coordinate keys are not read, so latitude and longitude keep
		// their current field values, 0.0 on a new model.
		if(!noLocation) {
			latitude = baseJson.getDouble("latitude");
			longitude = baseJson.getDouble("longitude");
		}
		
		flag = baseJson.get("flag");
	}

	public String getAvatar() {
		return avatar;
	}

	public long getBirthday() {
		return birthday;
	}

	/**
	 * Compares calendar years only, using Calendar.getInstance(), and clamps the difference to
	 * 18..80: a difference of 10 gives "18", 95 gives "80", 30 gives "30". Month and day are
	 * ignored, so the result can be one more than the exact age.
	 */
	public String getAge() {
		long birthdayMills = getBirthday();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(birthdayMills);
		int birthYear = calendar.get(Calendar.YEAR);
		calendar.setTimeInMillis(System.currentTimeMillis());
		int thisYear = calendar.get(Calendar.YEAR);
		if(thisYear - birthYear < 18) {
			return Integer.toString(18);
		}else if(thisYear - birthYear > 80){
			return Integer.toString(80);
		}
		
		return Integer.toString(thisYear - birthYear);
	}

	public String getDescription() {
		return description;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Gendar getGendar() {
		return gendar;
	}

	public double getLatitude() {
		return latitude;
	}

	public int getLevel() {
		return level;
	}

	public double getLongitude() {
		return longitude;
	}
	
	/**
	 * Returns the shared user's id parsed from the ext, overriding the inherited getUid.
	 */
	@Override
	public long getUid() {
		return uid;
	}

	public String getFlag() {
		return flag;
	}

	public boolean isNoLocation() {
		return noLocation;
	}
}
