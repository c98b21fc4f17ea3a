/*
 * Forwards what-0 messages, whose obj is the Long login timestamp, to its listener; other codes,
 * such as 1, are not acted on.
 */
package com.lanvalix.base.ui;

import android.os.Handler;
import android.os.Message;

public class SinglePointHandler extends Handler {

    private SinglePointListener listener;

    public SinglePointHandler(SinglePointListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            listener.onSinglePoint((Long) msg.obj);
        }
        super.handleMessage(msg);
    }
}
