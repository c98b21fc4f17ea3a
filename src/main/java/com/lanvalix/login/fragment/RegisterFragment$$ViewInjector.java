/*
 * Binds RegisterFragment's views: fourteen lookups in the given source fill eight fields and
 * attach click listeners to eight views. Six listeners pass the clicked view to onViewClick, which
 * tells the buttons apart by id, and two pass it to onFocusLayoutClick. Each lookup throws
 * IllegalStateException when its view is missing, so a failure leaves earlier fields set and later
 * ones unset. reset nulls the eight fields and leaves the listeners in place.
 */
package com.lanvalix.login.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class RegisterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.login.fragment.RegisterFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131624491);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for field 'common_header_btn_iv_rl' and method 'selectGender' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The first view is both stored and made clickable: the fragment anchors its popup on it and
    // also handles its clicks.
    target.popupAnchor = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // p0 is the clicked view; onViewClick switches on its id, so one handler body serves
          // every button.
          target.onViewClick(p0);
        }
      });
    view = finder.findById(source, 2131624544);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624544' for field 'newaccount_displayname_et' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each cast relies on the layout view being of that widget type; any other type throws
    // ClassCastException here.
    target.displayNameEt = (android.widget.EditText) view;
    view = finder.findById(source, 2131624546);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624546' for field 'newaccount_birthday_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.birthdayTv = (android.widget.TextView) view;
    view = finder.findById(source, 2131624550);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624550' for field 'sex_male' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.maleIcon = (android.widget.ImageView) view;
    view = finder.findById(source, 2131624552);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624552' for field 'sex_female' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.femaleIcon = (android.widget.ImageView) view;
    view = finder.findById(source, 2131624542);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624542' for field 'newaccount_email_et' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emailEt = (android.widget.AutoCompleteTextView) view;
    view = finder.findById(source, 2131624553);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624553' for field 'signup_btn' and method 'selectGender' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Stored and clickable like the first view: the fragment passes it to RegisterUtil and also
    // handles its clicks.
    target.signupBtn = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findById(source, 2131624554);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624554' for field 'profile_bottom_follow_tv_account' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottomFollowTv = (android.widget.TextView) view;
    // The next four views are not stored; the fragment only needs their clicks.
    view = finder.findById(source, 2131624435);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624435' for method 'selectGender' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findById(source, 2131624545);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624545' for method 'selectGender' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findById(source, 2131624549);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624549' for method 'selectGender' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findById(source, 2131624551);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624551' for method 'selectGender' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    // These last two views only move focus; onFocusLayoutClick picks the input field by the
    // clicked view's id.
    view = finder.findById(source, 2131624541);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624541' for method 'layoutFocus' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onFocusLayoutClick(p0);
        }
      });
    view = finder.findById(source, 2131624543);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624543' for method 'layoutFocus' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onFocusLayoutClick(p0);
        }
      });
  }

  /**
   * Only the eight fields are cleared.
   */
  public static void reset(com.lanvalix.login.fragment.RegisterFragment target) {
    target.popupAnchor = null;
    target.displayNameEt = null;
    target.birthdayTv = null;
    target.maleIcon = null;
    target.femaleIcon = null;
    target.emailEt = null;
    target.signupBtn = null;
    target.bottomFollowTv = null;
  }
}
