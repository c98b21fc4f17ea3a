/*
 * Binds the account settings screen onto a SettingAccountActivity. After the base binding, inject
 * stores the password row and its text view in the target. It also hooks the password row and the
 * delete-account view to the target's click handlers. Each id is required, and a missing one
 * throws IllegalStateException. reset clears the two fields after the base reset.
 */
package com.lanvalix.setting.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class SettingAccountActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.setting.ui.SettingAccountActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.setting_password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624811' for field 'setting_password' and method 'onSettingUpdatePassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Stored as a plain View with no cast, since the activity only changes its visibility.
    target.passwordSettingView = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onSettingUpdatePassword();
        }
      });
    view = finder.findById(source, R.id.setting_password_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624812' for field 'setting_password_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordText = (TextView) view;
    // The delete view gets a click handler but no field, so reset leaves it alone.
    view = finder.findById(source, R.id.account_delete);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624813' for method 'onSettingDeleteAccout' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onSettingDeleteAccout();
        }
      });
  }

  public static void reset(com.lanvalix.setting.ui.SettingAccountActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.passwordSettingView = null;
    target.passwordText = null;
  }
}
