/*
 * Turns the reply to an exception report into a Result on the bus, carrying the server-assigned
 * "id" on success and an id of 0 with the error code on failure.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class ExceptionReportHandler extends MimiHttpResponseHandler{

	public ExceptionReportHandler(Object tag) {
		super(tag);
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jsonWrapper) {
		long id = jsonWrapper.getLong("id");
		bus.post(new Result(tag, true, null, id));
	}
	
	@Override
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode, 0));
	}

	public static class Result extends BaseResult{
		public long id;
		
		protected Result(Object owner, boolean bizOk, String errorCode, long id) {
			super(owner, bizOk, errorCode);
			this.id = id;
		}
		
	}
	
}
