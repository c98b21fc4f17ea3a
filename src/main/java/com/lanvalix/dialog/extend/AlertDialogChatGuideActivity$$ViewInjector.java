/*
 * Wires the profile guide dialog's two click targets after the base activity's binding: the
 * confirm button calls confirm and the root layout calls cancel. Neither view is kept in a field,
 * so reset only repeats the base reset.
 */
package com.lanvalix.dialog.extend;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogChatGuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlertDialogChatGuideActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // A missing confirm button throws here, before the root layout is looked up.
    view = finder.findById(source, R.id.alert_dialog_single_op_confirm);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624334' for method 'setBtnConfirm' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.confirm();
        }
      });
    // A tap on the root layout itself dismisses the dialog through cancel, so the dialog can be
    // closed without confirming.
    view = finder.findById(source, R.id.layout_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624329' for method 'onRootLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.cancel();
        }
      });
  }

  public static void reset(AlertDialogChatGuideActivity target) {
    BaseActivity$$ViewInjector.reset(target);
  }
}
