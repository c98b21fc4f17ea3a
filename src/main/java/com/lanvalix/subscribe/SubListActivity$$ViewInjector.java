/*
 * ButterKnife binder for SubListActivity. inject first binds the base activity's views, then looks
 * up four views by id in source. It throws IllegalStateException as soon as a required view is
 * absent, and it makes the load-failed view's click reload the list. reset clears the same four
 * fields after the base reset, so the activity no longer holds those views.
 */
package com.lanvalix.subscribe;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.hxlist.HXListLayout;

public class SubListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.subscribe.SubListActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.subs_list_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624924' for field 'subs_list_layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The casts assume the layout's views at these ids have the declared types; a different widget
    // type would throw ClassCastException here.
    target.listLayout = (HXListLayout) view;
    view = finder.findById(source, R.id.ll_no_subscribe);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624925' for field 'll_no_subscribe' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyView = view;
    view = finder.findById(source, R.id.load_failed_root_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625294' for field 'load_failed_root_rl' and method 'onGetSubList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadFailedView = view;
    // A tap anywhere on the load-failed view calls reloadData, which hides that view and starts
    // the list refresh again.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.reloadData();
        }
      });
    view = finder.findById(source, R.id.iv_empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624926' for field 'iv_no_subs' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyIcon = (ImageView) view;
  }

  public static void reset(com.lanvalix.subscribe.SubListActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.listLayout = null;
    target.emptyView = null;
    target.loadFailedView = null;
    target.emptyIcon = null;
  }
}
