/*
 * Binds a LanguageChooseAdapter.ViewHolder to the views found by id in source, and reset clears
 * them again. Only the name text view is required, and its absence throws IllegalStateException.
 * The check icon and divider are assigned even when the lookup returns null.
 */
package com.lanvalix.translate.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class LanguageChooseAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LanguageChooseAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.item_language_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625635' for field 'tv_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_name = (TextView) view;
    view = finder.findById(source, R.id.item_language_iv);
    target.checkIcon = (ImageView) view;
    target.divider = finder.findById(source, R.id.view_divider);
  }

  public static void reset(LanguageChooseAdapter.ViewHolder target) {
    target.tv_name = null;
    target.checkIcon = null;
    target.divider = null;
  }
}
