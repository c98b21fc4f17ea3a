/*
 * Binds the follower screen's views into a FollowsFragment and clears them again. inject first
 * runs the base fragment binding, then looks up the list, tip text and empty-state layout by
 * resource id in the given source and casts each into its field. reset undoes the base binding and
 * nulls the same three fields.
 */
package com.lanvalix.relation.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment$$ViewInjector;

import widget.ui.hxlist.HXListLayout;

public class FollowsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FollowsFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // Each lookup is required. A missing id stops binding with an IllegalStateException instead of
    // leaving a null field for later code to dereference.
    view = finder.findById(source, R.id.follow_xlistview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.follow_xlistview
        + "' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (HXListLayout) view;
    view = finder.findById(source, R.id.tv_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.tv_tip
        + "' for field 'tvTip' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tipText = (TextView) view;
    view = finder.findById(source, R.id.layout_empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.layout_empty
        + "' for field 'layoutEmpty' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyLayout = (LinearLayout) view;
  }
  public static void reset(FollowsFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.listView = null;
    target.tipText = null;
    target.emptyLayout = null;
  }
}
