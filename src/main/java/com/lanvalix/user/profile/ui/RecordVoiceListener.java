/*
 * Recording commands that RecordVoiceTouchListener sends to the voice recording screen.
 */
package com.lanvalix.user.profile.ui;

public interface RecordVoiceListener {

	public void startRecord();

	public void stopRecord();

	public void cancelRecord();

}
