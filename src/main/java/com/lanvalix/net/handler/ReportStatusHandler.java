/*
 * Reports the outcome of a status update request on the bus, carrying back the status value the
 * request was made with.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.squareup.otto.Produce;

public class ReportStatusHandler extends MimiHttpResponseHandler {
	private int status;

	public ReportStatusHandler(Object tag, int status) {
		super(tag);
		this.status = status;
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jsonWrapper) {
		boolean isOK = ModelConverter.parseResult(jsonWrapper);
		// isSuccess is true whenever the server answered normally. Whether the server accepted the
		// update is in the separate updated flag, so a listener must check both.
		bus.post(new Result(tag, true, null, isOK, status));

	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		// On error updated is false and the error code is the message.
		bus.post(new Result(tag, false, errorCode, false, status));
	}

	public static class Result extends BaseResult {
		public boolean updated;
		public int status;

		protected Result(Object tag, boolean isSuccess, String errorMessage, boolean updated, int status) {
			super(tag, isSuccess, errorMessage);
			this.updated = updated;
			this.status = status;
		}
	}
}
