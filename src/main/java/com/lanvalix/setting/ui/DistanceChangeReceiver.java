/*
 * Signals a distance change through a broadcast with action "DISTANCE". A receiver built with a
 * handler registers itself, and each matching broadcast it gets becomes a message with what 0,
 * which DistanceChangeHandler turns into onDistanceChanged on its looper thread.
 * sendDistanceChange only broadcasts, so any instance can send.
 */
package com.lanvalix.setting.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.lanvalix.common.util.Utils;

public class DistanceChangeReceiver extends BroadcastReceiver {
    private final String action = "DISTANCE";

    private DistanceChangeHandler handler;
    /**
     * Set only by the handler constructor; an instance made with the no-arg constructor leaves it
     * null, so unregister does nothing for it.
     */
    private DistanceChangeReceiver selfReceiver;

    public DistanceChangeReceiver()
    {}

    public DistanceChangeReceiver(DistanceChangeHandler handler) {
        this.handler = handler;
        selfReceiver = this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(action.equals(intent.getAction()))
        {
            // obtainMessage takes a pooled Message with what 0, the only code the handler acts on.
            Message msg = handler.obtainMessage(0);
            handler.sendMessage(msg);
        }
    }

    public void register(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(selfReceiver, filter);
    }

    public void unregister(Context context){
        if(!Utils.isNull(selfReceiver)) {
            context.unregisterReceiver(selfReceiver);
        }
    }

    public void sendDistanceChange(Context context) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }
}
