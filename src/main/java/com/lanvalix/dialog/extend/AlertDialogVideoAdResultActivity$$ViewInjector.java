/*
 * Binds the video-ad reward dialog's coin text, rotating background, coin image and result button
 * onto the activity, after the base bindings. Both the result button and the root layout call
 * onRootLayout, so a tap on either closes the dialog. Each lookup is required and throws
 * IllegalStateException when absent, and reset clears the four stored fields.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.view.GiftRotateView;

public class AlertDialogVideoAdResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.dialog.extend.AlertDialogVideoAdResultActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // Lookups run in order, and the first missing view aborts the rest, leaving later fields
    // unset.
    view = finder.findById(source, R.id.gift_box_coins_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624968' for field 'gift_box_coins_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.coinsText = (TextView) view;
    view = finder.findById(source, R.id.gift_rotate_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624964' for field 'gift_rotate_view' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rotateView = (GiftRotateView) view;
    view = finder.findById(source, R.id.gift_box_coins_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624966' for field 'gift_box_coins_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.coinsImage = (ImageView) view;
    view = finder.findById(source, R.id.vungle_ad_result_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624969' for field 'vungle_ad_result_btn' and method 'onRootLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.resultButton = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View clickedView
      ) {
        target.onRootLayout();
      }
    });
    // The root layout only gets a listener and is not stored, so reset leaves it alone.
    view = finder.findById(source, R.id.layout_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624329' for method 'onRootLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View clickedView
      ) {
        target.onRootLayout();
      }
    });
  }

  /**
   * Click listeners are not removed; only the fields are nulled.
   */
  public static void reset(com.lanvalix.dialog.extend.AlertDialogVideoAdResultActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.coinsText = null;
    target.rotateView = null;
    target.coinsImage = null;
    target.resultButton = null;
  }
}
