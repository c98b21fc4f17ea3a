/*
 * Binds GiftPayActivity's list, balance text, coin icon and video-ad views to its fields after
 * BaseActivity's injector has run, and attaches three click listeners. Every lookup is required,
 * and a missing id throws IllegalStateException naming the field or method. Two views, the ad play
 * view and the header button, are looked up only to attach listeners and are not stored, so reset
 * clears only the six fields that inject assigns.
 */
package com.lanvalix.pay.gift.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class GiftPayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GiftPayActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.gift_pay_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624482' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes a ListView at this id; any other view type fails with ClassCastException
    // here.
    target.payList = (ListView) view;
    view = finder.findById(source, R.id.gift_pay_balance_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624481' for field 'gift_pay_balance_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.balanceText = (TextView) view;
    view = finder.findById(source, R.id.gift_center_coin_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624458' for field 'gift_center_coin_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.coinIcon = (ImageView) view;
    view = finder.findById(source, R.id.vungle_ad_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624477' for field 'vungle_ad_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vungleAdIcon = (ImageView) view;
    view = finder.findById(source, R.id.vungle_ad_play_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624479' for field 'vungle_ad_play_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vungleAdPlayIcon = (ImageView) view;
    view = finder.findById(source, R.id.vungle_ad_ll);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624476' for field 'vungle_ad_ll' and method 'onVungleAdClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vungleAdLayout = view;
    // Tapping the ad layout calls playVungleAd, which hides the layout and plays the ad when one
    // is ready.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.playVungleAd();
        }
      });
    // A second view sends taps to the same playVungleAd handler; only its listener is kept, not a
    // field reference.
    view = finder.findById(source, R.id.vungle_ad_play_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624478' for method 'onVungleAdClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.playVungleAd();
        }
      });
    // The header button must exist in the inflated content, otherwise inject throws. Its tap opens
    // the coin-selection dialog.
    view = finder.findById(source, R.id.common_header_btn_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624019' for method 'onSelectCoin' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.showSelectCoinDialog();
        }
      });
  }

  /**
   * Runs the base reset first, then drops the six stored views. The two listener-only views need
   * nothing cleared.
   */
  public static void reset(GiftPayActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.payList = null;
    target.balanceText = null;
    target.coinIcon = null;
    target.vungleAdIcon = null;
    target.vungleAdPlayIcon = null;
    target.vungleAdLayout = null;
  }
}
