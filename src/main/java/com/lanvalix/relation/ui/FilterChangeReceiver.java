/*
 * Broadcast receiver for the FILTER_CHANGE action. It forwards each matching broadcast as an empty
 * message to a FilterChangeHandler, so the listener runs on the handler's thread rather than
 * inside onReceive. register and unregister use the context passed to each call, and both act on
 * the same receiver instance.
 */
package com.lanvalix.relation.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.lanvalix.common.util.Utils;

public class FilterChangeReceiver extends BroadcastReceiver {

	private FilterChangeHandler handler;
	private FilterChangeReceiver self;
	private Context context;
	
	public FilterChangeReceiver(Context context,FilterChangeHandler handler) {
		super();
		this.handler = handler;
		this.self = this;
		this.context = context;
	}

	@Override
	public void onReceive(Context receiverContext, Intent intent) {
		String action = intent.getAction();
		// Broadcasts with any other action are dropped, even though the registered filter lets
		// through only this one.
		if ("FILTER_CHANGE".equals(action)) {
			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);
		}
	}

	public void register(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("FILTER_CHANGE");
		context.registerReceiver(this.self, intentFilter);
	}

	public void unregister(Context context) {
		if (!Utils.isNull(this.self)) {
			// Android throws an IllegalArgumentException if this receiver was not registered on
			// the given context.
			context.unregisterReceiver(this.self);
		}
	}
}
