/*
 * Builds the user JSON that MicoProvider returns for user/1. A logged-out user gets only result
 * false. A logged-in user gets result true and the uid, plus location, language, level, avatar and
 * gender, each group added only when its source is present.
 */
package com.lanvalix.sys.provider;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.UserInfo;

public class ProviderUtils {
	public static String buildUserJson() {

		JsonBuilder jsonBuilder = new JsonBuilder();
		boolean isLogined = UserPref.isLogined();
		if (isLogined) {
			jsonBuilder.append("result", true);
			jsonBuilder.append("uid", UserPref.getUID());
			
			LocationVO location = MeService.getMyLocation();
			// Without a known location the latitude and longitude keys are left out entirely
			// rather than written as zero.
			if (!Utils.isNull(location)) {
				jsonBuilder.append("latitude", location.getLatitude());
				jsonBuilder.append("longitude", location.getLongitude());
			}
			
			String locale=LangPref.getLanguage();
			if (!Utils.isEmptyString(locale)) {
				jsonBuilder.append("locale", locale);
			}
			UserInfo userInfo = MeService.getThisUser();
			if (!Utils.isNull(userInfo)) {
				jsonBuilder.append("level", userInfo.getLevel());
				jsonBuilder.append("avatar", userInfo.getAvatar());
				jsonBuilder.append("gendar", userInfo.getGendar().value());
			}
		} else {
			jsonBuilder.append("result", false);
		}

		return jsonBuilder.flip().toString();
	}
}
