/*
 * Fills a row's ViewHolder from an inflated item_language row: the text view goes into
 * locationName and the image view into selectImage. It calls no base injector, and reset only
 * nulls these two fields.
 */
package com.lanvalix.setting.test.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class SettingChangeLocationActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.setting.test.ui.SettingChangeLocationActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.item_language_tv);
    // Both ids are required, so a row layout lacking either throws when getView first injects it.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.item_language_tv + "' for field 'locationName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.locationName = (TextView) view;
    view = finder.findById(source, R.id.item_language_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.item_language_iv + "' for field 'selectImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.selectImage = (ImageView) view;
  }

  public static void reset(com.lanvalix.setting.test.ui.SettingChangeLocationActivity.ViewHolder target) {
    target.locationName = null;
    target.selectImage = null;
  }
}
