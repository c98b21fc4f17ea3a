/*
 * Shows the current language and distance unit and offers to clear cached data. onResume rewrites
 * both labels each time the screen returns to the foreground, so changes made on the language or
 * distance screens appear here. Clearing starts with a confirmation dialog. A RESULT_OK for
 * request code 212 then shows the progress dialog and starts a thread that waits two seconds. That
 * thread posts a message to the handler, which clears the chat cache and the image disk cache and
 * then dismisses the dialog.
 */
package com.lanvalix.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.image.loader.ImageLoaderUtils;
import com.lanvalix.message.chat.utils.ChattingViewUtils;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.sys.utils.LocationHelper;

import java.util.Locale;

public class SettingGeneralActivity extends BaseActivity {
	TextView languageText;
	TextView distanceText;
	
	/**
	 * Shown while cache clearing runs; the handler's finally block and onDestroy dismiss it.
	 */
	private CustomProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_general);
		headerBackButton.setVisibility(View.VISIBLE);
		headerTitle.setText(R.string.setting_general);
		progressDialog = CustomProgressDialog.createDialog(this);
		showBackButton();
	}
	
	/**
	 * This Handler is created on the main thread and runs there. The toast shows only if clearing
	 * succeeds, and the dialog is dismissed either way.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				ChattingViewUtils.clearChatCache(SettingGeneralActivity.this);
				ImageLoaderUtils.clearDiskCache2();
				ToastUtil.showToast(SettingGeneralActivity.this, R.string.feed_create_succ);
			} catch (Exception e) {
				Ln.e(e);
			} finally {
				CustomProgressDialog.safeDismiss(progressDialog);
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results go straight to super and trigger nothing here.
		if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
		switch (requestCode) {
		// confirmation to clear cached data
		case 212:
			CustomProgressDialog.safeShow(progressDialog);
			// A plain thread is used only for the delay; the clearing work itself is sent back to
			// the handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Keeps the progress dialog up for at least two seconds. If the sleep is
						// interrupted, the error is logged and the message is still sent.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						Ln.e(e);
					}
					// obtainMessage takes the message from the handler's pool; sendToTarget queues
					// it on that handler, so handleMessage runs on the handler's thread, not on
					// this one.
					handler.obtainMessage().sendToTarget();
				}
			}).start();
			break;
		}
		// Also reached for OK results with codes other than 212, so super sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		distanceText.setText(LocationHelper.isDistanceInMiles() ? R.string.locate_miles: R.string.locate_km);

		String language = LangPref.getCurrentLanguage();
		// The plain code "zh" is replaced with the full default locale string, for example zh_TW,
		// so the label can tell Chinese variants apart.
		if (language.equals("zh")) {
			language = Locale.getDefault().toString();
		}

		// The returned Language is used without a null check; its name becomes the label text.
		LanguageUtil.Language l = LanguageUtil.Language.getLanguageByLocale(language);
        languageText.setText(l.getName());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void openLanguageSettings() {
		startActivity(new Intent(this, SettingLanguageActivity.class));
		ActivityUtil.setSettingGeneralActivity(this);
	}

	public void openDistanceSettings() {
		startActivity(new Intent(this, SettingDistanceActivity.class));
	}

	public void clearData() {
		DialogSingleUtils.showClearDataDialog(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CustomProgressDialog.safeDismiss(progressDialog);
		progressDialog = null;
	}
}
