/*
 * Binds the GiftMeActivity views for the tab indicator line, the two tab titles and the ViewPager.
 * It also wires the two tab containers to the activity's tab-switch methods. inject runs the base
 * binding first. A missing required id throws IllegalStateException and leaves the remaining views
 * unbound. reset nulls only the four fields.
 */
package com.lanvalix.pay.gift.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class GiftMeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GiftMeActivity target, Object source) {
    // Inherited views are bound before this activity's own.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.id_tab_line);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625239' for field 'id_tab_line' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabLine = (ImageView) view;
    view = finder.findById(source, R.id.tv_gift_me_received);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625248' for field 'tv_gift_me_received' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvGiftReceived = (TextView) view;
    view = finder.findById(source, R.id.tv_gift_me_sended);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625250' for field 'tv_gift_me_sended' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvGiftSended = (TextView) view;
    view = finder.findById(source, R.id.vp_pages);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624770' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (ViewPager) view;
    // The tab containers have no fields; they are looked up only to attach click listeners, which
    // call onTabReceivedClick and onTabSendedClick.
    view = finder.findById(source, R.id.tab_gift_me_received);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625247' for method 'onTabReceivedClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onTabReceivedClick();
        }
      });
    view = finder.findById(source, R.id.tab_gift_me_sended);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625249' for method 'onTabsendedClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onTabSendedClick();
        }
      });
  }

  /**
   * Listeners set on the tab containers are not removed here.
   */
  public static void reset(GiftMeActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.tabLine = null;
    target.tvGiftReceived = null;
    target.tvGiftSended = null;
    target.viewPager = null;
  }
}
