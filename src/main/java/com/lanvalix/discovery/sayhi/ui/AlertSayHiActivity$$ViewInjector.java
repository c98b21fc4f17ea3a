/*
 * Binds the views of AlertSayHiActivity by resource id: inject looks up each id on the finder and
 * source, throws IllegalStateException when any id is missing, stores the views in the activity's
 * package-private fields and makes the keyboard bar close the activity on click, while reset
 * clears those fields again.
 */
package com.lanvalix.discovery.sayhi.ui;

import android.view.View;

import butterknife.ButterKnife;

public class AlertSayHiActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlertSayHiActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131624307);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624307' for field 'keyboard_layout' and method 'finish' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.keyboardBar = (widget.ui.keyboard.CommentKeyBoardBar) view;
    	// Tapping anywhere on the keyboard bar itself calls finish on the activity.
    	view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
              target.finish();
            }
          });
    view = finder.findById(source, 2131624308);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624308' for field 'view_space' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.spaceView = view;
    // The view found under this id is stored in footerContentView, whose height the activity adds
    // to its reported keyboard height.
    view = finder.findById(source, 2131625011);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625011' for field 'toolBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.footerContentView = view;
  }

  /**
   * Sets to null the same three fields that inject fills.
   */
  public static void reset(AlertSayHiActivity target) {
    target.keyboardBar = null;
    target.spaceView = null;
    target.footerContentView = null;
  }
}
