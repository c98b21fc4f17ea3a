/*
 * Binds the seven views of the others-box gift layout into a GIftBoxOthersFragment and clears them
 * again. inject looks up each resource id in the given source through the finder. It throws
 * IllegalStateException when an id is absent and casts each match into the fragment's
 * package-private field, so a view of the wrong type fails with ClassCastException. The get-more
 * button also gets a click listener that forwards to onGetMoreClick. reset nulls the same seven
 * fields.
 */
package com.lanvalix.dialog.gift;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class GIftBoxOthersFragment$$ViewInjector {
  /**
   * Reached through ButterKnife.inject, which GiftBaseFragment.onCreateView calls with the freshly
   * inflated layout as source before setupView, so every field below is set by the time setupView
   * reads it.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.dialog.gift.GIftBoxOthersFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.gift_rotate_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.gift_rotate_view + "' for field 'giftRotateView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rotateView = (widget.ui.view.GiftRotateView) view;

    view = finder.findById(source, R.id.iv_gradient_bg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_gradient_bg + "' for field 'iv_gradient_bg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gradientBgView = (android.view.View) view;

    view = finder.findById(source, R.id.gift_box_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.gift_box_icon + "' for field 'gift_box_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftBoxIcon = (android.widget.ImageView) view;

    view = finder.findById(source, R.id.tv_gift_get);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_gift_get + "' for field 'tv_gift_get' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftGetText = (android.widget.TextView) view;

    view = finder.findById(source, R.id.btn_get_more);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btn_get_more + "' for field 'btn_get_more' and method 'getMore' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.getMoreButton = (android.view.View) view;
    // The listener captures the final target, so clicks reach the fragment instance passed here
    // with the tapped view as argument; onGetMoreClick uses that view to disable the button.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View clickedView
        ) {
          target.onGetMoreClick(clickedView);
        }
      });

    view = finder.findById(source, R.id.gift_box_others);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.gift_box_others + "' for field 'gift_box_others' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftBoxCard = (android.support.v7.widget.CardView) view;

    view = finder.findById(source, R.id.fl_box_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fl_box_container + "' for field 'fl_box_container' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.boxContainer = (android.view.View) view;
  }

  /**
   * Nulls every field that inject set, leaving the fragment holding no views from the old layout.
   */
  public static void reset(com.lanvalix.dialog.gift.GIftBoxOthersFragment target) {
    target.rotateView = null;
    target.gradientBgView = null;
    target.giftBoxIcon = null;
    target.giftGetText = null;
    target.getMoreButton = null;
    target.giftBoxCard = null;
    target.boxContainer = null;
  }
}
