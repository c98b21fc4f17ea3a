/*
 * Binds and unbinds the friend screen's single list view on a FriendsFragment, running the base
 * fragment binding or reset first in each direction.
 */
package com.lanvalix.relation.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment$$ViewInjector;

import widget.ui.hxlist.HXListLayout;

public class FriendsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendsFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.friend_xlistview);
    // The list is required, so a layout without this id fails here with an IllegalStateException.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.friend_xlistview
        + "' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (HXListLayout) view;
  }
  public static void reset(FriendsFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.listView = null;
  }
}
