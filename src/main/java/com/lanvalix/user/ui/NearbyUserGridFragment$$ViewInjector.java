/*
 * Binds the fragment's header icon and user grid, after the BaseFragment bindings. It also wires
 * three clicks: the what's-up view calls openWhatsUp, the header exchange container calls
 * switchToNearbyList, and the header button container calls showFilterDialog. Every lookup is
 * required and throws IllegalStateException when its id is missing, which stops the remaining
 * bindings and listeners. The field and method names inside the messages differ from the members
 * actually set or called.
 */
package com.lanvalix.user.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment$$ViewInjector;

import widget.ui.hxlist.HXGridLayout;

public class NearbyUserGridFragment$$ViewInjector {
  /**
   * target is final because the anonymous click listeners capture it and call into it on every
   * click.
   */
  public static void inject(ButterKnife.Finder finder, final NearbyUserGridFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.common_header_exchange_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625322' for field 'common_header_exchange_btn' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The header view must be an ImageView and the grid an HXGridLayout, or the casts throw
    // ClassCastException.
    target.headerImage = (ImageView) view;
    view = finder.findById(source, R.id.userinfo_grid2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624758' for field 'userGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gridView = (HXGridLayout) view;
    view = finder.findById(source, R.id.nearby_gridview_whats_up);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625120' for method 'startNearbyWhatsUp' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.openWhatsUp();
        }
      });
    view = finder.findById(source, R.id.common_header_exchange_btn_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625321' for method 'onListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.switchToNearbyList();
        }
      });
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onFilterImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.showFilterDialog();
        }
      });
  }

  /**
   * Clears only the two fields. The click listeners stay attached to their views.
   */
  public static void reset(NearbyUserGridFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.headerImage = null;
    target.gridView = null;
  }
}
