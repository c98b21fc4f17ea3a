/*
 * Binds FeedListActivity's view fields and click handlers to views that Butter Knife's Finder
 * locates in source, after delegating to the base activity's binder. inject looks up each id in a
 * fixed order and fails fast on the first missing one. It casts and stores six views on the target
 * and attaches listeners to four clickable areas; those listeners call createFeed and the three
 * tab click methods. reset runs the base reset and then nulls those six fields.
 */
package com.lanvalix.feed.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class FeedListActivity$$ViewInjector {
  /**
   * The activity's tab methods dereference the fields set here, so this must complete before any
   * of them run. A missing earlier id stops binding before later ids are ever checked.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.feed.ui.FeedListActivity target, Object source) {
    // Base bindings run first, so a failure there aborts before any feed view is touched.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.id_tab_line);
    // A null result means the layout has no view with this id. Throwing here reports a missing
    // required view at binding time rather than as a later NullPointerException.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625239' for field 'id_tab_line' was not found. If this view is optional add '@Optional' annotation.");
    }
    // If the id names a view of another type, this cast throws ClassCastException.
    target.tabLine = (ImageView) view;
    view = finder.findById(source, R.id.id_hot);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625233' for field 'id_hot' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.hotTab = (TextView) view;
    view = finder.findById(source, R.id.id_new);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625235' for field 'id_new' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newTab = (TextView) view;
    view = finder.findById(source, R.id.id_follow);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625237' for field 'id_follow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.followTab = (TextView) view;
    view = finder.findById(source, R.id.vp_pages);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624770' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (ViewPager) view;
    view = finder.findById(source, R.id.id_tab_follow_badge_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625238' for field 'id_tab_follow_badge_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.followBadge = (ImageView) view;
    view = finder.findById(source, R.id.feed_create_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625204' for method 'onCreateFeed' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The anonymous listener captures target, so this view keeps a reference to the activity for
    // as long as the listener stays set.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          // The clicked view is ignored, because each area is tied to one fixed activity method.
          target.createFeed();
        }
      });
    view = finder.findById(source, R.id.id_tab_hot_ly);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625232' for method 'onHotTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.clickHotTab();
        }
      });
    view = finder.findById(source, R.id.id_tab_new_ly);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625234' for method 'onNewTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.clickNewTab();
        }
      });
    view = finder.findById(source, R.id.id_tab_follow_ly);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625236' for method 'onFollowTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.clickFollowTab();
        }
      });
  }

  public static void reset(com.lanvalix.feed.ui.FeedListActivity target) {
    // Base fields are cleared first, matching the order used by inject.
    BaseActivity$$ViewInjector.reset(target);

    // Only fields are nulled here; the click listeners attached by inject stay on their views.
    target.tabLine = null;
    target.hotTab = null;
    target.newTab = null;
    target.followTab = null;
    target.viewPager = null;
    target.followBadge = null;
  }
}
