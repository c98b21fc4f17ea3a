/*
 * Binds the two views of one coin list row into a ViewHolder. It does not chain to any base
 * binding, because the holder is a plain object. CoinAdapter.getView calls inject once for each
 * newly inflated row, and reset drops both references.
 */
package com.lanvalix.dialog.extend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class AlertDialogCoinSwitchActivity$CoinAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AlertDialogCoinSwitchActivity.CoinAdapter.ViewHolder target, Object source) {
    View view;
    // The row uses the language item layout, so the text and icon are found by that layout's ids.
    view = finder.findById(source, R.id.item_language_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625635' for field 'item_symbol_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.symbolText = (TextView) view;
    view = finder.findById(source, R.id.item_language_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625636' for field 'item_symbol_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // checkIcon is the image that getView switches between the select and unselect drawables.
    target.checkIcon = (ImageView) view;
  }

  public static void reset(AlertDialogCoinSwitchActivity.CoinAdapter.ViewHolder target) {
    target.symbolText = null;
    target.checkIcon = null;
  }
}
