/*
 * Binds RelationActivity's view fields and tab click handlers to views found through a ButterKnife
 * Finder, and clears those fields again. inject first delegates to the BaseActivity binder, then
 * looks up six views by id and assigns them with casts, and finally wires three tab containers to
 * the activity's tab-click methods. reset undoes the field assignments in the same base-first
 * order. Every lookup is required, so a missing id stops injection with an IllegalStateException
 * and leaves the later fields unset.
 */
package com.lanvalix.relation.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class RelationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RelationActivity target, Object source) {
    // The base binder runs first so the fields BaseActivity declares are set before this
    // subclass's own views are resolved.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    // One reused local holds each lookup; the cast to the field's type throws ClassCastException
    // if the layout puts a different widget class under that id.
    View view;
    view = finder.findById(source, R.id.id_tab_line);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625239' for field 'id_tab_line' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabLine = (ImageView) view;
    view = finder.findById(source, R.id.id_friend);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625464' for field 'id_friend' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.friendTab = (TextView) view;
    view = finder.findById(source, R.id.id_following);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625466' for field 'id_following' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.followingTab = (TextView) view;
    view = finder.findById(source, R.id.id_followers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625468' for field 'id_followers' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.followersTab = (TextView) view;
    view = finder.findById(source, R.id.vp_pages);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624770' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (ViewPager) view;
    view = finder.findById(source, R.id.id_tab_followers_badge_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625469' for field 'id_tab_followers_badge_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.followersBadge = (ImageView) view;
    // The remaining three lookups bind behaviour rather than fields: each tab's container view,
    // not its TextView, receives the click, so a tap anywhere in the container reaches the
    // handler.
    view = finder.findById(source, R.id.id_tab_friend_ly);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625463' for method 'onFriendTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The anonymous listener captures the final target, so it calls back into this activity
    // instance for as long as the view keeps the listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onFriendTabClick();
        }
      });
    view = finder.findById(source, R.id.id_tab_following_ly);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625465' for method 'onFollowingTagClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onFollowingTabClick();
        }
      });
    view = finder.findById(source, R.id.id_tab_followers_ly);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625467' for method 'onFollowersTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onFollowersTabClick();
        }
      });
  }

  /**
   * Only the six view fields are nulled; the click listeners installed by inject stay on their
   * views.
   */
  public static void reset(RelationActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.tabLine = null;
    target.friendTab = null;
    target.followingTab = null;
    target.followersTab = null;
    target.viewPager = null;
    target.followersBadge = null;
  }
}
