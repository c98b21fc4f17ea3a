/*
 * Binds the views of a GiftCenterActivity by looking each id up in the source through the
 * ButterKnife Finder and casting it into the activity's package-private fields. It also attaches
 * click listeners for the reload and recharge actions. inject runs the base activity's binding
 * first, then binds these views in a fixed order. reset clears the same fields after the base
 * reset.
 */
package com.lanvalix.pay.gift.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.view.GiftListLayout;

public class GiftCenterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GiftCenterActivity target, Object source) {
    // The base bindings are done first, so the inherited fields are ready before the gift-center
    // views are bound.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.gift_list_view);
    // Each view here is required: if an id is absent from the source, inject stops at the first
    // missing one with IllegalStateException, and any views after it stay unbound.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624462' for field 'gift_listview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftListView = (ListView) view;
    view = finder.findById(source, R.id.gift_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624461' for field 'giftLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftLayout = (GiftListLayout) view;
    view = finder.findById(source, R.id.gift_center_mico_coin);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624457' for field 'gift_center_mico_coin' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftCenterMicoCoin = (TextView) view;
    view = finder.findById(source, R.id.common_progress_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624992' for field 'common_progress_rl' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commonProgressLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.gift_center_load_failed);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624460' for field 'gift_center_load_failed' and method 'giftCenterLoadFailedClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftCenterLoadFailed = view;
    // The load-failed view is kept as a plain View. Tapping it calls reloadGiftCenter, which hides
    // it again and re-requests the data.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.reloadGiftCenter();
        }
      });
    view = finder.findById(source, R.id.gift_center_coin_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624458' for field 'gift_center_coin_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftCenterCoinIcon = (ImageView) view;
    view = finder.findById(source, R.id.btn_recharge);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624459' for method 'micoRecharge' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The recharge button is bound only for its listener and gets no field, so reset has nothing
    // to clear for it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onMicoRechargeClick();
        }
      });
  }

  /**
   * Only the fields are nulled here; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(GiftCenterActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.giftListView = null;
    target.giftLayout = null;
    target.giftCenterMicoCoin = null;
    target.commonProgressLayout = null;
    target.giftCenterLoadFailed = null;
    target.giftCenterCoinIcon = null;
  }
}
