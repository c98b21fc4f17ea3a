/*
 * Shows a blocking notice listing which permissions, storage and/or phone, are about to be
 * requested, as chosen by boolean extras on the launching intent. The back key is swallowed, so
 * leaving goes through the button, which returns RESULT_OK to the caller.
 */
package com.lanvalix.dialog.extend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;

public class AlertDialogLoadPermissionActivity extends BaseActivity {

	View storageLayout;
	ImageView storageIcon;
	View phoneLayout;
	ImageView phoneIcon;
	
	/**
	 * Each bitmap stays null unless its row is shown, because a bitmap is decoded only for a
	 * visible row.
	 */
	private Bitmap storageBitmap;
	private Bitmap phoneBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_load_permission);

		Intent data = getIntent();

		if (Utils.isNull(data)) {
			finish();
			return;
		}

		// Absent extras count as false, so a launch that sets neither hides both rows.
		boolean storage = data.getBooleanExtra("storage", false);
		boolean phone = data.getBooleanExtra("phone", false);

		if (storage) {
			storageLayout.setVisibility(View.VISIBLE);
			storageBitmap = LocalImageLoader.showResourceBitmap(storageIcon, R.drawable.storage_icon);
		} else {
			storageLayout.setVisibility(View.GONE);
		}

		if (phone) {
			phoneLayout.setVisibility(View.VISIBLE);
			phoneBitmap = LocalImageLoader.showResourceBitmap(phoneIcon, R.drawable.phone_icon);
		} else {
			phoneLayout.setVisibility(View.GONE);
		}
	}

	public void onNextStep() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes back, so the user cannot dismiss the notice this way and has
			// to use the button.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		LocalImageLoader.recycleBitmapAndClear(this.storageBitmap, this.storageIcon);
		LocalImageLoader.recycleBitmapAndClear(this.phoneBitmap, this.phoneIcon);
		
		storageLayout = null;
		phoneLayout = null;
	}
}
