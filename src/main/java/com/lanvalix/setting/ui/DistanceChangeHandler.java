/*
 * Forwards messages whose what is 0 to the listener given at construction, on the thread of this
 * handler's Looper; other codes reach only the base handler.
 */
package com.lanvalix.setting.ui;

import android.os.Handler;
import android.os.Message;

public class DistanceChangeHandler extends Handler {
    private DistanceChangeListener listener;

    public DistanceChangeHandler(DistanceChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            listener.onDistanceChanged();
        }

        super.handleMessage(msg);
    }
}
