/*
 * Binds the general-settings screen: two labels that show the current language and distance unit,
 * and three rows whose clicks open the language screen, the distance screen and the clear-data
 * confirmation. All five views are required; a missing one throws IllegalStateException, and the
 * bindings after it are skipped. reset clears the base bindings and the two labels.
 */
package com.lanvalix.setting.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class SettingGeneralActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.setting.ui.SettingGeneralActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.select_language);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624847' for field 'select_language' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Cast to TextView; onResume later writes the language name into this label.
    target.languageText = (TextView) view;
    view = finder.findById(source, R.id.select_distance);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624850' for field 'select_distance' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.distanceText = (TextView) view;
    // The language row opens SettingLanguageActivity through openLanguageSettings.
    view = finder.findById(source, R.id.setting_language);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624846' for method 'onSettingLanguage' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.openLanguageSettings();
        }
      });
    view = finder.findById(source, R.id.setting_distance);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624849' for method 'onSettingDistance' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.openDistanceSettings();
        }
      });
    // This row only opens a confirmation dialog; the clearing itself starts later from
    // onActivityResult.
    view = finder.findById(source, R.id.setting_cleardata);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624852' for method 'onClearData' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clearData();
        }
      });
  }

  /**
   * Listeners on the three rows are left attached; only the label fields are nulled.
   */
  public static void reset(com.lanvalix.setting.ui.SettingGeneralActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.languageText = null;
    target.distanceText = null;
  }
}
