/*
 * Completes a language upload. A confirmed result stores the languages given at construction, then
 * posts an UPDATE_USER_LANGUAGE event and a successful Result. Unlike the school and label
 * uploads, nothing is shared through UserAuthStrategy. An unconfirmed result posts a failed Result
 * with no error code, and a server error code is passed through.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.user.utils.ProfileUpdateEvent;
import com.squareup.otto.Produce;

import java.util.List;

/**
 * 上传语言信息处理
 */
public class UsersLanguageUpdateHandler extends MimiHttpResponseHandler {
	
	private List<String> languages;
	public UsersLanguageUpdateHandler(Object tag, List<String> languages) {
		super(tag);
		this.languages = languages;
	}
	
	@Override
	@Produce
	protected void onSuccess(JsonWrapper wrapper) {
		if (ModelConverter.parseResult(wrapper)) {
			// The local list changes before the event is posted, so listeners see the new
			// languages.
			MeExtendService.setLanguages(languages);
			bus.post(new ProfileUpdateEvent(ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_LANGUAGE));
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
