/*
 * Handles client error reports under a fixed tag; both the response body and any error code only
 * go to the debug log.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.net.MimiHttpResponseHandler;

public class ClientErrorHandler extends MimiHttpResponseHandler {

	public ClientErrorHandler() {
		super("DEFAULT_NET_TAG");
	}

	@Override
	protected void onSuccess(JsonWrapper p) {
		Ln.d(p.toString());
	}

	@Override
	public void onErrorCode(String errorCode) {
		Ln.d(errorCode);
	}
}
