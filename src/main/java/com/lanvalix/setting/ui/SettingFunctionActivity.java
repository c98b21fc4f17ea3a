/*
 * Shows three on/off switches for notification preferences, each stored in SwitchPref under its
 * own key. onCreate reads the stored values and sets the switches without animation. Only after
 * that does it attach the listeners, so restoring the stored state neither writes the preference
 * back nor reports an event. Each later toggle saves the new value under its key and reports a
 * PUSH_MSG_LOCK event through UmengExtend, with a different label for each switch.
 */
package com.lanvalix.setting.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.sys.log.umeng.UmengExtend;

import widget.ui.switchbutton.SwitchButton;

public class SettingFunctionActivity extends BaseActivity {

	SwitchButton wantSwitch;
	SwitchButton momentFloatSwitch;
	SwitchButton newUserSwitch;

	/**
	 * These mirror the switch states: they are loaded from SwitchPref in onCreate and updated by
	 * each listener before saving.
	 */
	boolean wantChecked;
	boolean momentFloatChecked;
	boolean newUserChecked;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wantSwitch = null;
		momentFloatSwitch = null;
		newUserSwitch = null;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_function);
		wantChecked = SwitchPref.getNotification("TAG_NOTIFICATION_WANT_TO");
		momentFloatChecked = SwitchPref.getNotification("TAG_NOTIFICATION_MOMENT_FLOAT");
		newUserChecked = SwitchPref.getNotification("TAG_NOTIFICATION_NEW_USER");

		// setCheckedImmediately runs before bindListeners, so these calls reach no listener of
		// this class.
		wantSwitch.setCheckedImmediately(wantChecked);
		momentFloatSwitch.setCheckedImmediately(momentFloatChecked);
		newUserSwitch.setCheckedImmediately(newUserChecked);
		initViews();
		bindListeners();
	}

	public void bindListeners() {
		wantSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
				wantChecked = isChecked;
				SwitchPref.saveNotification("TAG_NOTIFICATION_WANT_TO", wantChecked);
				// Sets the switch to the state it just reported, keeping the view and the saved
				// preference in step.
				wantSwitch.setChecked(wantChecked);
				UmengExtend.reportEventResult("PUSH_MSG_LOCK", "say_hi");
			}
		});

		momentFloatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				momentFloatChecked = isChecked;
				SwitchPref.saveNotification("TAG_NOTIFICATION_MOMENT_FLOAT", momentFloatChecked);
				momentFloatSwitch.setChecked(momentFloatChecked);
				UmengExtend.reportEventResult("PUSH_MSG_LOCK", "drift_bottle_moment");
			}
		});

		newUserSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				newUserChecked = isChecked;
				SwitchPref.saveNotification("TAG_NOTIFICATION_NEW_USER", newUserChecked);
				newUserSwitch.setChecked(newUserChecked);
				UmengExtend.reportEventResult("PUSH_MSG_LOCK", "new_user_recommend");
			}
		});

	}

	public void initViews() {
		setHeaderTitle(R.string.setting_function);
		headerBackButton.setVisibility(View.VISIBLE);
		showBackButton();
	}

}
