/*
 * Binds the views of AlertDialogVipMaxPhotoActivity's layout into its fields and wires its single
 * action button, then clears those fields again on reset. inject runs the BaseActivity binding
 * first, then looks up each id through the finder against source and fails fast with
 * IllegalStateException when a required view is absent; reset likewise calls the base reset before
 * nulling this class's own fields.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogVipMaxPhotoActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final AlertDialogVipMaxPhotoActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    // One local is reused for every lookup, so each null check must come before the next findById
    // overwrites it.
    View view;
    view = finder.findById(source, R.id.alert_dialog_bottom_rl_vip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624386' for field 'alert_dialog_bottom_rl_vip' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottomLayout = view;
    view = finder.findById(source, R.id.alert_dialog_max_num_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624384' for field 'alert_dialog_max_num_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout declares a different view type under this
    // id.
    target.maxNumImage = (ImageView) view;
    view = finder.findById(source, R.id.alert_dialog_max_num_desc);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624385' for field 'alert_dialog_max_num_desc' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.maxNumDesc = (TextView) view;
    // This button is not kept in any field, so reset has nothing to clear for it; only its
    // listener holds the target.
    view = finder.findById(source, R.id.alert_dialog_single_op_optl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624387' for method 'onCreateFeedImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onSingleOpClick();
      }
    });
  }

  public static void reset(AlertDialogVipMaxPhotoActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.bottomLayout = null;
    target.maxNumImage = null;
    target.maxNumDesc = null;
  }
}
