/*
 * Binds the settings screen's views for Butter Knife. inject first runs the base activity's
 * injector, then looks up each required view by resource id in the source. It stores three of
 * those views in SettingActivity fields and attaches click listeners that forward to the
 * activity's open and logout methods. A missing view stops injection with IllegalStateException,
 * so views later in the sequence stay unbound. reset undoes only the field assignments, after the
 * base reset, and leaves the listeners on the views.
 */
package com.lanvalix.setting.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class SettingActivity$$ViewInjector {
  /**
   * Lookup order matters only on failure: the first absent id throws, and the bindings made before
   * it remain in place. The target is final so the anonymous listeners can call back into this
   * same activity instance.
   */
  public static void inject(final ButterKnife.Finder finder, final SettingActivity target, Object source) {
    // Base class fields are bound before this class's own ones, so a missing base view throws
    // before any settings view is touched.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    // One local is reused for every lookup, so each null check has to come right after its own
    // findById.
    View view;
    view = finder.findById(source, R.id.setting_profile_privacy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625457' for field 'tvPrivacy' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.privacyText = (TextView) view;
    view = finder.findById(source, R.id.setting_test);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625459' for field 'setting_test' and method 'onSettingTest' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The test row is both stored, so onCreate can show or hide it, and wired to openTest.
    target.testView = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.openTest();
        }
      });
    view = finder.findById(source, R.id.new_version_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624808' for field 'new_version_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newVersionTips = (TextView) view;
    // From here on the views only get listeners and are not stored, so reset has nothing to clear
    // for them.
    view = finder.findById(source, R.id.setting_notification);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625455' for method 'onSettingNotification' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.openNotification();
        }
      });
    view = finder.findById(source, R.id.setting_nodisturb);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625454' for method 'onSettingNoDisturb' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.openNoDisturb();
        }
      });
    view = finder.findById(source, R.id.setting_function);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625451' for method 'onSettingFunction' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.openFunction();
        }
      });
    view = finder.findById(source, R.id.setting_about);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625449' for method 'onSettingAbout' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.openAbout();
        }
      });
    view = finder.findById(source, R.id.setting_privacy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625456' for method 'onSettingPrivacy' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.openPrivacy();
        }
      });
    view = finder.findById(source, R.id.setting_account);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625450' for method 'onSettingAccount' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.openAccount();
        }
      });
    view = finder.findById(source, R.id.setting_general);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625452' for method 'onSettingGeneral' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.openGeneral();
        }
      });
    // The logout row calls logOut2, which starts the account-type check rather than logging out
    // directly.
    view = finder.findById(source, R.id.setting_logout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625453' for method 'onLogOut' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.logOut2();
        }
      });
  }

  /**
   * Clears only the three stored view fields, mirroring what inject assigned.
   */
  public static void reset(SettingActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.privacyText = null;
    target.testView = null;
    target.newVersionTips = null;
  }
}
