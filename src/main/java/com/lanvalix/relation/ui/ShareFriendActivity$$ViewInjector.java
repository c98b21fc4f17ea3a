/*
 * Binds ShareFriendActivity's list layout after the BaseActivity bindings, throwing
 * IllegalStateException when the layout lacks that view; reset clears the field after the base
 * reset.
 */
package com.lanvalix.relation.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.hxlist.HXListLayout;

public class ShareFriendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareFriendActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.attention_xlistview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624970' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the view under this id is an HXListLayout.
    target.listLayout = (HXListLayout) view;
  }

  public static void reset(ShareFriendActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.listLayout = null;
  }
}
