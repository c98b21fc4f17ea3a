/*
 * Binds MainFragment's views: it looks up four views in the given source, stores the first in
 * loginWithEmailTv, and sets click listeners that call the fragment's four action methods. A
 * missing view throws IllegalStateException at once, so bindings made before it stay set and later
 * ones are skipped. reset clears the single stored field.
 */
package com.lanvalix.login.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class MainFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it; each listener ignores the clicked
   * view and calls one fixed method.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.login.fragment.MainFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131624527);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624527' for field 'login_with_email_tv' and method 'loginWithEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loginWithEmailTv = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.loginWithEmail();
        }
      });
    view = finder.findById(source, 2131624522);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624522' for method 'newAccount' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.newAccount();
        }
      });
    view = finder.findById(source, 2131624519);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624519' for method 'loginWithFacebook' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.loginWithFacebook();
        }
      });
    view = finder.findById(source, 2131624516);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624516' for method 'loginWithGoogle' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.loginWithGoogle();
        }
      });
  }

  /**
   * Only loginWithEmailTv is cleared; the click listeners stay on the views.
   */
  public static void reset(com.lanvalix.login.fragment.MainFragment target) {
    target.loginWithEmailTv = null;
  }
}
