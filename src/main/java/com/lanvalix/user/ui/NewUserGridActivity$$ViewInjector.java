/*
 * Binds the views of NewUserGridActivity after the base activity's bindings. The grid view and the
 * header filter button are required, and a missing one throws IllegalStateException at bind time.
 * The filter button gets a click listener that opens the gender filter dialog. reset undoes the
 * base bindings, then clears the grid field.
 */
package com.lanvalix.user.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.hxlist.HXGridLayout;

public class NewUserGridActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewUserGridActivity target, Object source) {
    // Base bindings run first, so the base header views are in place before this class's lookups.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.userinfo_grid2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624758' for field 'userGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userGridView = (HXGridLayout) view;
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onFilter' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          // The clicked view is ignored; every click on the header button opens the same dialog.
          target.showFilterDialog();
        }
      });
  }

  public static void reset(NewUserGridActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.userGridView = null;
  }
}
