/*
 * Handler that calls its listener's onFilterChanged for every message it receives, whatever the
 * message holds, on the thread whose looper it was created on.
 */
package com.lanvalix.relation.ui;

import android.os.Handler;
import android.os.Message;

public class FilterChangeHandler extends Handler {
	private FilterChangeListener listener;

	public FilterChangeHandler(FilterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		listener.onFilterChanged();
		super.handleMessage(msg);

	}
}
