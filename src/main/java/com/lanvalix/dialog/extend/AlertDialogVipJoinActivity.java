/*
 * Shows a VIP upsell dialog whose message text and image resource come from the content and fid
 * extras. Confirming reports the FROM_TAG extra as an analytics event when it is non-empty, opens
 * the VIP pay page and closes, while cancel only closes.
 */
package com.lanvalix.dialog.extend;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.strategy.VipViewStrategy;

public class AlertDialogVipJoinActivity extends BaseActivity {

	protected ImageView vipImage;

	protected TextView messageText;

	private String fromTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_vip_join);

		Intent intent = getIntent();
		String message = intent.getStringExtra("content");
		int fid = intent.getIntExtra("fid", 0);

		fromTag = intent.getStringExtra("FROM_TAG");
		
		messageText.setText(message);
		// fid is used as an image resource id and defaults to 0 when the extra is absent.
		LocalImageLoader.setImageResource(vipImage, fid);
	}

	protected void onConfirmClick() {
		if(!Utils.isEmptyString(fromTag)) {
			UmengExtend.reportEvent(fromTag);
		}

		VipViewStrategy.openVipPayPage(this);
		finish();
	}

	protected void onCancelClick() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalImageLoader.clearImage(vipImage);
		vipImage = null;
	}
}
