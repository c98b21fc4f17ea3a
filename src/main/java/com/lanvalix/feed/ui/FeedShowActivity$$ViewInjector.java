/*
 * Binds FeedShowActivity's views to its fields and attaches three click handlers, after first
 * running the base activity's injection for the inherited header views. Each lookup goes through
 * the supplied finder against source. A missing id throws IllegalStateException, so every view
 * here is required. reset clears the same fields that inject assigns, again delegating to the base
 * class first.
 */
package com.lanvalix.feed.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.keyboard.CommentKeyBoardBar;
import widget.ui.view.PinnedHeaderListView;

public class FeedShowActivity$$ViewInjector {
  /**
   * The base injector runs first. Each later lookup reuses the single view variable, so a missing
   * view aborts partway through and leaves the fields already assigned in place.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.feed.ui.FeedShowActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, 2131624428);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624428' for field 'commentKeyBoardBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentKeyBoardBar = (CommentKeyBoardBar) view;
    view = finder.findById(source, 2131624432);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624432' for field 'feed_show_like_mainlv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.feedLikeMainView = view;
    view = finder.findById(source, 2131624430);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624430' for field 'feed_show_listview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.feedListView = (PinnedHeaderListView) view;
    view = finder.findById(source, 2131624105);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624105' for field 'layout_empty' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyLayout = (TextView) view;
    view = finder.findById(source, 2131624431);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624431' for field 'feed_show_progressbar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressBar = view;
    view = finder.findById(source, 2131625001);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625001' for field 'feed_show_header_btn_share_rl' and method 'onShareFeed' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The share view is both kept in a field, so initMoreMenu can toggle its visibility, and wired
    // so that clicks reach shareFeed.
    target.shareButton = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.shareFeed();
        }
      });
    // This view is not stored in a field. It is only wired so that a click opens the activity's
    // popup menu through showMoreMenu.
    view = finder.findById(source, 2131624491);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onPopupShow' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.showMoreMenu();
        }
      });
    // Clicks here take finishWithResult, the same exit path the hardware back key and the header
    // back button use.
    view = finder.findById(source, 2131624435);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624435' for method 'onBackBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.finishWithResult();
        }
      });
  }

  /**
   * Only nulls the fields that inject assigned. Listeners already attached to the views are left
   * on them.
   */
  public static void reset(com.lanvalix.feed.ui.FeedShowActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.commentKeyBoardBar = null;
    target.feedLikeMainView = null;
    target.feedListView = null;
    target.emptyLayout = null;
    target.progressBar = null;
    target.shareButton = null;
  }
}
