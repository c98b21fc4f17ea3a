/*
 * Reads the integer in "privacy", maps it to a LocationPrivacyType, stores it through MeService
 * and posts it in a Result. A server error posts a failed Result carrying the code.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationPrivacyType;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class LocationPrivacyPostHandler extends MimiHttpResponseHandler {

	public LocationPrivacyPostHandler(Object tag) {
		super(tag);
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jwResult) {
		// This reads "privacy", whereas LocationPrivacyGetHandler reads "result". A value that is
		// not numeric makes parseInt throw before anything is stored or posted.
		int privacyValue = Integer.parseInt(jwResult.get("privacy"));
		LocationPrivacyType privacyType = LocationPrivacyType
				.valueOf(privacyValue);
		// Stored before the post, so subscribers read the new setting.
		MeService.setLocationPrivacyType(privacyType);

		bus.post(new Result(tag, true, null, privacyType));
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode, null));
	}

	public static class Result extends BaseResult {

		public LocationPrivacyType privacyType;

		public Result(Object tag, boolean flag, String errorCode,
				LocationPrivacyType privacyType) {
			super(tag, flag, errorCode);
			this.privacyType = privacyType;
		}
	}
}
