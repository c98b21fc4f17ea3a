/*
 * Presents the closed gift box with turning rays and an open button. setupView loads the images,
 * paints the title with a gradient and disables the button. When the base enter animation ends,
 * onEnterComplete starts the rays, pulses the icon and reports to the host activity. A tap on the
 * enabled button asks the host activity to open the others box, and result code 3 is set once in
 * onCreate.
 */
package com.lanvalix.dialog.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.pref.user.TipPointPref;

import widget.ui.view.GiftRotateView;

public class GIftOpenBoxFragment extends GiftBaseFragment {

	TextView gradientText;

	GiftRotateView rotateView;

	ImageView giftBoxIcon;

	ImageView starIcon;

	ImageView gradientBgView;

	View openButton;

	CardView openCard;

	private Bitmap starBitmap;
	private Bitmap iconBitmap;
	private Bitmap gradientBitmap;
	private Bitmap lineBgBitmap;

	/**
	 * Kept in a field so that each new enter can cancel the previous pulse before starting
	 * another.
	 */
	private AnimatorSet animatorSet;

	private int iconHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResultCode(3);
		// Initial set; onEnterComplete replaces it every time the enter animation completes.
		animatorSet = new AnimatorSet();
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void onEnterComplete() {
		rotateView.startRotate();

		// Each axis goes from 1 to 1.3 and back to 1 within 500 ms, so the icon swells by 30% and
		// settles; both axes start together after a 200 ms delay.
		ObjectAnimator animX = ObjectAnimator.ofFloat(giftBoxIcon, "scaleX", 1f, 1.3f, 1f);
		animX.setDuration(500);

		ObjectAnimator animY = ObjectAnimator.ofFloat(giftBoxIcon, "scaleY", 1f, 1.3f, 1f);
		animY.setDuration(500);

		// 同时执行两个动画
		animatorSet.cancel();
		animatorSet = new AnimatorSet();
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.playTogether(animX, animY);
		animatorSet.setStartDelay(200);
		animatorSet.start();

		// After the position is sent, the same key is passed to saveTipsFirst. On this branch the
		// open button keeps the disabled state from setupView; only the else branch enables it.
		if (TipPointPref.isTipsFirst("TAG_SHOW_OPEN_GUIDE")) {

			// first time: pass the button's screen position so a guide can point at it
			int[] point = new int[2];
			openButton.getLocationOnScreen(point);
			sendResult(point);

			TipPointPref.saveTipsFirst("TAG_SHOW_OPEN_GUIDE");
		} else {
			openButton.setEnabled(true);
			sendResult(null);
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gift_box_open, container, false);
	}

	@Override
	protected void setupView(View view) {
		iconBitmap = LocalImageLoader.showResourceBitmap(giftBoxIcon, R.drawable.gift_box_icon);
		starBitmap = LocalImageLoader.showResourceBitmap(starIcon, R.drawable.gift_box_star_bg);
		gradientBitmap = LocalImageLoader.showResourceBitmap(gradientBgView, R.drawable.gift_box_masks);
		// The gradient runs vertically from y 0 to y 100 between two colours; CLAMP holds the end
		// colour beyond 100, so taller text keeps the bottom colour.
		LinearGradient gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 100f,
				Color.parseColor("#fff48a"), Color.parseColor("#fcd61d"),
				Shader.TileMode.CLAMP);
		gradientText.getPaint().setShader(gradient);

		// Stays disabled until onEnterComplete enables it, so the box cannot be opened while the
		// enter animation is still running.
		openButton.setEnabled(false);
		iconHeight = 0;
		// once laid out, centre the rotating rays on the gift icon
		openCard.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (iconHeight == 0) {
					iconHeight = giftBoxIcon.getHeight();
					int cx = giftBoxIcon.getTop() + iconHeight / 2;
					// Example: an icon top of 30 and a height of 160 give a centre of 110; with
					// the card's bottom at 500, half is 250, so the offset passed is -140.
					rotateView.setYOffset(cx - (openCard.getBottom() / 2));
					lineBgBitmap = LocalImageLoader.showResourceBitmap(rotateView, R.drawable.gift_box_line_bg);
				}
			}
		});
	}

	public void onOpenClick() {
		// Disabled before the activity call so a second tap cannot open the box twice; if no
		// activity is attached, the button simply stays disabled.
		openButton.setEnabled(false);
		FragmentActivity activity = getActivity();
		if (!Utils.isNull(activity)) {
			((AlertDialogGiftBoxActivity) activity).openOthersBox();
		}
	}

	@Override
	public void onDestroyView() {
		rotateView.stopRotate();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalImageLoader.clearImages(giftBoxIcon, gradientBgView, starIcon, rotateView);
		LocalImageLoader.recycleBitmaps(lineBgBitmap, starBitmap, iconBitmap, gradientBitmap);
		giftBoxIcon = null;
		gradientText = null;
		starIcon = null;
		openButton = null;
		openCard = null;
		rotateView = null;
		gradientBgView = null;
	}
}
