/*
 * Binds the fragment's views from a root view with ButterKnife's finder. It first runs the
 * base-class injector, then looks up the list layout, the failed-state view and the retry control,
 * throwing IllegalStateException when any of them is absent. It also routes clicks on the retry
 * control to retryLoad. reset clears the two bound fields after the base-class reset.
 */
package com.lanvalix.feed.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment$$ViewInjector;

import widget.ui.hxlist.HXListLayout;

public class FeedListBaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.feed.ui.FeedListBaseFragment target, Object source) {
    // Base-class fields are bound first, so they are already set before this class's own lookups
    // can throw.
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.feed_timeline_listview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624433' for field 'feed_listview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listLayout = (HXListLayout) view;
    view = finder.findById(source, R.id.feed_timeline_failed_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625065' for field 'feed_timeline_failed_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.failedView = view;
    view = finder.findById(source, R.id.load_failed_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625295' for method 'onLoadFailed' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The listener captures target, so a later click calls retryLoad on this same fragment.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.retryLoad();
        }
      });
  }

  public static void reset(com.lanvalix.feed.ui.FeedListBaseFragment target) {
    // Only the two fields are cleared; the click listener set in inject stays attached to its
    // view.
    BaseFragment$$ViewInjector.reset(target);
    target.listLayout = null;
    target.failedView = null;
  }
}
