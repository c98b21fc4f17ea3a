/*
 * Shows how many coins a video ad earned, formatted from the coin extra, over a rotating
 * background, and closes on any tap routed to onRootLayout. Rotation starts in onCreate and is
 * stopped before its bitmap is freed in onDestroy.
 */
package com.lanvalix.dialog.extend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;

import widget.ui.textview.TextViewUtils;
import widget.ui.view.GiftRotateView;

public class AlertDialogVideoAdResultActivity extends BaseActivity {

	TextView coinsText;

	GiftRotateView rotateView;

	ImageView coinsImage;

	View resultButton;

	private Bitmap rotateBitmap;
	private Bitmap coinsBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_ad_result);

		Intent intent = getIntent();
		// A missing intent or coin extra shows 0 coins.
		long coin=0;
		if(!Utils.isNull(intent)){
			coin = intent.getLongExtra("coin", 0);
		}
		// The string resource must hold a format specifier that accepts a long, such as %d.
		String coinStr = String.format(ResourceUtils.getString(R.string.gift_box_coins), coin);
		TextViewUtils.setText(coinsText, coinStr);

		coinsBitmap = LocalImageLoader.showResourceBitmap(coinsImage, R.drawable.vungle_video_result_coin_coin);
		rotateView.startRotate();
		rotateBitmap = LocalImageLoader.showResourceBitmap(rotateView, R.drawable.gift_box_coins_bg);
	}

	public void onRootLayout() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		LocalImageLoader.recycleBitmapAndClear(coinsBitmap, coinsImage);

		// Rotation is stopped before the background bitmap is recycled and the view cleared.
		if(!Utils.isNull(rotateView)){
			rotateView.stopRotate();
			LocalImageLoader.recycleBitmapAndClear(rotateBitmap, rotateView);
			rotateView = null;
		}

		coinsText = null;
	}
}
