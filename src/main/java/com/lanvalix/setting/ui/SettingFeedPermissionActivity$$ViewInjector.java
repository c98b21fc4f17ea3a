/*
 * Binds the feed-permission screen's views to its activity. After the base activity's own
 * bindings, it looks up three icon image views and stores them in fields. It then attaches click
 * listeners that forward the header save button and the three option rows to the activity's
 * handlers. Every lookup is required: a missing view stops injection with an
 * IllegalStateException, so fields and listeners after that point stay unset. reset clears the
 * base bindings and the three icon fields, but it does not remove the listeners from the views.
 */
package com.lanvalix.setting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class SettingFeedPermissionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.setting.ui.SettingFeedPermissionActivity target, Object source) {
    // Base-class bindings run first, so a failure there aborts before any of this screen's views
    // are looked up.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    // One local is reused for every lookup; each result is null-checked and used before the next
    // lookup overwrites it.
    View view;
    view = finder.findById(source, R.id.setting_feed_permission_iv_all);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624832' for field 'setting_feed_permission_iv_all' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast requires the layout to hold an ImageView (or a subclass) at this id; any other view
    // type throws ClassCastException here.
    target.allIcon = (ImageView) view;
    view = finder.findById(source, R.id.setting_feed_permission_iv_friends);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624834' for field 'setting_feed_permission_iv_friends' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.friendsIcon = (ImageView) view;
    view = finder.findById(source, R.id.setting_feed_permission_iv_followed);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624836' for field 'setting_feed_permission_iv_followed' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.followedIcon = (ImageView) view;
    // The shared header button id; its click goes to onSave, which either finishes the screen or
    // sends the update.
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onSave' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The anonymous listener captures the final target, so the view keeps a reference to the
    // activity for as long as the listener stays attached.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onSave();
        }
      });
    view = finder.findById(source, R.id.setting_feed_permission_rl_all);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624831' for method 'onPermissonAll' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.setPermissionAll();
        }
      });
    view = finder.findById(source, R.id.setting_feed_permission_rl_friends);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624833' for method 'onPermissonFriends' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.setPermissionFriends();
        }
      });
    view = finder.findById(source, R.id.setting_feed_permission_rl_followed);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624835' for method 'onPermissonFollowed' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.setPermissionFollowed();
        }
      });
  }

  /**
   * Only nulls fields; the click listeners set in inject remain on their views.
   */
  public static void reset(com.lanvalix.setting.ui.SettingFeedPermissionActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.allIcon = null;
    target.friendsIcon = null;
    target.followedIcon = null;
  }
}
