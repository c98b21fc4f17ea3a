/*
 * Tracks the upload of a chat picture for one send operation. Success, progress and error
 * callbacks all go through reportUploadState. That method updates the shared UploadFileProgress
 * record keyed by the message id and notifies the SendPicHandler. On success and progress it also
 * posts a Result. A failure clears the record and notifies the handler without posting to the bus.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.message.chat.utils.UploadFileProgress;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiUploadHttpResponseHandler;
import com.lanvalix.ixdevik.send.SendPicHandler;
import com.squareup.otto.Produce;

public class UploadChatPicHandler extends MimiUploadHttpResponseHandler {
    public SendPicHandler picHandler;

    public UploadChatPicHandler(SendPicHandler picHandler) {
        // Fixed tag, so every picture upload's Result has the same tag and is told apart by
        // fileId.
        super("DEFAULT_NET_TAG");
        this.picHandler = picHandler;
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        // Finished success with the server "fid" and progress 100.
        reportUploadState(true, jsonWrapper.get("fid"), true, this.picHandler, 100);
    }

    @Produce
    @Override
    protected void updateProgress(int progress) {
        // In-progress update: success true and finished false, so only the progress record
        // changes.
        reportUploadState(true, null, false, this.picHandler, progress);
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        // Failure path; fileKey and progress are unused there.
        reportUploadState(false, null, true, this.picHandler, 0);
    }

    /**
     * The three cases are chosen by success and isFinished: (true,true) completes, (true,false)
     * records progress, and any false success ends as a failure. Any exception, such as from
     * getMessage, is logged and dropped.
     */
    private void reportUploadState(boolean success, String fileKey, boolean isFinished, SendPicHandler picHandler, int progress) {
        try {
            String imKey = picHandler.getMessage().getMsgId();
            if (success) {
                if (isFinished) {
                    // Hands the server file key to the sender before the progress record is
                    // cleared.
                    picHandler.onDownloadSucceeded(fileKey);
                    UploadFileProgress.INSTANCE.finishUploading(imKey);
                    sendUploadResult(imKey);
                } else {
                    UploadFileProgress.INSTANCE.setProgressRecord(imKey, progress);
                    sendUploadResult(imKey);
                }
            } else {
                UploadFileProgress.INSTANCE.finishUploading(imKey);
                picHandler.onDownloadFailed();
            }
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    /**
     * Posts a Result whose fileId carries the message id, not the server file id; a bus failure is
     * only logged.
     */
    private void sendUploadResult(String imKey) {
        try {
            bus.post(new UploadChatPicHandler.Result("DEFAULT_NET_TAG", imKey));
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public static class Result extends BaseResult {

        public String fileId;

        public Result(Object tag, String fileId) {
            // Always built as a success with an empty error code.
            super(tag, true, "");
            this.fileId = fileId;
        }
    }
}
