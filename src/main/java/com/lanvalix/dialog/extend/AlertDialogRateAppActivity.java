/*
 * Asks the user to rate the app with a row of tappable stars, then sends the top rating to the
 * store page and any lower rating, or none, to the feedback screen. Every child of starLayout
 * counts as a star. onClick records the tapped position in selectedIndex and marks that star and
 * all stars before it as selected. onRateUs reports selectedIndex + 1 and branches on whether the
 * last star was chosen. The store visit returns through onActivityResult, which notifies
 * DialogExtendUtils and closes the dialog.
 */
package com.lanvalix.dialog.extend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.setting.ui.FeedbackActivity;
import com.lanvalix.sys.link.LinkConstants;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.log.umeng.UmengRateUtils;

public class AlertDialogRateAppActivity extends BaseActivity implements View.OnClickListener {

	protected LinearLayout starLayout;
	/**
	 * The number of stars, taken from starLayout's children in onCreate; the top rating is at
	 * index starCount - 1.
	 */
	private int starCount;
	/**
	 * -1 means no star has been tapped; onRateUs then reports "0".
	 */
	private int selectedIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dialog_rate_app);
		
		starCount = starLayout.getChildCount();
		
		for (int i = 0; i < starCount; i++) {
			starLayout.getChildAt(i).setOnClickListener(this);
		}
		
		UmengExtend.reportEvent("ON_RATE_US_SHOW");
	}

	@Override
	public void finish() {
		super.finish();
	}

	View remindShareView;

	protected void onRateUs() {
		
		UmengRateUtils.reportEventResult("ON_RATE_US_NEW", String.valueOf(selectedIndex + 1));
		
		// Only the last star opens the store. With five stars, index 4 goes to the store, while
		// indices 0 to 3, or no choice at all, go to feedback.
		if (selectedIndex == starCount - 1) {
			goToRateApp();
		} else {
			startActivity(new Intent(this, FeedbackActivity.class));
			finish();
		}
	}

	private void goToRateApp() {
		try {
			// Uses request code 0, and any result, including a cancel, lands in onActivityResult.
			// If starting the activity throws, for example when nothing can open the URL, the
			// error is logged and the dialog closes.
			startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(LinkConstants.getStoreUrl())), 0);
		} catch (Throwable e) {
			Ln.e(e);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This runs regardless of the request or result code, so returning from the store in any
		// way counts as a completed rating.
		DialogExtendUtils.onRateAppResult(this);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// The star's position among the container's children; tapping the already selected star
		// changes nothing.
		final int index = starLayout.indexOfChild(view);

		if (selectedIndex == index) {
			return;
		}

		if (index == starCount - 1) {
			remindShareView.setVisibility(View.VISIBLE);
		} else {
			remindShareView.setVisibility(View.GONE);
		}

		// Trace with five stars and a tap on index 2: children 0, 1 and 2 become selected, 3 and 4
		// are cleared, and selectedIndex becomes 2, which is later reported as "3".
		for (int i = 0; i < starCount; i++) {
			final View v = starLayout.getChildAt(i);
			if (i <= index) {
				v.setSelected(true);
			} else {
				v.setSelected(false);
			}
		}

		selectedIndex = index;
	}
}
