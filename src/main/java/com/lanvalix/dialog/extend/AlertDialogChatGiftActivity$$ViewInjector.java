/*
 * Binds the chat gift dialog's views to the activity's fields and wires its button, after first
 * running the base activity's binding. inject looks up six image and text views by resource id. If
 * any one is absent it throws IllegalStateException naming that field. It then attaches a click
 * listener that calls closeDialog on the target. reset runs the base reset and clears the same six
 * fields, so the activity no longer holds the views.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogChatGiftActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlertDialogChatGiftActivity target, Object source) {
    // The base class's views are bound first, so a missing base view fails before any of these
    // lookups run.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.chat_dialog_gift_iv);
    // Each required lookup fails fast; the exception ends inject at once, leaving every later
    // field in this method unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624324' for field 'chat_dialog_gift_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftImage = (ImageView) view;
    view = finder.findById(source, R.id.chat_dialog_vip_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624325' for field 'chat_dialog_vip_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vipImage = (ImageView) view;
    view = finder.findById(source, R.id.chat_dialog_gift_bg_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624322' for field 'chat_dialog_gift_bg_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.giftBgImage = (ImageView) view;
    view = finder.findById(source, R.id.chat_dialog_bg_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624323' for field 'chat_dialog_bg_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bgImage = (ImageView) view;
    view = finder.findById(source, R.id.chat_dialog_title_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624326' for field 'chat_dialog_title_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleText = (TextView) view;
    view = finder.findById(source, R.id.chat_dialog_desc_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624327' for field 'chat_dialog_desc_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.descText = (TextView) view;
    // The button is never stored in a field and only receives a listener, which is why reset has
    // nothing to clear for it.
    view = finder.findById(source, R.id.chat_dialog_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624328' for method 'onCloseDialog' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          // target is final so the anonymous listener can capture it; each tap just finishes the
          // activity through closeDialog.
          target.closeDialog();
        }
      });
  }

  public static void reset(AlertDialogChatGiftActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.giftImage = null;
    target.vipImage = null;
    target.giftBgImage = null;
    target.bgImage = null;
    target.titleText = null;
    target.descText = null;
  }
}
