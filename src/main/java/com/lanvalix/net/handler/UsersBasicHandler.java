/*
 * Turns a basic user-info response into the stored current user and reports it on the bus. On
 * success the parsed user replaces the self record, a ProfileUpdateEvent with the constructor's
 * event type is posted, and then a Result holding the user. A parse failure or a server error code
 * posts only a failed Result under the same tag.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.lanvalix.user.utils.ProfileUpdateEvent;
import com.squareup.otto.Produce;

/**
 * 基础用户信息获取接口
 */
public class UsersBasicHandler extends MimiHttpResponseHandler {
	ProfileUpdateEvent.ProfileLoadEventType eventType;
	
	public UsersBasicHandler(Object tag, ProfileUpdateEvent.ProfileLoadEventType eventType) {
		super(tag);
		this.eventType = eventType;
	}
	
	@Override
	@Produce
	protected void onSuccess(JsonWrapper wrapper) {
		UserInfo userInfo = ModelConverter.parseUserInfo(wrapper);
		if(Utils.isNull(userInfo)){
			bus.post(new Result(tag, false, null, null));
			return;
		}
		// The user is stored first, so subscribers to either post can already read the new user
		// from MeService.
		MeService.setThisUser(userInfo);
		bus.post(new ProfileUpdateEvent(eventType));
		bus.post(new Result(tag, true, null, userInfo));
	}
	
	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode, null));
	}

	public static class Result extends BaseResult {
		public UserInfo user;

		public Result(Object tag, boolean success, String errorCode, UserInfo user) {
			super(tag, success, errorCode);
			this.user = user;
		}
	}	
	
}
