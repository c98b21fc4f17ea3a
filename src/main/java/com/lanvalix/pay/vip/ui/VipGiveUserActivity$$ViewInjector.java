/*
 * Binds the one view VipGiveUserActivity needs: inject runs the base activity's binding first,
 * then finds the follow list by its resource id and stores it in contactListLayout, and reset
 * clears the base fields and then that one.
 */
package com.lanvalix.pay.vip.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.hxlist.HXListLayout;

public class VipGiveUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VipGiveUserActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.attention_xlistview);
    // A missing list view stops the screen at once with an exception instead of leaving the field
    // null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624970' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.contactListLayout = (HXListLayout) view;
  }

  public static void reset(VipGiveUserActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.contactListLayout = null;
  }
}
