/*
 * Binds LikeMeActivity's list and empty-state view fields through ButterKnife's Finder, running
 * BaseActivity's binding first so the inherited fields are set too; reset clears them in the same
 * parent-first order.
 */
package com.lanvalix.feed.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class LikeMeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.feed.ui.LikeMeActivity target, Object source) {
    com.lanvalix.base.ui.BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.like_to_me_feed_listview);
    // A missing list view stops binding with IllegalStateException rather than leaving listLayout
    // null for later code.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624503' for field 'like_to_me_feed_listview' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view with this id is not an HXListLayout.
    target.listLayout = (widget.ui.hxlist.HXListLayout) view;
    view = finder.findById(source, R.id.layout_empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624105' for field 'layoutEmpty' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyLayout = (android.widget.LinearLayout) view;
  }

  public static void reset(com.lanvalix.feed.ui.LikeMeActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.listLayout = null;
    target.emptyLayout = null;
  }
}
