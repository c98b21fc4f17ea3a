/*
 * Broadcast receiver that turns SINGLE_POINT and DIALOG intents into messages for a
 * SinglePointHandler, so the work runs on the handler's thread. register and unregister attach it
 * to a context with a filter for both actions. On Android 13 and later it is registered as not
 * exported, so only this app's broadcasts reach it. sendSinglePoint broadcasts a SINGLE_POINT
 * intent with the "timestamp" extra that onReceive reads back.
 */
package com.lanvalix.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;

import com.lanvalix.common.util.Utils;

public class SinglePointReceiver extends BroadcastReceiver {

    private final String singlePointAction = "SINGLE_POINT";
    private final String dialogAction = "DIALOG";
    private SinglePointHandler handler;
    /**
     * Points to this instance only when built with a handler; after the no-argument constructor it
     * stays null, and unregister does nothing.
     */
    private SinglePointReceiver selfReceiver;

    public SinglePointReceiver() {

    }

    public SinglePointReceiver(SinglePointHandler singlePointHandler) {
        handler = singlePointHandler;
        selfReceiver = this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Message message;
        if (singlePointAction.equals(action)) {
            message = handler.obtainMessage(0);
            // An intent without the extra yields 0, which BaseActivity replaces with the current
            // time.
            long lastLoginTimestamp = intent.getLongExtra("timestamp", 0L);
            message.obj = lastLoginTimestamp;
            handler.sendMessage(message);
        } else if (dialogAction.equals(action)) {
            // abortBroadcast only takes effect on ordered broadcasts; the message uses code 1,
            // which SinglePointHandler does not act on.
            abortBroadcast();
            int msgType = intent.getIntExtra("dialogMsgType", 0);
            message = handler.obtainMessage(1);
            message.obj = msgType;
            handler.sendMessage(message);
        }
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(singlePointAction);
        filter.addAction(dialogAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(selfReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(selfReceiver, filter);
        }
    }

    public void unregister(Context context) {
        if (!Utils.isNull(selfReceiver)) {
            context.unregisterReceiver(selfReceiver);
            // The handler is released so this receiver keeps no reference to the activity's
            // handler after unregistering.
            handler = null;
        }
    }

    public void sendSinglePoint(Context context, long timestamp) {
        Intent intent = new Intent();
        intent.setAction(singlePointAction);
        intent.putExtra("timestamp", timestamp);
        context.sendBroadcast(intent);
    }
}
