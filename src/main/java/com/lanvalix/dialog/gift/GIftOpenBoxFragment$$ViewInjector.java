/*
 * Binds the seven views of the unopened gift box layout into GIftOpenBoxFragment and clears them
 * again. Each id is looked up in the source; a missing one raises IllegalStateException and a
 * wrong type fails the cast. The open button area also gets a click listener, and reset nulls all
 * seven fields.
 */
package com.lanvalix.dialog.gift;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class GIftOpenBoxFragment$$ViewInjector {
  /**
   * Called through ButterKnife.inject from GiftBaseFragment.onCreateView before setupView, which
   * needs every field here to be non-null to load images, set the text shader and attach the
   * layout listener.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.dialog.gift.GIftOpenBoxFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_gradient);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_gradient + "' for field 'tv_gradient' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gradientText = (android.widget.TextView) view;

    view = finder.findById(source, R.id.iv_gift_open_bg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_gift_open_bg + "' for field 'giftRotateView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rotateView = (widget.ui.view.GiftRotateView) view;

    view = finder.findById(source, R.id.gift_box_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.gift_box_icon + "' for field 'gift_box_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftBoxIcon = (android.widget.ImageView) view;

    view = finder.findById(source, R.id.iv_gift_box_star);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_gift_box_star + "' for field 'iv_gift_box_star' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.starIcon = (android.widget.ImageView) view;

    view = finder.findById(source, R.id.iv_gradient_bg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_gradient_bg + "' for field 'iv_gradient_bg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gradientBgView = (android.widget.ImageView) view;

    view = finder.findById(source, R.id.fl_get_it);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fl_get_it + "' for field 'btn_get_it' and method 'open' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.openButton = (android.view.View) view;
    // Clicks go to onOpenClick without the view, and that method disables openButton itself. The
    // button starts disabled by setupView, and a disabled view does not fire its click listener,
    // so taps only arrive once onEnterComplete enables it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View clickedView
        ) {
          target.onOpenClick();
        }
      });

    view = finder.findById(source, R.id.gift_box_open);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.gift_box_open + "' for field 'gift_box_open' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.openCard = (android.support.v7.widget.CardView) view;
  }

  /**
   * Leaves the fragment with no references to the old layout's views; the fragment's onDestroy
   * also nulls these fields itself.
   */
  public static void reset(com.lanvalix.dialog.gift.GIftOpenBoxFragment target) {
    target.gradientText = null;
    target.rotateView = null;
    target.giftBoxIcon = null;
    target.starIcon = null;
    target.gradientBgView = null;
    target.openButton = null;
    target.openCard = null;
  }
}
