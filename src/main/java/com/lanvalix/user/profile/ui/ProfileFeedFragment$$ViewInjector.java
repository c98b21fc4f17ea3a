/*
 * Binds the profile feed fragment's list view after the base fragment's views: inject looks the
 * view up in the given source and throws if it is absent, and reset undoes both steps in the same
 * order.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment$$ViewInjector;

import widget.ui.xlistview.XListView;

public class ProfileFeedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfileFeedFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.id_stickynavlayout_innerscrollview);
    // A missing required view throws at once, so the fragment never runs with a null list field.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624085' for field 'feed_timeline_listview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timelineListView = (XListView) view;
  }

  public static void reset(ProfileFeedFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.timelineListView = null;
  }
}
