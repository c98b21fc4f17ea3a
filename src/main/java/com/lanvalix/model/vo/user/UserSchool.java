/*
 * Immutable school record with a bulk serializer that writes a list of schools as a schools JSON
 * array.
 */
package com.lanvalix.model.vo.user;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserSchool implements Serializable{
	private String sid;
	private String name;
	private String type;

	/**
	 * Leaves type null; dataToJson still appends a type key for it.
	 */
	public UserSchool(String sid, String name) {
		this.sid = sid;
		this.name = name;
	}

	public UserSchool(String sid, String name, String type) {
		this.sid = sid;
		this.name = name;
		this.type = type;
	}

	public String getSid() {
		return sid;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	/**
	 * Each school becomes an object with sid, name and type. A null list appends nothing before
	 * flip().
	 */
	public static String dataToJson(List<UserSchool> schools) {
		JsonBuilder jsonBuilder = new JsonBuilder();
		if (!Utils.isNull(schools)) {
			List<JsonBuilder> schoolJsonBuilders = new ArrayList<JsonBuilder>();
			for (UserSchool school : schools) {
				JsonBuilder schoolJsonBuilder = new JsonBuilder();
				schoolJsonBuilder.append("sid", school.getSid());
				schoolJsonBuilder.append("name", school.getName());
				schoolJsonBuilder.append("type", school.getType());
				schoolJsonBuilders.add(schoolJsonBuilder);
			}
			jsonBuilder.appendJsonArr("schools", schoolJsonBuilders);
		}
		return jsonBuilder.flip().toString();
	}
}
