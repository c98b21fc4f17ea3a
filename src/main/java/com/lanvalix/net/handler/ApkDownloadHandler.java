/*
 * Reports APK download progress and completion on the bus only while
 * UpdateApkUtils.isDownloadId(checkKey) accepts this handler's key; events for a key it rejects
 * are ignored. Each Result carries the apk name and the ProgressDialog passed in, for subscribers
 * to update.
 */
package com.lanvalix.net.handler;

import android.app.ProgressDialog;

import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiDownloadHttpResponseHanlder;
import com.lanvalix.sys.utils.UpdateApkUtils;
import com.squareup.otto.Produce;

import java.io.File;

import org.apache.http.Header;

/**
 * 版本更新
 */
public class ApkDownloadHandler extends MimiDownloadHttpResponseHanlder {

	private String apkName;
	/**
	 * Expected size in kilobytes; progress is measured against it, not against totalSize from the
	 * transfer.
	 */
	private long sizeKb;

	private long checkKey;
	private ProgressDialog progressDialog;

	public ApkDownloadHandler(File file, Object tag, String apkName, long sizeKb, long checkKey, ProgressDialog progressDialog) {
		super(file, tag);
		this.apkName = apkName;
		this.sizeKb = sizeKb;
		this.checkKey = checkKey;
		this.progressDialog = progressDialog;
	}

	@Override
	@Produce
	public void onProgress(long bytesWritten, long totalSize) {
		if (UpdateApkUtils.isDownloadId(checkKey)) {
			// Percentage of the expected size: 512000 bytes written of a 1000 KB file gives
			// 512000*100/1024000 = 50.
			int progress = (int) (bytesWritten * 100 / (sizeKb * 1024));
			bus.post(new Result(tag, true, false, progress, apkName, progressDialog));
		}
	}

	/**
	 * Left empty; this handler reports progress from onProgress instead.
	 */
	@Override
	protected void updateProgress(int progress) {

	}

	@Override
	@Produce
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		if (UpdateApkUtils.isDownloadId(checkKey)) {
			// Failure is a finished event with flag false and progress 0.
			bus.post(new Result(tag, false, true, 0, apkName, progressDialog));
		}
	}

	@Override
	@Produce
	public void onSuccess(int statusCode, Header[] headers, File file) {
		if (UpdateApkUtils.isDownloadId(checkKey)) {
			// Success is a finished event with flag true and progress 100.
			bus.post(new Result(tag, true, true, 100, apkName, progressDialog));
		}
	}

	public static class Result extends BaseResult {

		/**
		 * Separates the final event, on success or failure, from in-progress ticks, which have
		 * finished false.
		 */
		public boolean finished;
		public int progress;
		public String apkName;
		
		public ProgressDialog progressDialog;

		public Result(Object _tag, boolean _flag, boolean finished, int progress, String apkName, ProgressDialog progressDialog) {
			super(_tag, _flag, "");
			this.finished = finished;
			this.progress = progress;
			this.apkName = apkName;
			this.progressDialog = progressDialog;
		}
	}
}
