/*
 * Downloads a paster file through the loopj file handler into the File given as rootFile. On
 * failure the file handed to the callback is deleted. On success a GIF paster fires the chat
 * SENDING event, and, if requested, a PasterGifDownloadEvent carrying the file is posted on the
 * application bus.
 */
package com.lanvalix.net.handler;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.emoji.PasterType;
import com.squareup.otto.Bus;

import java.io.File;

import org.apache.http.Header;

import widget.emoji.ui.PasterPopupWindow;

public class PasterDownloadHandler extends FileAsyncHttpResponseHandler {

    private PasterType pasterType;

    public Bus bus;
    private boolean shouldNotify;

    public PasterDownloadHandler(File rootFile, PasterType pasterType, boolean bool) {
        super(rootFile);
        this.pasterType = pasterType;
        bus = MimiApplication.getBus();
        // When false, a successful download posts nothing on the bus, though the SENDING event for
        // GIFs still fires.
        shouldNotify = bool;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        Ln.e("PasterDownloadHandler fail file:" + super.getTargetFile(), throwable);
        if (!Utils.isNull(file)) {
            // Any exception from the delete is swallowed, so cleanup cannot throw out of the
            // failure callback.
            try {
                file.delete();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        if (PasterType.PASTER_GIF == pasterType) {
            ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
        }
        if (shouldNotify) {
            bus.post(new PasterPopupWindow.PasterGifDownloadEvent(file));
        }
    }

}
