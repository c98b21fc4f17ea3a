/*
 * Binds the gift activity's views. It runs the base activity's bindings first, then looks up the
 * gift image and the send-gift row by id. It wires a click on the row to the activity's coin
 * recharge link. reset clears the base bindings and then the one bound field.
 */
package com.lanvalix.message.midpage;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class MidpageAppSendGiftActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.message.midpage.MidpageAppSendGiftActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.midpage_send_gift_iv);
    // A missing view throws right away instead of leaving a null field, so a layout that lacks
    // this id fails when the activity is created.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624607' for field 'midpage_send_gift_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftImage = (ImageView) view;
    view = finder.findById(source, R.id.midpage_send_gift_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624609' for method 'toSendGift' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.openPayCoinLink();
        }
      });
  }

  public static void reset(com.lanvalix.message.midpage.MidpageAppSendGiftActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.giftImage = null;
  }
}
