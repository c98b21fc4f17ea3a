/*
 * Shows a dialog-style screen with a Facebook like button pointed at the app's page and a
 * decorative image, and reports an analytics event each time it is created. The image bitmap is
 * loaded after the view is attached and is freed in onDestroy.
 */
package com.lanvalix.dialog.extend;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.facebook.share.widget.LikeView;
import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.sys.SysConstants;
import com.lanvalix.sys.log.umeng.UmengExtend;

public class AlertDialogRateFBActivity extends BaseActivity {

	LikeView fbLikeView;

	ImageView rateImage;

	private Bitmap rateBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_rate_fb);

		fbLikeView.setObjectIdAndType(SysConstants.facebookUrl, null);
		fbLikeView.setLikeViewStyle(LikeView.Style.BUTTON);
		UmengExtend.reportEvent("FACEBOOK_LIKE_POPUP");

		// Posting defers the bitmap load until onCreate has returned and the image view is
		// attached to the window.
		rateImage.post(new Runnable() {
			@Override
			public void run() {
				rateBitmap = LocalImageLoader.showResourceBitmap(rateImage, R.drawable.dialog_facebook_rate_img);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalImageLoader.recycleBitmapAndClear(rateBitmap, rateImage);
		fbLikeView = null;
		rateImage = null;
	}
}
