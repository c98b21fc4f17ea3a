/*
 * Handles the reply to an audio intro upload. On success the reply is parsed into the current
 * user's profile and stored as this user. Then a profile-update event and a Result are posted; a
 * reply that does not parse gives a failed Result. isFromProfile is echoed unchanged in every
 * Result.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiUploadHttpResponseHandler;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.user.utils.ProfileUpdateEvent;
import com.squareup.otto.Produce;

public class UploadAudioIntroHandler extends MimiUploadHttpResponseHandler {

	/**
	 * Opaque flag copied into each Result unchanged.
	 */
	private boolean isFromProfile;

	public UploadAudioIntroHandler(Object tag, boolean isFromProfile) {
		super(tag);

		this.isFromProfile = isFromProfile;
	}

	/**
	 * Upload progress is ignored for this request; nothing is posted.
	 */
	@Override
	protected void updateProgress(int progress) {

	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jsonWrapper) {
		UserInfo userInfo = UserModelConvert.parseUserInfo(jsonWrapper);

		// The parsed value is stored before the null check, so a null parse is stored too.
		MeService.setThisUser(userInfo);

		if(!Utils.isNull(userInfo)) {
			// Posted before the Result, so profile listeners refresh before the uploader's
			// callback.
			bus.post(new ProfileUpdateEvent(ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_AUDIO));
			bus.post(new UploadAudioIntroHandler.Result(tag, true, null, isFromProfile));
		} else {
			// Unparsable reply: failure with a null errorCode, unlike the server error path below.
			bus.post(new UploadAudioIntroHandler.Result(tag, false, null, isFromProfile));
		}
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		bus.post(new UploadAudioIntroHandler.Result(tag, false, errorCode, isFromProfile));
	}

	public static class Result extends BaseResult{
		public boolean isFromProfile;

		public Result(Object tag, boolean success, String errorCode, boolean isFromProfile) {
			super(tag, success, errorCode);

			this.isFromProfile = isFromProfile;
		}
	}
}
