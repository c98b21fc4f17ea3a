/*
 * Binds the views of SayHiListActivity by resource id and wires its click handlers, then clears
 * those references again on reset. inject lets the base activity's injector run first, then looks
 * up each id through the ButterKnife Finder against the given source. It throws
 * IllegalStateException as soon as a required view is absent, casts each found view to its field's
 * type and assigns it to the target. reset mirrors this by calling the base reset and nulling each
 * field that inject set.
 */
package com.lanvalix.discovery.sayhi.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class SayHiListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.discovery.sayhi.ui.SayHiListActivity target, Object source) {
    // Runs first so the base activity's fields are bound before this class's own views.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // Every lookup reuses the one local view variable, so each null check applies only to the id
    // just searched.
    view = finder.findById(source, R.id.root_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624773' for field 'root_view' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rootView = (View) view;
    view = finder.findById(source, R.id.list_say_hi);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624777' for field 'autoScrollListLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.autoScrollListLayout = (HXAutoScrollListLayout) view;
    view = finder.findById(source, R.id.btn_say_hi);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624776' for field 'btn_say_hi' and method 'onSayHiClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sayHiButton = (TextView) view;
    // The listener captures the final target, so a tap on the button calls onSayHiClick on that
    // same activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSayHiClick();
        }
      });
    view = finder.findById(source, R.id.say_hi_ll);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624775' for field 'say_hi_ll' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sayHiLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.view_space);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624308' for field 'view_space' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewSpace = (View) view;
    // This view is looked up only to attach a click handler and no field keeps it, so reset has
    // nothing of it to clear.
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onFilter' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onFilterClick();
        }
      });
  }

  public static void reset(com.lanvalix.discovery.sayhi.ui.SayHiListActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.rootView = null;
    target.autoScrollListLayout = null;
    target.sayHiButton = null;
    target.sayHiLayout = null;
    target.viewSpace = null;
  }
}
