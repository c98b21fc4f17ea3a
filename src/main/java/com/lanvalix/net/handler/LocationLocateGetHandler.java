/*
 * Parses a location and posts it as a Result; server error code "1000" counts as success with a
 * null location, and any other code counts as failure.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.squareup.otto.Produce;

public class LocationLocateGetHandler extends MimiHttpResponseHandler {

	public LocationLocateGetHandler(Object tag) {
		super(tag);
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jwResult) {
		LocationVO locationVO = ModelConverter.parseLocation(jwResult);
		bus.post(new Result(tag, true, locationVO));
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		// error code 1000 is reported as a success without a location
		if("1000".equals(errorCode)){
			bus.post(new Result(tag, true, null));
		}else{
			bus.post(new Result(tag, false, null));
		}
	}

	public static class Result extends BaseResult {

		public LocationVO location;

		public Result(Object tag, boolean flag, LocationVO location) {
			// The error code is always empty, so subscribers rely on the flag and on whether
			// location is null.
			super(tag, flag, "");
			this.location = location;
		}
	}
}
