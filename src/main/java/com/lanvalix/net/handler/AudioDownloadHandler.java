/*
 * Posts one Result per finished audio download, echoing the source URL and local path given to the
 * constructor so subscribers can match the event to its request. flag is true on success and false
 * on failure, the error code is always an empty string, and progress updates are ignored.
 */
package com.lanvalix.net.handler;

import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiDownloadHttpResponseHanlder;
import com.squareup.otto.Produce;

import java.io.File;

import org.apache.http.Header;

public class AudioDownloadHandler extends MimiDownloadHttpResponseHanlder {

	private String audioUrl;
	private String audioPath;

	public AudioDownloadHandler(File file, String audioUrl, Object tag, String audioPath) {
		super(file, tag);
		this.audioUrl = audioUrl;
		this.audioPath = audioPath;
	}

	@Override
	@Produce
	protected void updateProgress(int progress) {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		bus.post(new Result(tag, false, audioUrl, audioPath));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		bus.post(new Result(tag, true, audioUrl, audioPath));
	}

	public static class Result extends BaseResult {

		public String audioUrl;
		public String audioPath;

		public Result(Object tag, boolean flag, String audioUrl, String audioPath) {
			super(tag, flag, "");
			this.audioUrl = audioUrl;
			this.audioPath = audioPath;
		}

	}
}
