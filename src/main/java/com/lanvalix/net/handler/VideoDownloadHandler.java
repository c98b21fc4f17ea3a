/*
 * Reports a video download as Results keyed by the download URL. Progress posts success true,
 * success2 false and the ratio. Completion posts success2 true with progress 100, and failure
 * posts success false with success2 true and progress 0. So success2 marks a finished download,
 * and success says whether it worked.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiDownloadHttpResponseHanlder;
import com.squareup.otto.Produce;

import java.io.File;

import org.apache.http.Header;

public class VideoDownloadHandler extends MimiDownloadHttpResponseHanlder {
	
	private String path;

	public VideoDownloadHandler(File file, String url, Object tag) {
		super(file, tag);
		this.path = url;
	}
	
	@Override
	@Produce
	protected void updateProgress(int ratio) {
		// Exceptions from posting progress are logged and not rethrown from the callback.
		try {
			bus.post(new Result(tag, true, path, false, ratio));
		} catch (Exception e) {
			Ln.e(e);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable arg2, File file) {
		bus.post(new Result(tag, false, path, true, 0));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		bus.post(new Result(tag, true, path, true,  100));
	}
	
	public static class Result extends BaseResult {
		public String path;
		public int progress;
		public boolean success2;
		public Result(Object tag, boolean success, String path, boolean success2, int progress) {
			super(tag, success, "");
			this.path = path;
			this.success2 = success2;
			this.progress = progress;
		}
	}
	
}
