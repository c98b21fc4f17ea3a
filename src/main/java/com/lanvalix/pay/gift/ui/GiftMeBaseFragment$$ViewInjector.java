/*
 * Binds the views of a GiftMeBaseFragment's layout to its public fields and wires the retry tap,
 * after the base fragment's injector has bound its own views. Every lookup is required: if an id
 * is absent, inject throws IllegalStateException naming the field, so the layout must contain all
 * five views. reset undoes the bindings in the same parent-first order.
 */
package com.lanvalix.pay.gift.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment$$ViewInjector;

import widget.ui.hxlist.HXListLayout;

public class GiftMeBaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GiftMeBaseFragment target, Object source) {
    // The parent binding runs first so base-class fields are ready before this subclass's fields;
    // reset keeps the same order.
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.gift_me_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625115' for field 'gift_me_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the view with this id is an HXListLayout; a view of another type fails here
    // with ClassCastException.
    target.listLayout = (HXListLayout) view;
    view = finder.findById(source, R.id.gift_me_load_failed);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625114' for field 'gift_me_load_failed' and method 'onGiftMeLoadFailedClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadFailedView = view;
    // The load-failed view also works as the retry button: a tap calls target.retry(), which
    // restarts the list refresh.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.retry();
        }
      });
    view = finder.findById(source, R.id.gift_me_load_empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624483' for field 'gift_me_load_empty' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyView = view;
    view = finder.findById(source, R.id.gift_load_empty_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625244' for field 'gift_load_empty_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyIcon = (ImageView) view;
    view = finder.findById(source, R.id.gift_load_empty_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625245' for field 'gift_load_empty_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyText = (TextView) view;
  }

  /**
   * Clears every reference that inject set, so the fragment holds no views after its view is torn
   * down.
   */
  public static void reset(GiftMeBaseFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    target.listLayout = null;
    target.loadFailedView = null;
    target.emptyView = null;
    target.emptyIcon = null;
    target.emptyText = null;
  }
}
