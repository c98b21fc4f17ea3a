/*
 * Binds the close button, the three guide items with their images and tick marks, the main content
 * and the go button of AlertDialogGiftGuideActivity, and attaches its two click handlers. The
 * activity's fields are package-private, so this class, which is in the same package, assigns them
 * directly. inject runs the base binding first and throws an IllegalStateException for any missing
 * id. reset clears all twelve fields after the base reset.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogGiftGuideActivity$$ViewInjector {
	/**
	 * The image and tick fields are cast to ImageView, while mainContent, goButton and the guide
	 * items stay plain View because the activity only animates them and toggles their visibility.
	 */
	public static void inject(ButterKnife.Finder finder, final AlertDialogGiftGuideActivity target, Object source) {
		BaseActivity$$ViewInjector.inject(finder, target, source);
		View view;
		// The close view both fills closeButton and forwards its clicks to close. close does
		// nothing until the activity's intro sequence has finished.
		view = finder.findById(source, R.id.btn_close);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624452' for field 'btn_close' and method 'close' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.closeButton = (ImageView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.close();
			}
		});
		view = finder.findById(source, R.id.iv_item_1);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624467' for field 'iv_item_1' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.item1Image = (ImageView) view;
		view = finder.findById(source, R.id.iv_item_1_tick);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624468' for field 'iv_item_1_tick' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.item1Tick = (ImageView) view;
		view = finder.findById(source, R.id.iv_item_2);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624470' for field 'iv_item_2' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.item2Image = (ImageView) view;
		view = finder.findById(source, R.id.iv_item_2_tick);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624471' for field 'iv_item_2_tick' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.item2Tick = (ImageView) view;
		view = finder.findById(source, R.id.iv_item_3);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624473' for field 'iv_item_3' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.item3Image = (ImageView) view;
		view = finder.findById(source, R.id.iv_item_3_tick);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624474' for field 'iv_item_3_tick' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.item3Tick = (ImageView) view;
		// main_content is the view the activity scales in and on which it posts its delayed run
		// callbacks. A layout without it therefore fails here rather than with a null reference
		// later in onCreate.
		view = finder.findById(source, R.id.main_content);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624464' for field 'main_content' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.mainContent = view;
		// btn_go fills goButton, which the activity slides in as the fourth and last item, and
		// forwards its clicks to goGiftBox.
		view = finder.findById(source, R.id.btn_go);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624475' for field 'btn_go' and method 'goGiftBox' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.goButton = view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.goGiftBox();
			}
		});
		// The three guide items are bound as plain View; the activity slides them in the order 1,
		// 2, 3 and then the go button.
		view = finder.findById(source, R.id.guide_item_1);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624466' for field 'guide_item_1' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.guideItem1 = view;
		view = finder.findById(source, R.id.guide_item_2);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624469' for field 'guide_item_2' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.guideItem2 = view;
		view = finder.findById(source, R.id.guide_item_3);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624472' for field 'guide_item_3' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.guideItem3 = view;
	}

	/**
	 * Only the fields are cleared; the click listeners on the close and go views remain attached.
	 */
	public static void reset(AlertDialogGiftGuideActivity target) {
		BaseActivity$$ViewInjector.reset(target);
		target.closeButton = null;
		target.item1Image = null;
		target.item1Tick = null;
		target.item2Image = null;
		target.item2Tick = null;
		target.item3Image = null;
		target.item3Tick = null;
		target.mainContent = null;
		target.goButton = null;
		target.guideItem1 = null;
		target.guideItem2 = null;
		target.guideItem3 = null;
	}
}
