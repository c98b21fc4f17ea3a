/*
 * Turns touches on the record button into recording commands for a RecordVoiceListener. Pressing
 * starts a recording, releasing inside stops and keeps it, and releasing outside or a cancelled
 * gesture discards it. The view's pressed state follows the finger.
 */
package com.lanvalix.user.profile.ui;

import android.view.MotionEvent;
import android.view.View;

public class RecordVoiceTouchListener implements View.OnTouchListener {

	private RecordVoiceListener listener;

	public RecordVoiceTouchListener(RecordVoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// 点击的坐标
		float x = event.getX();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:// 按下
			v.setPressed(true);
			listener.startRecord();
			break;
		case MotionEvent.ACTION_UP:// 抬起
			v.setPressed(false);
			// Release on any side outside the view counts as outside and discards the clip.
			if (x < 0 || y < 0 || x > v.getWidth() || y > v.getHeight()) {// 移出按钮点击范围
				listener.cancelRecord();
			} else {
				listener.stopRecord();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			v.setPressed(false);
			listener.cancelRecord();
			break;
		}
		// Consuming every event keeps the following release events coming to this listener.
		return true;

	}

}
