/*
 * Binds the gift box activity's view fields from a layout source and wires two click handlers,
 * after the base activity's injector has bound its own fields. inject looks up each id through the
 * ButterKnife finder, throws IllegalStateException if any required view is absent, casts the view
 * to the field's type and stores it on the target. reset clears the same fields, again calling the
 * base injector first. The lookups only succeed once source holds the inflated layout.
 */
package com.lanvalix.dialog.gift;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.flip.CoinsLayout;
import widget.ui.flip.FlipLoadingView;

public class AlertDialogGiftBoxActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlertDialogGiftBoxActivity target, Object source) {
    // Base class fields are bound first, so a missing base view throws before any of this class's
    // fields are touched.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    // One local is reused for every lookup; each block checks it, casts it and assigns it before
    // the next lookup overwrites it.
    View view;
    view = finder.findById(source, R.id.gift_box_coin_refresh);
    // A missing required view is an error rather than a null field; the message names the field
    // and method so the broken layout can be traced.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624454' for field 'gift_box_coin_refresh' and method 'refresh' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.refreshButton = (ImageView) view;
    // The listener captures the final target, so a click calls refresh on that activity instance;
    // it is attached only after the null check has passed.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.refresh();
        }
      });
    view = finder.findById(source, R.id.btn_close);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624452' for field 'btn_close' and method 'close' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.closeButton = (ImageView) view;
    // Same pattern as the refresh button: a click on this view calls close on the captured target.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.close();
        }
      });
    view = finder.findById(source, R.id.gift_flip_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625290' for field 'gift_flip_view' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a different view type under this id.
    target.flipLoadingView = (FlipLoadingView) view;
    view = finder.findById(source, R.id.gift_loading_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625288' for field 'gift_loading_layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // loadingLayout and mainContentView are plain View fields, so no cast is needed.
    target.loadingLayout = view;
    view = finder.findById(source, R.id.vs_gift_box_guide);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624455' for field 'vs_gift_box_guide' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.guideStub = (ViewStub) view;
    view = finder.findById(source, R.id.main_content_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624451' for field 'main_content_view' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mainContentView = view;
    view = finder.findById(source, R.id.coin_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624456' for field 'coin_layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.coinsLayout = (CoinsLayout) view;
    view = finder.findById(source, R.id.fl_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624453' for field 'fl_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.contentLayout = (FrameLayout) view;
    view = finder.findById(source, R.id.tv_flip_loading);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625289' for field 'tv_flip_loading' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadingText = (TextView) view;
  }

  /**
   * Clears every field that inject set, base fields first, so the activity keeps no references to
   * those views; the click listeners on the views are not removed here.
   */
  public static void reset(AlertDialogGiftBoxActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.refreshButton = null;
    target.closeButton = null;
    target.flipLoadingView = null;
    target.loadingLayout = null;
    target.guideStub = null;
    target.mainContentView = null;
    target.coinsLayout = null;
    target.contentLayout = null;
    target.loadingText = null;
  }
}
