/*
 * Binds the failure icon of the gift box failure layout into GIftFailedFragment so setupView can
 * load its image. A missing id raises IllegalStateException, and reset nulls that one field again.
 */
package com.lanvalix.dialog.gift;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class GIftFailedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.dialog.gift.GIftFailedFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.gift_box_load_failed_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.gift_box_load_failed_iv + "' for field 'gift_box_load_failed_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.failedIcon = (android.widget.ImageView) view;
  }

  public static void reset(com.lanvalix.dialog.gift.GIftFailedFragment target) {
    target.failedIcon = null;
  }
}
