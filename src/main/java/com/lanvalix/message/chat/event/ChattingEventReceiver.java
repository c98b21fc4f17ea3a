/*
 * Bridges the local broadcast to a ChattingEventHandler: each received intent goes to
 * ChattingEventUtils.dispatch, which posts the event to the handler's queue.
 */
package com.lanvalix.message.chat.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChattingEventReceiver extends BroadcastReceiver {

    private ChattingEventHandler handler;

    public ChattingEventReceiver(ChattingEventHandler handler) {
        this.handler=handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ChattingEventUtils.dispatch(intent,handler);
    }
}
