/*
 * Binds the school row's ViewHolder by finding the school-name text and the selection icon in the
 * inflated row. It throws IllegalStateException when either view is missing. reset nulls both
 * fields.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class ProfileSchoolAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfileSchoolAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.item_school_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625674' for field 'item_school_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.schoolName = (TextView) view;
    view = finder.findById(source, R.id.item_school_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625675' for field 'item_school_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.selectIcon = (ImageView) view;
  }

  /**
   * Clears both holder fields; the row views themselves are left untouched.
   */
  public static void reset(ProfileSchoolAdapter.ViewHolder target) {
    target.schoolName = null;
    target.selectIcon = null;
  }
}
