/*
 * Adds upload progress to the JSON response handling, reported as a whole percentage computed in
 * long arithmetic.
 */
package com.lanvalix.net;

public abstract class MimiUploadHttpResponseHandler extends MimiHttpResponseHandler {


	public MimiUploadHttpResponseHandler(Object tag) {
		super(tag);
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		updateProgress((int) (bytesWritten * 100 / totalSize));
    }

	protected abstract void updateProgress(int progress);

}
