/*
 * Binds the activity's list view from the layout on inject and clears it on reset. Both steps run
 * the BaseActivity injector's matching step first, so the inherited fields are handled before
 * listView.
 */
package com.lanvalix.setting.test.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class GooglePurchaseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.setting.test.ui.GooglePurchaseActivity target, Object source) {
    com.lanvalix.base.ui.BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.listView);
    // A missing listView id fails at once here instead of leaving the field null for later
    // callers.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.listView + "' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
  }

  public static void reset(com.lanvalix.setting.test.ui.GooglePurchaseActivity target) {
    com.lanvalix.base.ui.BaseActivity$$ViewInjector.reset(target);
    target.listView = null;
  }
}
