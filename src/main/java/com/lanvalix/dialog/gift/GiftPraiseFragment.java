/*
 * Asks the user to like a page. setupView loads the logo and background bitmaps and points the
 * like button at the configured URL in button style. When the enter animation ends, the fragment
 * sends a result with no data and without setting its own result code. onDestroy clears the images
 * and recycles both bitmaps.
 */
package com.lanvalix.dialog.gift;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.share.widget.LikeView;
import com.lanvalix.R;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.sys.SysConstants;

public class GiftPraiseFragment extends GiftBaseFragment {

	ImageView iconView;

	ImageView bgView;

	LikeView likeView;

	private Bitmap iconBitmap;
	private Bitmap bgBitmap;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The views are cleared before recycling, so they no longer draw the bitmaps being freed.
		LocalImageLoader.clearImages(iconView,bgView);
		LocalImageLoader.recycleBitmaps(iconBitmap,bgBitmap);
		likeView = null;
		bgView= null;
		iconView = null;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_praise_on_facebook, container, false);
	}

	@Override
	protected void setupView(View view) {
		iconBitmap = LocalImageLoader.showResourceBitmap(iconView,R.drawable.facebook_like_mico_logo);
		bgBitmap = LocalImageLoader.showResourceBitmap(bgView,R.drawable.facebook_like_bg);
		likeView.setObjectIdAndType(SysConstants.facebookUrl, null);
		likeView.setLikeViewStyle(LikeView.Style.BUTTON);
	}

	@Override
	protected void onEnterComplete() {
		sendResult(null);
	}
}
