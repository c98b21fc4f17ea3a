/*
 * Binds VipPayActivity's views and header click actions. inject runs the base activity's binding
 * first, then fetches each view by id, throws IllegalStateException naming the field or method if
 * one is missing, and casts it into the matching field. Two views are not stored in fields; their
 * clicks are wired to showCoinDialog and openVipCenter instead. reset clears the base fields and
 * then the ten stored fields, leaving the click listeners on their views.
 */
package com.lanvalix.pay.vip.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;
import com.lanvalix.emoji.ui.StickerListView;
import com.viewpagerindicator.CirclePageIndicator;

import widget.emoji.ui.ChildViewPager;

public class VipPayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VipPayActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // Each lookup below follows one pattern: find, fail loudly on null, then cast; a view of the
    // wrong type fails the cast with a ClassCastException.
    view = finder.findById(source, R.id.pay_vip_listview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624650' for field 'pay_vip_listview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.payListView = (StickerListView) view;
    view = finder.findById(source, R.id.pay_vip_panel_pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624642' for field 'pay_vip_panel_pager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.panelPager = (ChildViewPager) view;
    view = finder.findById(source, R.id.pay_vip_panel_indicator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624643' for field 'pay_vip_panel_indicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.panelIndicator = (CirclePageIndicator) view;
    view = finder.findById(source, R.id.pay_vip_panel_bg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624641' for field 'pay_vip_panel_bg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.panelBg = (ImageView) view;
    view = finder.findById(source, R.id.pay_vip_panel_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624644' for field 'pay_vip_panel_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.panelIcon = (ImageView) view;
    view = finder.findById(source, R.id.pay_vip_gift_rlv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624645' for field 'pay_vip_gift_rlv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // giftView and meView are kept as plain View, so any layout type works for those containers;
    // the activity only toggles their visibility.
    target.giftView = view;
    view = finder.findById(source, R.id.pay_vip_gift_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624646' for field 'pay_vip_gift_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftImage = (ImageView) view;
    view = finder.findById(source, R.id.pay_gift_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624647' for field 'pay_vip_gift_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftText = (TextView) view;
    view = finder.findById(source, R.id.pay_vip_me_rlv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624648' for field 'pay_vip_me_rlv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.meView = view;
    view = finder.findById(source, R.id.pay_vip_me_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624649' for field 'pay_vip_me_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.meText = (TextView) view;
    // This header button is bound by id without a field, and a tap opens the coin picker through
    // the activity.
    view = finder.findById(source, R.id.common_header_btn_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624019' for method 'onSelectCoin' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showCoinDialog();
        }
      });
    // Tapping this area opens the VIP help page through the activity's openVipCenter.
    view = finder.findById(source, R.id.pay_vip_show_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624651' for method 'onPayVipCenter' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.openVipCenter();
        }
      });
  }

  /**
   * Clears the fields set by inject so the activity no longer holds its views; the two click-bound
   * views have no fields, so nothing here touches them.
   */
  public static void reset(VipPayActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.payListView = null;
    target.panelPager = null;
    target.panelIndicator = null;
    target.panelBg = null;
    target.panelIcon = null;
    target.giftView = null;
    target.giftImage = null;
    target.giftText = null;
    target.meView = null;
    target.meText = null;
  }
}
