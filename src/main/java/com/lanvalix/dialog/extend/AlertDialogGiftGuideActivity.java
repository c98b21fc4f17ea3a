/*
 * Runs a full-screen animated guide: the main content scales in, then three guide items and a go
 * button slide up one after another. Only after the last slide finishes can the user close the
 * screen or go on to the gift box. onCreate stretches the window and calls playEntranceAnimation,
 * whose end callback sets guideIndex to 0 and calls run. run animates the item at guideIndex and,
 * unless that item is the last one, advances the index and reposts itself on mainContent 200 ms
 * later. The canClose flag, set by the last slide's end listener, gates close, goGiftBox and the
 * back key.
 */
package com.lanvalix.dialog.extend;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.image.loader.LocalImageLoader;

public class AlertDialogGiftGuideActivity extends BaseActivity implements Runnable {

	ImageView closeButton;
	ImageView item1Image;
	ImageView item1Tick;
	
	ImageView item2Image;
	ImageView item2Tick;
	
	ImageView item3Image;
	ImageView item3Tick;
	
	View mainContent;
	View goButton;
	
	
	View guideItem1;
	View guideItem2;
	View guideItem3;
	
	/**
	 * Four slots: the three guide items followed by the go button, filled in
	 * playEntranceAnimation. run treats the final slot as the end of the sequence.
	 */
	private View[] guideItems = new View[4];
	
	private Bitmap closeBitmap;
	private Bitmap coinsBitmap;	
	private Bitmap vipBitmap;
	private Bitmap mtBoxBitmap;	
	private Bitmap tickBitmap;
	
	/**
	 * Stays false until the go button's slide ends, so close, goGiftBox and the back key are
	 * ignored during the sequence.
	 */
	private boolean canClose = false;
	/**
	 * This start value is never used, because the entrance animation's end callback sets it to 0
	 * before the first call to run.
	 */
	private int guideIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_guide);
		// Makes the window fill the screen in both directions, so the slides can start from below
		// the visible content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		playEntranceAnimation();
	}
	
	private void playEntranceAnimation() {
		loadBitmaps();
		// The slots are filled before the animation starts, so run never finds empty slots when
		// the scale-in ends.
		this.guideItems[0] = this.guideItem1;
		this.guideItems[1] = this.guideItem2;
		this.guideItems[2] = this.guideItem3;
		this.guideItems[3] = this.goButton;
		// Scales mainContent from nothing to full size around its centre over 450 ms.
		// OvershootInterpolator lets it grow slightly past full size before it settles.
		Animation animationSet = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationSet.setDuration(450);
		animationSet.setInterpolator(new OvershootInterpolator());		
		animationSet.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// mainContent is null once onDestroy has run, so an animation that ends after that
				// point does not start the slide chain.
				if (!Utils.isNull(mainContent)) {
					guideIndex = 0;
					run();
				}
			}
		});
		mainContent.startAnimation(animationSet);
	}
	
	private void loadBitmaps() {
		// The decoded bitmaps are kept in fields so that onDestroy can recycle them. The tick
		// bitmap is decoded once and shared by all three tick views.
		closeBitmap = LocalImageLoader.showResourceBitmap(closeButton, R.drawable.gift_box_close);
		coinsBitmap = LocalImageLoader.showResourceBitmap(item1Image, R.drawable.gift_guid_mico_coins);
		vipBitmap = LocalImageLoader.showResourceBitmap(item2Image, R.drawable.gift_guid_mico_vip);
		mtBoxBitmap = LocalImageLoader.showResourceBitmap(item3Image, R.drawable.gift_guid_mt_box);
		tickBitmap = LocalImageLoader.showResourceBitmap(item1Tick, R.drawable.gift_guid_tick_icon);
		LocalImageLoader.setBitmap(item2Tick, tickBitmap);
		LocalImageLoader.setBitmap(item3Tick, tickBitmap);
	}
	
	private Animation createSlideAnimation() {
		Animation animationSet = null;

		// Moves the view vertically from one parent height below its place up to its place, with
		// no horizontal offset. The 0.5 tension makes the overshoot milder than
		// OvershootInterpolator's default.
		animationSet = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		
		animationSet.setInterpolator(new OvershootInterpolator(0.5f));
		
		animationSet.setDuration(400);
		
		return animationSet;
	}
	
	public void close() {
		if (canClose) {
			finish();
		}
	}
	
	public void goGiftBox() {
		if (canClose) {
			DialogExtendUtils.showGiftBoxDialog(this);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Removing pending callbacks stops a queued run from animating items after they are
		// released. This must happen before mainContent is nulled, or the callbacks could no
		// longer be reached.
		this.mainContent.removeCallbacks(this);
		this.mainContent = null;
		this.guideItem1 = null;
		this.guideItem2 = null;
		this.guideItem3 = null;
		for (View object : this.guideItems) {
			object = null;
		}
		this.guideItems = null;
		this.goButton = null;
		
		// The views are cleared first, and only then are the bitmaps loaded in loadBitmaps
		// recycled.
		LocalImageLoader.clearImages(this.closeButton, this.item1Image, this.item2Image, this.item3Image, this.item1Tick, this.item2Tick, this.item3Tick);
		LocalImageLoader.recycleBitmaps(this.closeBitmap, this.coinsBitmap, this.vipBitmap, this.mtBoxBitmap, this.tickBitmap);
		
		this.closeButton = null;
		this.item1Image = null;
		this.item2Image = null;
		this.item3Image = null;
		this.item1Tick = null;
		this.item2Tick = null;
		this.item3Tick = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the sequence runs, back returns false without reaching the superclass handling, so
		// the screen stays open; once canClose is set, back is handled normally.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!canClose) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void run() {
		// This guard keeps a stray call from indexing past the end of guideItems.
		if (guideIndex <= guideItems.length - 1) {
			final Animation animationSet = createSlideAnimation();
			// Trace: indices 0, 1 and 2 each start a slide and schedule the next one 200 ms later.
			// Index 3, the go button, is last, so it gets the listener that sets canClose and
			// schedules nothing further.
			boolean nextFlag = guideIndex == guideItems.length - 1;
			if (nextFlag) {
				animationSet.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						canClose = true;
					}
				});
			}
			// Each item is made visible just as its slide starts, so it rises into place from
			// below.
			guideItems[guideIndex].setVisibility(View.VISIBLE);
			guideItems[guideIndex].startAnimation(animationSet);
			// The null check on mainContent stops the chain from reposting after onDestroy.
			if (!nextFlag && !Utils.isNull(mainContent)) {
				guideIndex++;
				mainContent.postDelayed(this, 200);
			}
		}
	}
	
}
