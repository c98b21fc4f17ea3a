/*
 * Binds the three notification switches of the function-settings screen after the base activity's
 * bindings. Each switch is required: a missing one throws IllegalStateException, and the fields
 * after it stay unset. reset clears the base bindings and all three switch fields.
 */
package com.lanvalix.setting.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.switchbutton.SwitchButton;

public class SettingFunctionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.setting.ui.SettingFunctionActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.notify_chatting_want_switch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624839' for field 'want_switch' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast requires the layout to hold a SwitchButton at this id, or a ClassCastException is
    // thrown.
    target.wantSwitch = (SwitchButton) view;
    view = finder.findById(source, R.id.notify_chatting_moment_float_switch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624842' for field 'moment_float_switch' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.momentFloatSwitch = (SwitchButton) view;
    view = finder.findById(source, R.id.notify_chatting_new_user_switch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624845' for field 'new_user_switch' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newUserSwitch = (SwitchButton) view;
  }

  /**
   * Nulls only the fields; the switches themselves keep any listeners the activity attached.
   */
  public static void reset(com.lanvalix.setting.ui.SettingFunctionActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.wantSwitch = null;
    target.momentFloatSwitch = null;
    target.newUserSwitch = null;
  }
}
