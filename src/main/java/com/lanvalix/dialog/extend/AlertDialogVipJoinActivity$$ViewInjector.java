/*
 * Binds the VIP join dialog's image and message onto the activity, after the base bindings, and
 * wires the confirm and cancel views to onConfirmClick and onCancelClick. Every lookup is required
 * and throws IllegalStateException when missing, and reset clears only the two stored fields.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogVipJoinActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.dialog.extend.AlertDialogVipJoinActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // The image view must be an ImageView and the message a TextView, or the casts throw
    // ClassCastException.
    view = finder.findById(source, R.id.alert_dialog_single_op_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624383' for field 'ivImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vipImage = (ImageView) view;
    view = finder.findById(source, R.id.alert_dialog_single_op_msg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624332' for field 'tvMessage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.messageText = (TextView) view;
    // Confirm and cancel are kept in no field; only their listeners hold a reference to the
    // activity.
    view = finder.findById(source, R.id.alert_dialog_single_op_confirm);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624334' for method 'setBtnConfirm' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View clickedView
      ) {
        target.onConfirmClick();
      }
    });
    view = finder.findById(source, R.id.alert_dialog_single_op_cancel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624351' for method 'setBtnCancel' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View clickedView
      ) {
        target.onCancelClick();
      }
    });
  }

  /**
   * Runs the base reset first, in the same order as inject, then nulls the image and message
   * fields.
   */
  public static void reset(com.lanvalix.dialog.extend.AlertDialogVipJoinActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.vipImage = null;
    target.messageText = null;
  }
}
