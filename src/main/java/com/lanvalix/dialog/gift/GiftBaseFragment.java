/*
 * Base for the gift dialog screens. onCreateView inflates the subclass layout, binds its views
 * with ButterKnife and only then calls setupView, so subclasses can use their bound fields there.
 * On entering transitions other than the plain open one, it plays a scale-in from the centre; when
 * that ends it calls onEnterComplete, where each shown subclass calls sendResult to pass the
 * result code and data to AlertDialogGiftBoxActivity.
 */
package com.lanvalix.dialog.gift;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import butterknife.ButterKnife;

import com.lanvalix.common.util.Utils;

public abstract class GiftBaseFragment extends Fragment {
	private Animation enterAnimation;
	private int resultCode;
	/**
	 * Cleared when a view is created and when the enter animation starts; set by sendResult.
	 */
	protected boolean resultSent = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = createContentView(inflater, container, savedInstanceState);
		ButterKnife.inject(this, view);
		resultSent = false;
		setupView(view);
		return view;
	}

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void setupView(View view);

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation animation=null;
		switch (transit) {
			// the plain open transition runs without an animation
			case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
				break;
			default:
				if (enter) {
					// Built once per fragment and then reused, so later enters share the same
					// listener and each completed scale-in fires onEnterComplete again.
					if (enterAnimation == null) {
						// Scales both axes from 0 to full size around the view's centre over 500
						// ms.
						enterAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						enterAnimation.setInterpolator(new AccelerateInterpolator());
						enterAnimation.setDuration(500);
						enterAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								resultSent=false;
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								onEnterComplete();
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
					}
					animation=enterAnimation;
				} else {
					animation=super.onCreateAnimation(transit, enter, nextAnim);
				}
				break;
		}
		return animation;
	}

	protected abstract void onEnterComplete();

	protected boolean isResultSent() {
		return resultSent;
	}

	protected void clearResultSent(){
		resultSent=false;
	}

	protected void markResultSent() {
		resultSent = true;
	}

	/**
	 * The flag is set even when no activity is attached; the cast requires the host to be
	 * AlertDialogGiftBoxActivity.
	 */
	protected void sendResult(Object data) {
		markResultSent();
		AlertDialogGiftBoxActivity activity = (AlertDialogGiftBoxActivity) getActivity();
		if (!Utils.isNull(activity)) {
			activity.showRewardEffect(this.resultCode, data);
		}
	}

	protected void setResultCode(int code) {
		resultCode = code;
	}

	protected int getResultCode() {
		return resultCode;
	}
}
