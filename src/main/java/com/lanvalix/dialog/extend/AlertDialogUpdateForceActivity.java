/*
 * Shows a forced-update dialog that outside touches and the back key cannot close, leaving only
 * its buttons. The buttons open link L00005 or Google Play and report which one was used. Neither
 * button finishes the activity.
 */
package com.lanvalix.dialog.extend;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.link.LinkConstants;
import com.lanvalix.sys.log.umeng.UmengCommon;

import widget.ui.textview.TextViewUtils;

public class AlertDialogUpdateForceActivity extends BaseActivity {
	protected TextView descText;
	
	protected void updateForceWeb() {
		UmengCommon.reportEvent("UPDATE_FORCE_WEB_BTN");
		LinkConstants.openLink(this, "L00005");
	}

	protected void updateForceGoogle() {
		// Falls back to the same web link as updateForceWeb when Google Play is not available, and
		// tags the event with web.
		if(LinkConstants.isGooglePlayAvailable()){
			UmengCommon.reportEventResult("UPDATE_FORCE_GP_BTN", "google");
			LinkConstants.openGooglePlay();
		}else{
			UmengCommon.reportEventResult("UPDATE_FORCE_GP_BTN", "web");
			LinkConstants.openLink(this, "L00005");
		}
	}

	protected View webButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_dialog_update_force);
		
		Intent intent = getIntent();
		String content = intent.getStringExtra("content");
		TextViewUtils.setText(descText, content);

		// The web button is hidden when PackUtils.isMicoPro() is true, leaving only the Google
		// button.
		if (PackUtils.isMicoPro()) {
			webButton.setVisibility(View.GONE);
		}else {
			webButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
