/*
 * Receives the result of saving the user's photo wall. When the server confirms, the URL list
 * given at construction is stored through MeExtendService and a profile update event announces the
 * change.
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

public class PhotowallPostHandler extends MimiHttpResponseHandler {
	private List<String> photoUrls;

	public PhotowallPostHandler(Object tag, List<String> photoUrls) {
		super(tag);
		this.photoUrls = photoUrls;
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jsonWrapper) {
		boolean isOK = ModelConverter.parseResult(jsonWrapper);
		// The local photo wall is replaced only when isOK holds. The Result below is posted either
		// way, so listeners also learn of a rejected change.
		if (isOK) {
			MeExtendService.setPhotoWall( photoUrls);
			//update user photos
			bus.post(new ProfileUpdateEvent(ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_PHOTOWALL));
		}
		bus.post(new Result(tag, isOK, null, photoUrls));
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		// The error code travels as the Result's message, together with the URLs that were
		// attempted.
		bus.post(new Result(tag, false, errorCode, photoUrls));
	}

	public static class Result extends BaseResult {
		public List<String> photos;

		public Result(Object tag, boolean isSuccess, String errorMessage, List<String> photos) {
			super(tag, isSuccess, errorMessage);
			this.photos = photos;
		}
	}
}
