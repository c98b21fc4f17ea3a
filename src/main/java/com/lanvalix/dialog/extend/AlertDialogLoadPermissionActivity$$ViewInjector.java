/*
 * Binds the storage and phone permission rows and their icons in
 * AlertDialogLoadPermissionActivity, and attaches the continue button's click handler. inject runs
 * the base binding first and throws an IllegalStateException for any missing id. reset clears the
 * four fields after the base reset.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogLoadPermissionActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final AlertDialogLoadPermissionActivity target, Object source) {
		BaseActivity$$ViewInjector.inject(finder, target, source);
		View view;
		view = finder.findById(source, R.id.permission_ll_storage);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624504' for field 'permission_ll_storage' was not found. If this view is optional add '@Optional' annotation.");
		}
		// The rows are kept as plain View because the activity only toggles their visibility; the
		// icons are cast to ImageView so bitmaps can be loaded into them.
		target.storageLayout = view;
		view = finder.findById(source, R.id.permission_iv_storage);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624505' for field 'permission_iv_storage' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.storageIcon = (ImageView) view;
		view = finder.findById(source, R.id.permission_ll_phone);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624506' for field 'permission_ll_phone' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.phoneLayout = view;
		view = finder.findById(source, R.id.permission_iv_phone);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624507' for field 'permission_iv_phone' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.phoneIcon = (ImageView) view;
		// The button gets no field, only a listener forwarding to onNextStep, which is where the
		// activity sets RESULT_OK.
		view = finder.findById(source, R.id.permission_btn);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624508' for method 'onNextStep' was not found. If this view is optional add '@Optional' annotation.");
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onNextStep();
			}
		});
	}

	/**
	 * The button's listener is left in place; only the fields are cleared.
	 */
	public static void reset(AlertDialogLoadPermissionActivity target) {
		BaseActivity$$ViewInjector.reset(target);
		target.storageLayout = null;
		target.storageIcon = null;
		target.phoneLayout = null;
		target.phoneIcon = null;
	}
}
