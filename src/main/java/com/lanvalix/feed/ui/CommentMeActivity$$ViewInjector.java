/*
 * Fills CommentMeActivity's list and empty-state fields from the given source after running the
 * base activity's injection. reset clears them in the same base-first order. If either view is
 * missing, inject throws IllegalStateException.
 */
package com.lanvalix.feed.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.hxlist.HXListLayout;

public class CommentMeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.feed.ui.CommentMeActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // Each lookup is checked before its cast, so a missing id fails with a message naming the
    // field rather than as a later null dereference.
    view = finder.findById(source, R.id.comment_to_me_listview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624316' for field 'comment_to_me_listview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentListView = (HXListLayout) view;
    view = finder.findById(source, R.id.layout_empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624105' for field 'layoutEmpty' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyLayout = (LinearLayout) view;
  }
  public static void reset(com.lanvalix.feed.ui.CommentMeActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.commentListView = null;
    target.emptyLayout = null;
  }
}
