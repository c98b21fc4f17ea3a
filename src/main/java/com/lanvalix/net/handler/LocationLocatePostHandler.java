/*
 * Both callbacks are empty, so the response is ignored and no Result is posted.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class LocationLocatePostHandler extends MimiHttpResponseHandler {
	public LocationLocatePostHandler() {
		super("DEFAULT_NET_TAG");
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jwResult) {

	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {

	}
}
