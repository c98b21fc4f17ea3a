/*
 * Relays a generic file upload's outcome and progress on the event bus under the caller's tag.
 * Success reads the server file id "fid" and builds a Result, whose field layout depends on
 * whether the caller gave a fileKey. Progress ticks become Progress events, and errors give a
 * failed Result that keeps fileName.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiUploadHttpResponseHandler;
import com.squareup.otto.Produce;

public class UploadHandler extends MimiUploadHttpResponseHandler {

    public String fileKey;
    public String fileName;

    public UploadHandler(Object tag, String fileKey, String fileName) {
        super(tag);
        this.fileKey = fileKey;
        this.fileName = fileName;
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        // The server file id is passed on as Result.fileKey, the uploaded local path as uploadPath.
        String fileId = jsonWrapper.get("fid");
        // With no fileKey, the four-argument constructor is used: the server id ends up in
        // uploadPath and fileKey stays null.
        if (Utils.isEmptyString(fileKey)) {
            bus.post(new Result(tag, true, fileId, fileName));
        } else {
            // Here uploadPath receives the caller's fileKey, and the Result's fileKey receives the
            // server id.
            bus.post(new Result(tag, true, fileKey, fileId, fileName));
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
        // Only defers to the base; any Progress events come through updateProgress.
        super.onProgress(currentSize, totalSize);
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        // The failed Result has a null uploadPath and an empty error code, so the server errorCode
        // is not passed on.
        bus.post(new Result(tag, false, null, fileName));
    }

    public static class Result extends BaseResult {
        public String fileKey;
        public String fileName;
        public String uploadPath;

        public Result(Object tag, boolean success, String uploadPath, String fileKey, String fileName) {
            super(tag, success, "");
            this.fileKey = fileKey;
            this.uploadPath = uploadPath;
            this.fileName = fileName;
        }

        public Result(Object tag, boolean success, String uploadPath, String fileName) {
            super(tag, success, "");
            this.uploadPath = uploadPath;
            this.fileName = fileName;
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
