/*
 * Binds VisitorHistoryListUserActivity's view fields to its layout. inject first lets
 * BaseActivity's injector bind the inherited views, then looks up the list and empty-state views
 * by id and throws IllegalStateException if either is absent, so a layout lacking them fails at
 * once. reset reverses this, clearing the base fields and then these two.
 */
package com.lanvalix.discovery.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.hxlist.HXListLayout;

public class VisitorHistoryListUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VisitorHistoryListUserActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.top20visit_listview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624939' for field 'top20visit_listview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listLayout = (HXListLayout) view;
    view = finder.findById(source, R.id.layout_empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624105' for field 'layout_empty' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyLayout = (LinearLayout) view;
  }

  public static void reset(VisitorHistoryListUserActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.listLayout = null;
    target.emptyLayout = null;
  }
}
