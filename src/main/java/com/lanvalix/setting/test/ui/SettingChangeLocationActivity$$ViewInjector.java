/*
 * Binds the location list view and attaches a click listener to the header button container that
 * calls saveLocation, after first running the BaseActivity injector. reset clears only listView.
 */
package com.lanvalix.setting.test.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class SettingChangeLocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.setting.test.ui.SettingChangeLocationActivity target, Object source) {
    // Base injection runs first so the inherited header views exist before these lookups.
    com.lanvalix.base.ui.BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.lv_select_location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.lv_select_location + "' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    // The header button container has no field of its own. It is looked up only to attach the
    // listener, yet it still must exist or inject throws.
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.common_header_btn_iv_rl + "' for method 'onSave' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.saveLocation();
        }
      });
  }

  public static void reset(com.lanvalix.setting.test.ui.SettingChangeLocationActivity target) {
    com.lanvalix.base.ui.BaseActivity$$ViewInjector.reset(target);
    target.listView = null;
  }
}
