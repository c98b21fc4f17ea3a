/*
 * Binds the star container and the share reminder of AlertDialogRateAppActivity and wires its two
 * buttons: "later" calls the activity's finish and "rating" calls onRateUs. Missing ids throw an
 * IllegalStateException, and reset clears the two fields after the base reset.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogRateAppActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final AlertDialogRateAppActivity target, Object source) {
		BaseActivity$$ViewInjector.inject(finder, target, source);
		View view;
		// The star container must be a LinearLayout. The activity reads its child count and each
		// child's position as the star number.
		view = finder.findById(source, R.id.rate_star_layout);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131625446' for field 'rate_star_layout' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.starLayout = (LinearLayout) view;
		view = finder.findById(source, R.id.tv_remind_share_us);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624371' for field 'tv_remind_share_us' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.remindShareView = view;
		// The later button is bound straight to finish, so closing this way reports no rating.
		view = finder.findById(source, R.id.btn_later);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624372' for method 'finish' was not found. If this view is optional add '@Optional' annotation.");
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.finish();
			}
		});
		view = finder.findById(source, R.id.btn_rating);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624373' for method 'onRateUs' was not found. If this view is optional add '@Optional' annotation.");
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onRateUs();
			}
		});
	}

	/**
	 * The two button listeners stay attached; only the fields are cleared.
	 */
	public static void reset(AlertDialogRateAppActivity target) {
		BaseActivity$$ViewInjector.reset(target);
		target.starLayout = null;
		target.remindShareView = null;
	}
}
