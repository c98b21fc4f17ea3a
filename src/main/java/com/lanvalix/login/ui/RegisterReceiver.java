/*
 * Routes two alarm broadcasts: "register.alarm.action" may show a sign-up reminder only on devices
 * that have never logged in, and "mico.alarm.action" dispatches cached push data only for a
 * logged-in user. Any other action is ignored.
 */
package com.lanvalix.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.ixdevik.push.PushTimeUtils;

public class RegisterReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals("register.alarm.action")) {

			if (! DeviceInfoPref.isLoginedOnce()) {
				try {
					// Any error from the reminder is swallowed so it cannot escape onReceive.
					RegisterTipUtils.showRegisterTips();
				} catch (Throwable e) { }
			}
		} else if (intent.getAction().equals("mico.alarm.action")) {
			if (UserPref.isLogined()) {
				PushTimeUtils.dispatchCachedPushData(context);
			}
		}
	}
}
