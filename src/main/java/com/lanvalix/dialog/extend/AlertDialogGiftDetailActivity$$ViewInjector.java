/*
 * Binds the views of the gift detail layout to fields of AlertDialogGiftDetailActivity, wires its
 * three click handlers, and clears the field bindings on reset. inject runs the BaseActivity
 * binding first. It then looks up each id through the supplied ButterKnife.Finder, which resolves
 * it against source, and throws an IllegalStateException as soon as a required view is absent.
 * reset runs the base reset and then nulls the same seven fields in the same order.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;
import com.lanvalix.common.image.RoundedImageView;

public class AlertDialogGiftDetailActivity$$ViewInjector {
	/**
	 * Each found view is cast to the declared type of its field, so a layout whose id belongs to a
	 * different widget class fails here with a ClassCastException.
	 */
	public static void inject(ButterKnife.Finder finder, final AlertDialogGiftDetailActivity target, Object source) {
		// Base bindings go first so that fields inherited from BaseActivity are filled before the
		// subclass ones; reset keeps the same order.
		BaseActivity$$ViewInjector.inject(finder, target, source);
		View view;
		view = finder.findById(source, R.id.user_avatar_iv);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624138' for field 'user_avatar_iv' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.userAvatar = (RoundedImageView) view;
		view = finder.findById(source, R.id.gift_detail_username);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624346' for field 'gift_detail_username' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.userName = (TextView) view;
		view = finder.findById(source, R.id.gift_detail_gift_iv);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624348' for field 'gift_detail_gift_iv' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.giftImage = (ImageView) view;
		view = finder.findById(source, R.id.gift_detail_gift_name);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624349' for field 'gift_detail_gift_name' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.giftName = (TextView) view;
		view = finder.findById(source, R.id.gift_detail_gift_price);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624350' for field 'gift_detail_gift_price' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.giftPrice = (TextView) view;
		// This one view both fills rebateButton and forwards its clicks to onRebateClick, so the
		// field and the handler always refer to the same button.
		view = finder.findById(source, R.id.alert_dialog_single_op_confirm);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624334' for field 'alert_dialog_single_op_confirm' and method 'onRebateClick' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.rebateButton = (Button) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onRebateClick();
			}
		});
		view = finder.findById(source, R.id.gift_detail_state);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624347' for field 'gift_detail_state' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.giftState = (TextView) view;
		// The cancel and root views are looked up only to attach click handlers. No field keeps
		// them, which is why reset has nothing to clear for them.
		view = finder.findById(source, R.id.alert_dialog_single_op_cancel);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624351' for method 'onCancelClick' was not found. If this view is optional add '@Optional' annotation.");
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onCancelClick();
			}
		});
		view = finder.findById(source, R.id.layout_root);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624329' for method 'onRootLayout' was not found. If this view is optional add '@Optional' annotation.");
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onRootLayout();
			}
		});
	}

	/**
	 * Only the fields are nulled here. The listeners attached in inject stay on the views and keep
	 * their reference to target for as long as the views themselves are alive.
	 */
	public static void reset(AlertDialogGiftDetailActivity target) {
		BaseActivity$$ViewInjector.reset(target);
		target.userAvatar = null;
		target.userName = null;
		target.giftImage = null;
		target.giftName = null;
		target.giftPrice = null;
		target.rebateButton = null;
		target.giftState = null;
	}
}
