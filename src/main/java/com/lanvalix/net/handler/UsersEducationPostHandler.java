/*
 * Completes an education upload. Only when the server confirms the result does the school list
 * given at construction become the local copy. The update is then shared through UserAuthStrategy,
 * and an UPDATE_USER_SCHOOL event is posted before a successful Result. A rejected result posts a
 * failed Result with no error code, and a server error code is passed through in a failed Result.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.vo.user.UserSchool;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.strategy.UserAuthStrategy;
import com.lanvalix.user.utils.ProfileUpdateEvent;
import com.squareup.otto.Produce;

import java.util.List;

/**
 * 上传教育信息处理
 */
public class UsersEducationPostHandler extends MimiHttpResponseHandler {
	
	/**
	 * This is the list that was sent, kept until confirmation, so a failed upload leaves the
	 * previously stored schools in place.
	 */
	private List<UserSchool> schools;
	
	public UsersEducationPostHandler(Object tag, List<UserSchool> schools) {
		super(tag);
		this.schools = schools;
	}
	
	@Override
	@Produce
	protected void onSuccess(JsonWrapper wrapper) {
		if (ModelConverter.parseResult(wrapper)) {
			MeExtendService.setSchools(schools);
			UserAuthStrategy.shareSchoolUpdate();
			bus.post(new ProfileUpdateEvent(ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_SCHOOL));
			bus.post(new Result(tag, true, null));
		} else {
			bus.post(new Result(tag, false, null));
		}
	}
	
	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode));
	}
	
	public static class Result extends BaseResult {
		public Result(Object tag, boolean success, String errorCode) {
			super(tag, success, errorCode);
		}
	}

}
