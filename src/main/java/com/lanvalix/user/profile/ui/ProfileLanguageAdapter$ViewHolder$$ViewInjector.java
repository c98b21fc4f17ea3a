/*
 * Binds a language row's text and icon views into a ProfileLanguageAdapter.ViewHolder, looking
 * each one up by id in source through the ButterKnife finder. inject throws IllegalStateException
 * when either view is missing, and reset nulls both fields again.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class ProfileLanguageAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfileLanguageAdapter.ViewHolder target, Object source) {

    View view;
    view = finder.findById(source, R.id.item_language_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625635' for field 'item_language_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The casts need the row layout to use a TextView and an ImageView for these ids; any other
    // type fails with ClassCastException.
    target.languageText = (TextView) view;
    view = finder.findById(source, R.id.item_language_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625636' for field 'item_language_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.selectedIcon = (ImageView) view;
  }

  public static void reset(ProfileLanguageAdapter.ViewHolder target) {
    target.languageText = null;
    target.selectedIcon = null;
  }
}
