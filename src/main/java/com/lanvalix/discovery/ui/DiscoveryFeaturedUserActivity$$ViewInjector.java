/*
 * Binds the featured-user activity's views on top of the base activity's bindings. It finds the
 * list layout and the header button container by id and throws IllegalStateException if either is
 * missing. It stores the list in the activity and routes the container's clicks to
 * showFilterDialog. reset undoes the base bindings and clears the list field, but leaves the click
 * listener on the view.
 */
package com.lanvalix.discovery.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.hxlist.HXListLayout;

// Generated code from Butter Knife. Do not modify!
public class DiscoveryFeaturedUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.discovery.ui.DiscoveryFeaturedUserActivity target, Object source) {
    // Base bindings run first, so header fields from the base class already exist when this class
    // binds its own views.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.featured_user_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.featured_user_list + "' for field 'featured_user_list' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.featuredUserList = (HXListLayout) view;
    // Only a click handler is attached here; the container itself is not stored on the target.
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.common_header_btn_iv_rl + "' for method 'onFilter' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showFilterDialog();
        }
      });
  }

  public static void reset(com.lanvalix.discovery.ui.DiscoveryFeaturedUserActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.featuredUserList = null;
  }
}
