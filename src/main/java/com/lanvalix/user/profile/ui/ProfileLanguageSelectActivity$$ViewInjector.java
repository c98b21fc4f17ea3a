/*
 * Binds the language screen's list view and wires the header button to saveLanguages, after the
 * base activity's injector binds the shared header views. Both views are looked up by id through
 * the ButterKnife finder, and a missing one raises IllegalStateException. reset clears
 * languageList after the base reset.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class ProfileLanguageSelectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfileLanguageSelectActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.language_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624502' for field 'language_list' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.languageList = (ListView) view;
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onSave' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // The activity disables this button while the selection matches the stored languages, so
          // taps reach the save only when there are edits.
          target.saveLanguages();
        }
      });
  }

  public static void reset(ProfileLanguageSelectActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.languageList = null;
  }
}
