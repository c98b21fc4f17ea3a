/*
 * Decides whether to post a sign-up reminder notification, moving through stages tracked in
 * RegisterPref: half-hour, then one-hour, then 24-hour reminders sent during the 21:00 hour. Each
 * stage posts only while the app is not in the foreground, reports the stage label to Umeng, and
 * saves its tag plus the reminder time so the next call moves on. The notification opens
 * LoadActivity with the stage label in REG_TIPS.
 */
package com.lanvalix.login.ui;

import android.content.Intent;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.date.TimeInfo;
import com.lanvalix.main.ui.LoadActivity;
import com.lanvalix.model.pref.dev.RegisterPref;
import com.lanvalix.ixdevik.notify.NotifyInfo;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.sys.log.umeng.UmengRegUtils;

import java.util.Calendar;

public class RegisterTipUtils { 

	public static void showRegisterTips() {
		
		// Until the first-stage tag is saved, only the half-hour check runs.
		if (RegisterPref.getRegFirstTag()) {
			// The 24-hour reminder needs the one-hour tag, a true isRegTipOver24Hour and the
			// current hour being 21. Saving the time tag again lets it repeat on a later day.
			if (RegisterPref.getRegOneHourTag() && RegisterPref.isRegTipOver24Hour() && isAtNinePm()) {
				// In the foreground nothing is saved, so the same stage is tried again on the next
				// call.
				if (!MimiApplication.getInstance().isForeground()) {
					UmengRegUtils.reportRegTipsShow("24hours");
					showRegisterNotification(ResourceUtils.getString(R.string.login_new_signup_dis),
							"24hours");
					RegisterPref.saveRegisterTimeTag();
				}
			} else if (!RegisterPref.getRegOneHourTag() && RegisterPref.isRegTimeOverOneHour()) {
				if (!MimiApplication.getInstance().isForeground()) {
					UmengRegUtils.reportRegTipsShow("1hours");
					showRegisterNotification(ResourceUtils.getString(R.string.login_new_signup_dis),
							"1hours");
					// The one-hour tag switches later calls to the 24-hour branch.
					RegisterPref.saveRegOneHourTag();
					RegisterPref.saveRegisterTimeTag();
				}
			}
		} else {
			if (RegisterPref.isRegTimeOverHalfHour()) {
				if (!MimiApplication.getInstance().isForeground()) {
					UmengRegUtils.reportRegTipsShow("halfhour");
					showRegisterNotification(ResourceUtils.getString(R.string.login_new_signup_dis),
							"halfhour");
					RegisterPref.saveRegFirstTag();
					RegisterPref.saveRegisterTimeTag();
				}
			}
		}
	}
	
	/**
	 * The intent is started from the application context rather than an activity, which is why
	 * FLAG_ACTIVITY_NEW_TASK is set.
	 */
	private static void showRegisterNotification(String content, String regType) {
		
		Intent clickIntent = new Intent(MimiApplication.getContext(), LoadActivity.class);
		
		clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		clickIntent.putExtra("REG_TIPS", regType);
		
		NotifyInfo notifyInfo = new NotifyInfo();
		notifyInfo.applyContent(9,
				"defaultTag", content, 
				ResourceUtils.getString(R.string.reg_half_tips),
				content, false);
		NotifyService.showBigPictureNotification(notifyInfo, null, null, clickIntent);
	}
	
	/**
	 * True for the whole 21:00–21:59 hour in the device's calendar; for example 21:30 gives true
	 * and 22:00 gives false.
	 */
	private static boolean isAtNinePm(){
		
		TimeInfo timeInfo = new TimeInfo(Calendar.getInstance());
		if(timeInfo.getHourOfDay() == 21){
			return true;
		}
		
		return false;
	}
}
