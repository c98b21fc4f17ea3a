/*
 * Relays a log file upload's outcome and progress on the event bus. Success needs only a non-null
 * reply and reports the log name. A null reply or a server error yields a failed Result, and
 * progress ticks become Progress events under the caller's tag.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiUploadHttpResponseHandler;
import com.squareup.otto.Produce;

public class UploadLogHandler extends MimiUploadHttpResponseHandler {

	/**
	 * Holds the local file path given to the constructor, despite its name.
	 */
	public String logUrl;
	public String logName;

	public UploadLogHandler(Object tag, String localFilePath, String logName) {
		super(tag);
		this.logUrl = localFilePath;
		this.logName = logName;
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jsonWrapper) {
		if (!Utils.isNull(jsonWrapper)) {
			// Success carries only logName; logUrl stays null.
			bus.post(new Result(tag, true, logName));
		} else {
			// A null reply is a failure that keeps the local path so the caller still has the
			// file.
			bus.post(new Result(tag, false, logUrl, logName));
		}
	}

	@Produce
	@Override
	protected void updateProgress(int progress) {
		bus.post(new Progress(tag, progress));
	}

	@Produce
	@Override
	public void onProgress(long currentSize, long totalSize) {
		super.onProgress(currentSize, totalSize);
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		// Server error: logUrl is null and the error code is not passed on.
		bus.post(new Result(tag, false, null, logName));
	}

	public static class Result extends BaseResult {
		public String logUrl;
		public String logName;

		public Result(Object tag, boolean success, String logUrl, String logName) {
			super(tag, success, "");
			this.logUrl = logUrl;
			this.logName = logName;
		}

        /**
         * Success form; leaves logUrl null.
         */
        public Result(Object tag, boolean success, String logName) {
            super(tag, success, "");
            this.logName = logName;
        }
	}

	public static class Progress extends BaseResult {
		public int progress;

		public Progress(Object tag, int progress) {
			super(tag, true, "");
			this.progress = progress;
		}
	}
}
