/*
 * Binds NearbyUserListFragment's views from an inflated root and connects its header and list
 * controls to fragment methods. inject first runs the base fragment bindings, then looks up each
 * required id with the finder and throws IllegalStateException as soon as one is missing. It
 * stores the list and the header image, and attaches click listeners to three views. reset undoes
 * only the stored fields, running the base reset first.
 */
package com.lanvalix.user.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;

import widget.ui.hxlist.HXListLayout;

public class NearbyUserListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.user.ui.NearbyUserListFragment target, Object source) {
    // Base bindings run first, so inherited fields are set before this class's own views are
    // looked up.
    com.lanvalix.base.ui.BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // source is the root the finder searches. A null result means the layout lacks this id, and
    // the throw aborts injection, so every field or listener after this point stays unset.
    view = finder.findById(source, R.id.nearby_listview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625119' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (HXListLayout) view;
    view = finder.findById(source, R.id.common_header_exchange_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625322' for field 'common_header_exchange_btn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headerExchangeBtn = (ImageView) view;
    view = finder.findById(source, R.id.nearby_listview_whats_up);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625118' for method 'startNearbyWhatsUp' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The listener captures target, which is why the parameter is final. The view keeps a
    // reference to the fragment for as long as the listener stays attached.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.startNearbyWhatsUp();
        }
      }
      );
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onFilterImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onFilterImage();
        }
      }
      );
    view = finder.findById(source, R.id.common_header_exchange_btn_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625321' for method 'onGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onGridView();
        }
      }
      );
  }

  public static void reset(com.lanvalix.user.ui.NearbyUserListFragment target) {
    // Mirrors inject's order: base fields are cleared before this class's own fields.
    com.lanvalix.base.ui.BaseFragment$$ViewInjector.reset(target);

    // Only the two stored fields are nulled; the click listeners attached in inject stay on their
    // views.
    target.listView = null;
    target.headerExchangeBtn = null;
  }
}
