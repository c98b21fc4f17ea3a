/*
 * Binds the views of SearchUserActivity after the base activity's bindings. The QR code image, its
 * progress bar and the my_qrcode view are required, and a missing one throws
 * IllegalStateException. The search box, clear button, search icon and scan icon are assigned
 * without a check, so a missing one leaves its field null. A click on my_qrcode calls requestScan.
 * reset clears the base bindings and the six stored fields.
 */
package com.lanvalix.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class SearchUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchUserActivity target, Object source) {
    // Base bindings run first, so the base header helpers work in onCreate.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // These fields are used without null checks in onCreate, so the layout must contain them even
    // though binding does not enforce it.
    target.searchEdit = (EditText) finder.findById(source, R.id.search_edittext);
    target.clearButton = (ImageView) finder.findById(source, R.id.search_btn_clear);
    view = finder.findById(source, R.id.qrcode_show_user_code_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624728' for field 'qrcode_show_user_code_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.qrcodeImage = (ImageView) view;
    view = finder.findById(source, R.id.qrcode_progressbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624800' for field 'qrcode_progressbar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.qrcodeProgress = (ProgressBar) view;
    target.searchButton = (ImageView) finder.findById(source, R.id.search_btn);
    target.qrcodeButton = (ImageView) finder.findById(source, R.id.qrcode_btn);
    // Only a click listener is attached here; this view is not stored in a field.
    view = finder.findById(source, R.id.my_qrcode);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624798' for method 'onScan' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          // requestScan opens the scanner only after the permission check grants access.
          target.requestScan();
        }
      });
  }

  public static void reset(SearchUserActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.searchEdit = null;
    target.clearButton = null;
    target.qrcodeImage = null;
    target.qrcodeProgress = null;
    target.searchButton = null;
    target.qrcodeButton = null;
  }
}
