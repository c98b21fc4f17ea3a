/*
 * Binds the activity's list and its empty-state layout after the BaseActivity bindings. reset
 * clears both after the base reset. Both lookups are required: a missing id throws
 * IllegalStateException, and listView is already assigned if layoutEmpty is the one missing.
 */
package com.lanvalix.user.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class BlacklistUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, BlacklistUserActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.listview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624311' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    view = finder.findById(source, R.id.layout_empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624105' for field 'layoutEmpty' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layoutEmpty = (LinearLayout) view;
  }

  public static void reset(BlacklistUserActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.listView = null;
    target.layoutEmpty = null;
  }
}
