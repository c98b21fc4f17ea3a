/*
 * Binds the views of SettingTestActivity's layout to its fields and click handlers. inject first
 * runs the BaseActivity binding. It then looks up each id through the given Finder in a fixed
 * order, stores five of the views in package-private fields of the activity, and attaches click
 * listeners that forward to the activity's public methods. Every lookup is required, so a layout
 * that lacks any of these ids makes inject throw. reset undoes the field assignments, again
 * calling the base binder first.
 */
package com.lanvalix.setting.test.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.switchbutton.SwitchButton;

public class SettingTestActivity$$ViewInjector {
  /**
   * Binds every required view, or throws an IllegalStateException at the first missing id; views
   * bound before that id stay assigned. The target is final so the anonymous click listeners below
   * can capture it, and each listener calls the activity method only at click time.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.setting.test.ui.SettingTestActivity target, Object source) {
    // The superclass binding runs before this class's own lookups, so inherited fields are already
    // bound even if a lookup below fails.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    // One local is reused for every lookup, so each field or listener must be set before the next
    // findById overwrites it.
    View view;
    view = finder.findById(source, R.id.setting_api_server);
    // A missing view stops binding at once; the message text is only diagnostic and does not
    // change control flow.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624876' for field 'setting_api_server' and method 'onSettingApiServer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Stored as a plain View, so any widget type is accepted under this id; the two switch ids
    // below are cast to SwitchButton, so another widget type there would fail with a
    // ClassCastException.
    target.apiServerView = (android.view.View) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openApiServerSetting();
        }
      });
    // The AR switch gets no click listener here; the activity attaches its checked-change listener
    // itself in setupListeners.
    view = finder.findById(source, R.id.setting_switch_ar_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624880' for field 'switch_ar_btn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.switchArButton = (SwitchButton) view;
    view = finder.findById(source, R.id.setting_change_location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624885' for field 'setting_change_location' and method 'onSettingChangeLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.changeLocationView = (android.view.View) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openChangeLocation();
        }
      });
    view = finder.findById(source, R.id.google_appinvites);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624883' for field 'google_appinvites' and method 'onGoogleAppInvites' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.googleAppInvitesView = (android.view.View) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openGoogleAppInvites();
        }
      });
    view = finder.findById(source, R.id.setting_switch_open_log);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624881' for field 'setting_switch_open_log' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.openLogSwitch = (SwitchButton) view;
    // From here on each view only gets a click listener and is not stored in any field, so reset
    // has nothing to clear for these ten views.
    view = finder.findById(source, R.id.setting_socket_api);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624877' for method 'onSettingSocketIp' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showSocketIpDialog();
        }
      });
    view = finder.findById(source, R.id.setting_change_model);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624878' for method 'onSettingChangeModel' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.changeModel();
        }
      });
    view = finder.findById(source, R.id.setting_test_link);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624884' for method 'onTestLink' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openTestLink();
        }
      });
    view = finder.findById(source, R.id.setting_force_update_location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624879' for method 'onForceUpdateLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.forceUpdateLocation();
        }
      });
    view = finder.findById(source, R.id.ad_test);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624886' for method 'onAdTest' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openAdTest();
        }
      });
    view = finder.findById(source, R.id.dialog_summary);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624887' for method 'onDialogSummary' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openDialogSummary();
        }
      });
    view = finder.findById(source, R.id.card_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624888' for method 'onCard_view' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openCardViewTest();
        }
      });
    view = finder.findById(source, R.id.sayHi_test);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624889' for method 'onSayHi' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.startSayHi();
        }
      });
    // A click on this view calls openSayHiList on the activity.
    view = finder.findById(source, R.id.google_purchase_test);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624890' for method 'onPurchaseTest' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openSayHiList();
        }
      });
    view = finder.findById(source, R.id.test_snackbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624891' for method 'onUseSnackBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openSnackBarTest();
        }
      });
  }

  /**
   * Clears the five fields that inject stored, after the base reset. The click listeners that
   * inject attached stay on the views, and the ten views that only have listeners need no
   * clearing.
   */
  public static void reset(com.lanvalix.setting.test.ui.SettingTestActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.apiServerView = null;
    target.switchArButton = null;
    target.changeLocationView = null;
    target.googleAppInvitesView = null;
    target.openLogSwitch = null;
  }
}
