/*
 * Shows the reward won from the gift box: a coins or VIP icon, a formatted amount, rays turning
 * behind the icon and an optional get-more button. Callers set the reward flags, the amount text
 * and the visibility before the view is built, because setupView reads them once when
 * GiftBaseFragment creates the view. When the enter animation ends, the rays start turning and the
 * result code chosen in setupView goes to the host activity.
 */
package com.lanvalix.dialog.gift;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;

import widget.ui.view.GiftRotateView;

public class GIftBoxOthersFragment extends GiftBaseFragment {

	GiftRotateView rotateView;

	View gradientBgView;

	ImageView giftBoxIcon;

	TextView giftGetText;

	View getMoreButton;

	CardView giftBoxCard;

	View boxContainer;

	private boolean showCoins;
	private boolean showExtras;

	private Bitmap iconBitmap;
	private Bitmap lineBgBitmap;

	private int iconHeight;

	/**
	 * Read only in setupView and set back to true in onDestroyView, so a request to hide applies
	 * to one view creation only.
	 */
	private boolean visible = true;
	/**
	 * Filled into the reward format string; the empty default makes an unset amount format as
	 * empty text rather than "null".
	 */
	private String amountText = "";

	public void setRewardFlags(boolean showCoins, boolean showExtras) {
		this.showCoins = showCoins;
		this.showExtras = showExtras;
	}

	@Override
	protected void onEnterComplete() {
		rotateView.startRotate();
		sendResult(null);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gift_box_others, container, false);
	}

	@Override
	public void setupView(View view) {
		if (visible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
		LocalImageLoader.setBackgroundResource(gradientBgView, R.drawable.gift_box_masks);
		LocalImageLoader.setBackgroundResource(boxContainer, R.drawable.gift_box_star_icon);

		// Reset so the layout listener below computes the ray offset again for every newly created
		// view, and keeps retrying on later layouts while the icon still measures 0.
		iconHeight = 0;
		// once laid out, centre the rotating rays on the gift icon
		giftBoxCard.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (iconHeight == 0) {
					iconHeight = giftBoxIcon.getHeight();
					int cx = giftBoxIcon.getTop() + iconHeight / 2;
					// Example: an icon top of 40 and a height of 120 give a centre of 100; a card
					// bottom of 400 halves to 200, so the offset passed is -100.
					rotateView.setYOffset(cx - (giftBoxCard.getBottom() / 2));
					lineBgBitmap = LocalImageLoader.showResourceBitmap(rotateView, R.drawable.gift_box_line_bg);
				}
			}
		});

		String tipFormat;
		if (showCoins) {
			// Code 1 goes with the coins branch and code 2 with the other branch; sendResult later
			// hands this code to the host activity.
			setResultCode(1);
			iconBitmap = LocalImageLoader.showResourceBitmap(giftBoxIcon, R.drawable.gift_box_coins_icon);
			tipFormat = ResourceUtils.getString(R.string.string_gift_coins);
		} else {
			setResultCode(2);
			iconBitmap = LocalImageLoader.showResourceBitmap(giftBoxIcon, R.drawable.gift_box_vip_icon);
			tipFormat = ResourceUtils.getString(R.string.string_gift_vip_days);
		}
		giftGetText.setText(String.format(tipFormat, amountText));

		if (showExtras) {
			getMoreButton.setVisibility(View.VISIBLE);
			gradientBgView.setVisibility(View.VISIBLE);
		} else {
			getMoreButton.setVisibility(View.INVISIBLE);
			gradientBgView.setVisibility(View.GONE);
		}
	}

	public void setAmountText(String amountText) {
		this.amountText = amountText;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalImageLoader.recycleBitmaps(lineBgBitmap, iconBitmap);
		LocalImageLoader.clearImages(giftBoxIcon);
		rotateView = null;
		gradientBgView = null;
		giftBoxIcon = null;
		giftGetText = null;
		getMoreButton = null;
		giftBoxCard = null;
		boxContainer = null;
	}

	@Override
	public void onDestroyView() {
		visible = true;
		rotateView.stopRotate();
		super.onDestroyView();
	}

	/**
	 * Disables the tapped button before asking the host activity to play an ad, which needs the
	 * host to be AlertDialogGiftBoxActivity for the cast; with no activity attached the button
	 * stays enabled.
	 */
	public void onGetMoreClick(View view) {
		FragmentActivity activity = getActivity();
		if (!Utils.isNull(activity)) {
			view.setEnabled(false);
			((AlertDialogGiftBoxActivity) activity).playVungleAd();
		}
	}

	public void restartRotation() {
		rotateView.startRotate();
	}
}
