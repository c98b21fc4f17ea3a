/*
 * Binds seven ad views of GIftADFragment from a layout source through the ButterKnife finder.
 * inject looks up each id, throws IllegalStateException naming the field when a view is absent,
 * then casts the view and stores it on the target. reset sets the same seven fields back to null.
 * Because every lookup is required, any layout passed as source must contain all seven ids,
 * including the stars image.
 */
package com.lanvalix.dialog.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class GIftADFragment$$ViewInjector {
  /**
   * Lookups stop at the first missing view, so fields after it stay unset when the exception is
   * thrown.
   */
  public static void inject(ButterKnife.Finder finder, GIftADFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.ad_title_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625095' for field 'ad_title_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout uses an incompatible view type under this
    // id.
    target.titleText = (TextView) view;
    view = finder.findById(source, R.id.ad_action_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625099' for field 'ad_action_btn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.actionText = (TextView) view;
    view = finder.findById(source, R.id.ad_cover_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625097' for field 'ad_cover_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.coverImage = (ImageView) view;
    view = finder.findById(source, R.id.ad_tag_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625092' for field 'ad_tag_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tagImage = (ImageView) view;
    view = finder.findById(source, R.id.ad_icon_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625094' for field 'ad_icon_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iconImage = (ImageView) view;
    view = finder.findById(source, R.id.ad_body_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625098' for field 'ad_body_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bodyText = (TextView) view;
    view = finder.findById(source, R.id.iv_stars);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625096' for field 'iv_stars' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.starsImage = (ImageView) view;
  }

  /**
   * Clears only the fields; the fragment's onDestroy clears the images and recycles the bitmaps.
   */
  public static void reset(GIftADFragment target) {
    target.titleText = null;
    target.actionText = null;
    target.coverImage = null;
    target.tagImage = null;
    target.iconImage = null;
    target.bodyText = null;
    target.starsImage = null;
  }
}
