/*
 * Looks up the API-server screen's views by id, stores them in the activity's fields and wires
 * click listeners, after first running the BaseActivity injector. The save button calls
 * saveCustomAddress, and each of the five address views calls its own saveAddressN, so tapping a
 * listed address applies it directly. reset clears the base fields first, then every field set
 * here.
 */
package com.lanvalix.setting.test.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class SettingApiServerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.setting.test.ui.SettingApiServerActivity target, Object source) {
    // The base injector runs first, so the inherited header views are in place before this
    // activity's own views are looked up.
    com.lanvalix.base.ui.BaseActivity$$ViewInjector.inject(finder, target, source);

    // One local is reused for every lookup. Each id is checked right after its findById, so a
    // failure message names the id that was missing.
    View view;
    view = finder.findById(source, R.id.setting_api_server_curr);
    // Every view here is required: a missing id throws IllegalStateException at once, and no view
    // after it gets bound.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.setting_api_server_curr + "' for field 'currAddress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.currAddressView = (TextView) view;
    view = finder.findById(source, R.id.setting_api_server_et);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.setting_api_server_et + "' for field 'editText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addressEditText = (EditText) view;
    view = finder.findById(source, R.id.setting_api_server_bt);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.setting_api_server_bt + "' for field 'button' and method 'save' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.saveButton = (Button) view;
    // The listener captures target, which is why that parameter is final. It calls
    // saveCustomAddress on every tap, and any check of the typed text happens inside that method.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.saveCustomAddress();
        }
      });
    view = finder.findById(source, R.id.setting_api_server_address1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.setting_api_server_address1 + "' for field 'address1' and method 'address1' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each address view is both stored and clickable. The stored field is where its save method
    // later reads the host text from.
    target.address1View = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.saveAddress1();
        }
      });
    view = finder.findById(source, R.id.setting_api_server_address2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.setting_api_server_address2 + "' for field 'address2' and method 'address2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.address2View = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.saveAddress2();
        }
      });
    view = finder.findById(source, R.id.setting_api_server_address3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.setting_api_server_address3 + "' for field 'address3' and method 'address3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.address3View = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.saveAddress3();
        }
      });
    view = finder.findById(source, R.id.setting_api_server_address4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.setting_api_server_address4 + "' for field 'address4' and method 'address4' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.address4View = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.saveAddress4();
        }
      });
    // This fifth address view is the last lookup; once it passes, all eight fields of the activity
    // are set.
    view = finder.findById(source, R.id.setting_api_server_address5);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.setting_api_server_address5 + "' for field 'address5' and method 'address5' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.address5View = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.saveAddress5();
        }
      });
  }

  /**
   * Clears the base fields first and then nulls each field that inject assigned. The click
   * listeners already set on the views are not removed here.
   */
  public static void reset(com.lanvalix.setting.test.ui.SettingApiServerActivity target) {
    com.lanvalix.base.ui.BaseActivity$$ViewInjector.reset(target);
    target.currAddressView = null;
    target.addressEditText = null;
    target.saveButton = null;
    target.address1View = null;
    target.address2View = null;
    target.address3View = null;
    target.address4View = null;
    target.address5View = null;
  }
}
