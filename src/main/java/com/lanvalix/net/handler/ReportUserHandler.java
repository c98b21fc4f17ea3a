/*
 * Handles the answer to reporting a user. If the server confirms the report, a success message is
 * sent through MessageControllerProxy. A Result with the report type is posted in every case.
 */
package com.lanvalix.net.handler;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.micosocket.MessageControllerProxy;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.squareup.otto.Produce;

public class ReportUserHandler extends MimiHttpResponseHandler {
	private int reportType;

	public ReportUserHandler(Object tag, int reportType) {
		super(tag);
		this.reportType = reportType;
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jsonWrapper) {
		boolean isReport = ModelConverter.parseResult(jsonWrapper);
		// The localized report-success message is sent only when parseResult returns true.
		if(isReport){

			MessageControllerProxy.getInstance().sendReportAbuseSuccess(30000L, ResourceUtils.getString(R.string.report_success_msg));
		}
		// isSuccess only says the request completed; the reported flag carries the server's
		// verdict.
		bus.post(new Result(tag, true, null, isReport, reportType));

	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode, false, reportType));
	}

	public static class Result extends BaseResult {
		public boolean reported;
		public int reportType;

		/**
		 * The constructor's updated argument is stored as reported.
		 */
		protected Result(Object tag, boolean isSuccess, String errorMessage, boolean updated, int reportType) {
			super(tag, isSuccess, errorMessage);
			this.reported = updated;
			this.reportType = reportType;
		}
	}
}
