/*
 * Delivers each queued ChattingEvent to one listener on the thread of this Handler's looper.
 */
package com.lanvalix.message.chat.event;

import android.os.Handler;
import android.os.Message;

import com.lanvalix.common.logger.Ln;

public class ChattingEventHandler extends Handler{

    public ChattingEventListener listener;

    public ChattingEventHandler(ChattingEventListener listener){
        this.listener=listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any throwable from the listener is caught and passed to Ln.e, so it does not escape into
        // the looper.
        try {
            this.listener.onEvent((ChattingEvent) msg.obj);
        } catch (Throwable e) {
            Ln.e(e);
        }
        super.handleMessage(msg);
    }
}
