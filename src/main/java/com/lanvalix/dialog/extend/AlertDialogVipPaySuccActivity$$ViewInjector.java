/*
 * Binds AlertDialogVipPaySuccActivity's views into its fields after the BaseActivity binding, and
 * clears every one of them on reset. The two images are fetched without a null check, while the
 * four text views and the ok button are required, so a missing one raises IllegalStateException.
 * The ok button is both stored in a field and given a listener that forwards clicks to onOkClick.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogVipPaySuccActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final AlertDialogVipPaySuccActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // No null check here, and casting null succeeds, so a layout lacking either image id leaves
    // the field null instead of failing; code using titleImage or pcImage has to allow for that.
    target.titleImage = (ImageView) finder.findById(source, R.id.dialog_vip_title_show_iv);
    target.pcImage = (ImageView) finder.findById(source, R.id.dialog_vip_pc_show_iv);
    view = finder.findById(source, R.id.product_title_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624365' for field 'product_title_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.productTitle = (TextView) view;
    view = finder.findById(source, R.id.product_time_title_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624366' for field 'product_time_title_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.productTimeTitle = (TextView) view;
    view = finder.findById(source, R.id.product_gift_title_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624367' for field 'product_gift_title_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.productGiftTitle = (TextView) view;
    view = finder.findById(source, R.id.product_desc_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624368' for field 'product_desc_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.productDesc = (TextView) view;
    view = finder.findById(source, R.id.mico_dialog_ok_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624369' for field 'mico_dialog_ok_btn' and method 'onMicoUpdate' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The field is assigned before the listener is attached, so both the field and the click
    // handler refer to the same button view.
    target.okButton = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onOkClick();
      }
    });
  }

  /**
   * Nulls each field that inject set, the optional images included, after the base fields have
   * been reset.
   */
  public static void reset(AlertDialogVipPaySuccActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.titleImage = null;
    target.pcImage = null;
    target.productTitle = null;
    target.productTimeTitle = null;
    target.productGiftTitle = null;
    target.productDesc = null;
    target.okButton = null;
  }
}
