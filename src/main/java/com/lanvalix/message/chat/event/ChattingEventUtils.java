/*
 * Carries chat events through LocalBroadcastManager under one action string. sendEvent packs the
 * type name, info and message id into intent extras. register attaches a ChattingEventReceiver
 * whose onReceive calls dispatch, which rebuilds the ChattingEvent and posts it to the handler.
 * Callers keep the receiver that register returns and pass it to unregister when done.
 */
package com.lanvalix.message.chat.event;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.util.Utils;

public class ChattingEventUtils {

    //-----------------------register---------------------------------------------//
    public static ChattingEventReceiver register(Context context, ChattingEventHandler handler){
        IntentFilter intentFilter = new IntentFilter();
        ChattingEventReceiver broadcastReceiver = new ChattingEventReceiver(handler);
        // This is the only action matched, and it is the same string that sendEvent sets and
        // dispatch checks.
        intentFilter.addAction("CHAT_EVENT_BID");
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
        return broadcastReceiver;
    }

    public static void unregister(Context context, ChattingEventReceiver broadcastReceiver){
        if(!Utils.isNull(broadcastReceiver)){
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        }
    }
    //---------------dispatch---------------------------//
    public static void dispatch(Intent intent, ChattingEventHandler handler) {
        String action = intent.getAction();
        if("CHAT_EVENT_BID".equals(action)){
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // when the type extra is absent.
            ChattingEventType type = ChattingEventType.valueOf(intent.getStringExtra("CHAT_EVENT_TYPE"));
            String info = intent.getStringExtra("CHAT_EVENT_INFO");
            String msginf=intent.getStringExtra("CHAT_MSGID");
            // Posting a message with what 0 defers the listener call to the handler's looper
            // instead of running it inside onReceive.
            handler.obtainMessage(0, new ChattingEvent(type,info,msginf)).sendToTarget();
        }
    }
    //--------------------send----------------------------//
    public static void sendEvent(ChattingEventType type){
        // Defaults: info becomes a single space here, and msgid becomes an empty string in the
        // next overload.
        sendEvent(type, " ");
    }

    public static void sendEvent(ChattingEventType type, String info){
        sendEvent(type, info, "");
    }

    public static void sendEvent(ChattingEventType type, String info,String msgid) {
        Intent intent=new Intent();
        intent.setAction("CHAT_EVENT_BID");
        intent.putExtra("CHAT_EVENT_TYPE", type.name());
        intent.putExtra("CHAT_EVENT_INFO", info);
        intent.putExtra("CHAT_MSGID",msgid);
        LocalBroadcastManager.getInstance(MimiApplication.getContext()).sendBroadcast(intent);
    }
}
