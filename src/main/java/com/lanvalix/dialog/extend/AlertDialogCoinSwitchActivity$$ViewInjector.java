/*
 * Binds the coin selection dialog's list and wires its confirm and cancel buttons to the activity,
 * after the base activity's binding. Only the list is stored in a field, so reset clears just that
 * one after the base reset.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogCoinSwitchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlertDialogCoinSwitchActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // This lookup has no null check, so a layout without the list leaves coinList null instead of
    // throwing here; onCreate then uses coinList directly.
    view = finder.findById(source, R.id.alert_dialog_coin_select_lv);
    target.coinList = (ListView) view;
    view = finder.findById(source, R.id.alert_dialog_single_op_confirm);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624334' for method 'setBtnConfirm' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          // confirm stores the selected symbol and returns RESULT_OK, while cancel below returns
          // RESULT_CANCELED without saving anything.
          target.confirm();
        }
      });
    view = finder.findById(source, R.id.alert_dialog_single_op_cancel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624351' for method 'setBtnCancel' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.cancel();
        }
      });
  }

  public static void reset(AlertDialogCoinSwitchActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.coinList = null;
  }
}
