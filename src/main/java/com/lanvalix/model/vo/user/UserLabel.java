/*
 * Immutable user tag record with a bulk serializer that writes a list of tags as a labels JSON
 * array.
 */
package com.lanvalix.model.vo.user;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserLabel implements Serializable{
	private long lid;
	private String originText;
	private String locale;
	private String name;

	public UserLabel(long lid, String originText, String locale, String name) {
		this.lid = lid;
		this.originText = originText;
		this.locale = locale;
		this.name = name;
	}

	public long getLid() {
		return lid;
	}

	public String getOriginText() {
		return originText;
	}

	public String getLocale() {
		return locale;
	}

	public String getName() {
		return name;
	}

	/**
	 * Each label becomes an object with lid, originText, locale and name. A null list appends
	 * nothing, and in every case the result of flip() is what gets serialized.
	 */
	public static String dataToJson(List<UserLabel> labels) {
		JsonBuilder jsonBuilder = new JsonBuilder();
		if (!Utils.isNull(labels)) {
			List<JsonBuilder> labelJsonBuilders = new ArrayList<JsonBuilder>();
			for (UserLabel label : labels) {
				JsonBuilder labelJsonBuilder = new JsonBuilder();
				labelJsonBuilder.append("lid", label.getLid());
				labelJsonBuilder.append("originText", label.getOriginText());
				labelJsonBuilder.append("locale", label.getLocale());
				labelJsonBuilder.append("name", label.getName());
				labelJsonBuilders.add(labelJsonBuilder);
			}
			jsonBuilder.appendJsonArr("labels", labelJsonBuilders);
		}
		return jsonBuilder.flip().toString();
	}

}
