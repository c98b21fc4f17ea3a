/*
 * Binds DiscoveryFragment's view fields and click handlers to views found in a source through a
 * ButterKnife.Finder, and clears the fields again. inject first runs the BaseFragment binding,
 * then looks up each required id. A missing id throws IllegalStateException naming the field or
 * method, so a layout that lacks one of these ids fails during injection instead of later with a
 * NullPointerException. The four list rows share onDiscoverItemClick, which tells them apart by
 * view id, while the two header buttons and the gift box each call their own no-argument handler.
 * reset undoes only the field bindings.
 */
package com.lanvalix.discovery.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment$$ViewInjector;

public class DiscoveryFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it.
   * DiscoveryFragment.onCreateView calls ButterKnife.inject with its freshly inflated layout, and
   * that layout is the source searched here.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.discovery.ui.DiscoveryFragment target, Object source) {
    // Binds the BaseFragment part of target first, so the inherited fields are set before this
    // class's own lookups run.
    BaseFragment$$ViewInjector.inject(finder, target, source);

    // One local is reused for every lookup, and each result is checked for null before the cast,
    // so no field or listener is ever set from a missing view.
    View view;
    view = finder.findById(source, R.id.iv_discover_moment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625048' for field 'iv_discover_moment' was not found. If this view is optional add '@Optional' annotation.");
    }
    // If the id belongs to a view that is not an ImageView, this cast throws ClassCastException
    // rather than IllegalStateException.
    target.momentIconIv = (ImageView) view;
    view = finder.findById(source, R.id.tv_discover_moment_into);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625049' for field 'tv_discover_moment_into' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.momentTipsTv = (TextView) view;
    view = finder.findById(source, R.id.iv_discover_new_moment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625051' for field 'iv_discover_new_moment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newMomentIconIv = (ImageView) view;
    view = finder.findById(source, R.id.ll_new_moment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625050' for field 'll_new_moment' was not found. If this view is optional add '@Optional' annotation.");
    }
    // No cast is needed because newMomentLl is declared as a plain View; the fragment only changes
    // its visibility.
    target.newMomentLl = view;
    view = finder.findById(source, R.id.iv_discover_global_roaming);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625053' for field 'iv_discover_global_roaming' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.globalRoamingIconIv = (ImageView) view;
    view = finder.findById(source, R.id.tv_discover_global_roaming_into);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625054' for field 'tv_discover_global_roaming_into' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.globalRoamingTipsTv = (TextView) view;
    view = finder.findById(source, R.id.iv_discover_feature_user);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625056' for field 'iv_discover_feature_user' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.featureUserIconIv = (ImageView) view;
    view = finder.findById(source, R.id.tv_discover_feature_user);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625057' for field 'tv_discover_feature_user' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.featureUserTipsTv = (TextView) view;
    view = finder.findById(source, R.id.iv_discover_say_hi);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625059' for field 'iv_discover_say_hi' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sayHiIconIv = (ImageView) view;
    view = finder.findById(source, R.id.tv_discover_say_hi);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625060' for field 'tv_discover_say_hi' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sayHiTipsTv = (TextView) view;
    view = finder.findById(source, R.id.iv_say_hi_hot);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625061' for field 'iv_say_hi_hot' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sayHiHotIv = (ImageView) view;
    view = finder.findById(source, R.id.ll_discover_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625062' for field 'll_discover_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    // discoverTipsLl must be a LinearLayout; the fragment fades it in and out through its alpha
    // property.
    target.discoverTipsLl = (LinearLayout) view;
    view = finder.findById(source, R.id.gift_box_icon_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625064' for field 'gift_box_icon_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftBoxIconIv = (ImageView) view;
    // From here on, lookups attach click listeners instead of filling fields, so the error message
    // names the handler method rather than a field.
    view = finder.findById(source, R.id.ll_discover_moment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625047' for method 'onDiscoverItemClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The clicked view is passed on so that onDiscoverItemClick can switch on its id to decide
    // which entry was tapped.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDiscoverItemClick(p0);
        }
      });
    // This is the second of four rows routed to the same handler. Adding a row means adding both a
    // lookup here and a case in onDiscoverItemClick, because the handler's default case ignores
    // unknown ids.
    view = finder.findById(source, R.id.ll_discover_global_roaming);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625052' for method 'onDiscoverItemClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDiscoverItemClick(p0);
        }
      });
    view = finder.findById(source, R.id.ll_discover_feature_user);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625055' for method 'onDiscoverItemClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDiscoverItemClick(p0);
        }
      });
    view = finder.findById(source, R.id.ll_discover_say_hi);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625058' for method 'onDiscoverItemClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDiscoverItemClick(p0);
        }
      });
    // The header's icon button starts moment creation, and its handler ignores the clicked view.
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onCreateMonment' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCreateMonment();
        }
      });
    // The header's back-button slot is reused to open user search rather than to navigate back.
    view = finder.findById(source, R.id.common_header_back_btn_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624435' for method 'onSearchUser' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSearchUser();
        }
      });
    // The click target is the gift_box_rl container, while the animated icon inside it is bound
    // separately to giftBoxIconIv.
    view = finder.findById(source, R.id.gift_box_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625063' for method 'onGiftBoxIconIv' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onGiftBoxIconIv();
        }
      });
  }

  /**
   * Clears the fields in the reverse layering of inject, resetting the base part first. The click
   * listeners attached in inject stay on their views.
   */
  public static void reset(com.lanvalix.discovery.ui.DiscoveryFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    target.momentIconIv = null;
    target.momentTipsTv = null;
    target.newMomentIconIv = null;
    target.newMomentLl = null;
    target.globalRoamingIconIv = null;
    target.globalRoamingTipsTv = null;
    target.featureUserIconIv = null;
    target.featureUserTipsTv = null;
    target.sayHiIconIv = null;
    target.sayHiTipsTv = null;
    target.sayHiHotIv = null;
    target.discoverTipsLl = null;
    target.giftBoxIconIv = null;
  }
}
