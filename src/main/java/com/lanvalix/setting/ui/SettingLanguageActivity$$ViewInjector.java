/*
 * Binds the language list and the header save button for the language screen, after the base
 * activity's bindings. Both views are required; a missing one throws IllegalStateException. reset
 * clears the base bindings and the list field.
 */
package com.lanvalix.setting.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class SettingLanguageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.setting.ui.SettingLanguageActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // Cast to ListView; the activity sets its adapter and item-click listener in onCreate.
    view = finder.findById(source, R.id.language_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624502' for field 'language_list' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.languageList = (ListView) view;
    // The header save button calls saveLanguage, which applies the choice only if it changed.
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onSave' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.saveLanguage();
        }
      });
  }

  public static void reset(com.lanvalix.setting.ui.SettingLanguageActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.languageList = null;
  }
}
