/*
 * Reads the integer in "result", maps it to a LocationPrivacyType and stores it through MeService;
 * nothing is posted, and error codes are ignored.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationPrivacyType;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class LocationPrivacyGetHandler extends MimiHttpResponseHandler {

	public LocationPrivacyGetHandler() {
		super("DEFAULT_NET_TAG");
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jwResult) {
		// A value that is not numeric makes parseInt throw NumberFormatException before anything
		// is stored.
		int privacy = Integer.parseInt(jwResult.get("result"));
		LocationPrivacyType privacyType = LocationPrivacyType.valueOf(privacy);
		MeService.setLocationPrivacyType(privacyType);
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
	}
}
