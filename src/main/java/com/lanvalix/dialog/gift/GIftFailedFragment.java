/*
 * Shows the gift box failure screen: setupView loads the failure icon into the bound ImageView and
 * keeps the bitmap, so that onDestroy can recycle it and clear the view. When the enter animation
 * finishes, the fragment sends a result with no data. It never sets a result code, so the base
 * class's default 0 goes to the host activity.
 */
package com.lanvalix.dialog.gift;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.image.loader.LocalImageLoader;

public class GIftFailedFragment extends GiftBaseFragment {

	ImageView failedIcon;

	private Bitmap failedBitmap;

	@Override
	public void setupView(View view) {
		failedBitmap = LocalImageLoader.showResourceBitmap(failedIcon, R.drawable.gift_box_load_failed_icon);
	}

	@Override
	protected void onEnterComplete() {
		sendResult(null);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gift_box_failed, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalImageLoader.recycleBitmapAndClear(failedBitmap, failedIcon);
	}
}
