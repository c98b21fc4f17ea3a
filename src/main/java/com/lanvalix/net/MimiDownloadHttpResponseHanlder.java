/*
 * Downloads into a given file through the async HTTP library and reports byte progress to
 * subclasses as a whole percentage, keeping a caller tag and the application's event bus.
 */
package com.lanvalix.net;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.lanvalix.MimiApplication;
import com.squareup.otto.Bus;

import java.io.File;

public abstract class MimiDownloadHttpResponseHanlder extends FileAsyncHttpResponseHandler {

	protected Object tag;
    public Bus bus;

	public MimiDownloadHttpResponseHanlder(final File file, Object tag) {
		super(file);
		this.tag = tag;
        bus = MimiApplication.getBus();
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		// The multiply happens in long before the int cast, so large files don't overflow. For
		// example, 512 of 2048 bytes gives 51200 / 2048 = 25.
		updateProgress((int) (bytesWritten * 100 / totalSize));
    }

	protected abstract void updateProgress(int progress);

}
