/*
 * Binds the four views of one phone-prefix row into a TelAreaCodeAdapter.ViewHolder, and reset
 * clears the same four fields again. inject looks up each id in the source through the finder in
 * field order and throws IllegalStateException at the first id it cannot find.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class TelAreaCodeAdapter$ViewHolder$$ViewInjector {
  /**
   * Fields bound before a missing view stay assigned when the exception is thrown. The last three
   * views are cast to TextView, so a view of another type under those ids fails with
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final TelAreaCodeAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.margin_top);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625701' for field 'margin_top' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.marginTop = view;
    view = finder.findById(source, R.id.item_area_local_name_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625702' for field 'item_area_local_name_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.localNameView = (TextView) view;
    view = finder.findById(source, R.id.item_area_english_name_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625703' for field 'item_area_english_name_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.englishNameView = (TextView) view;
    view = finder.findById(source, R.id.item_area_code_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625704' for field 'item_area_code_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.codeView = (TextView) view;
  }

  /**
   * Only nulls the holder fields and does no view lookups, so it can run after the row views have
   * been discarded.
   */
  public static void reset(TelAreaCodeAdapter.ViewHolder target) {
    target.marginTop = null;
    target.localNameView = null;
    target.englishNameView = null;
    target.codeView = null;
  }
}
