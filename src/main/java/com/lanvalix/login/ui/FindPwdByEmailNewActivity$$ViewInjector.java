/*
 * Binds the password-reset activity's views to its fields and click handlers through a finder and
 * source. The base activity's binding runs first. Each required view is then looked up by resource
 * id, and an IllegalStateException naming the field or method is thrown when one is absent. Found
 * views are cast to the field type, and click listeners forward to the activity's public methods.
 * reset undoes the field assignments.
 */
package com.lanvalix.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class FindPwdByEmailNewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.login.ui.FindPwdByEmailNewActivity target, Object source) {
    // Base-class bindings run first, so a missing base view fails before any field of this class
    // is set.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.signin_email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624446' for field 'signinEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each cast assumes the layout declares that view type; any other type throws
    // ClassCastException here.
    target.emailInput = (EditText) view;
    view = finder.findById(source, R.id.password_reset);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624448' for field 'password_reset' and method 'onResetPwd' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.resetButton = (LinearLayout) view;
    // The reset view fills resetButton and also sends clicks to resetPassword. The activity
    // toggles its clickability from its text watcher.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.resetPassword();
        }
      });
    view = finder.findById(source, R.id.layout_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624329' for field 'layout_root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rootLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.profile_bottom_follow_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624449' for field 'profile_bottom_follow_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.submitText = (TextView) view;
    // These two views only get click listeners. No field keeps them, so reset has nothing to clear
    // for them.
    view = finder.findById(source, R.id.newaccount_email_password_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624445' for method 'newaccount_email_password_rl' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.focusEmailInput();
        }
      });
    view = finder.findById(source, R.id.fpwe_header_back_btn_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624444' for method 'onBack' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goBack();
        }
      });
  }

  /**
   * After the base reset, only the four fields set in inject are nulled; the click listeners stay
   * attached to their views.
   */
  public static void reset(com.lanvalix.login.ui.FindPwdByEmailNewActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.emailInput = null;
    target.resetButton = null;
    target.rootLayout = null;
    target.submitText = null;
  }
}
