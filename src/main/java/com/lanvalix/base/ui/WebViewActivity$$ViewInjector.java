/*
 * Binds a WebViewActivity's views to its fields by resource id through the given finder, after its
 * BaseActivity views are bound, and attaches two click handlers. The failure view reloads the page
 * and the header button opens the popup. reset clears the same fields in the same order.
 */
package com.lanvalix.base.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class WebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebViewActivity target, Object source) {
    // Binds the inherited fields first, and reset below keeps this order.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.webview_parent_lv);
    // Each of the six lookups in inject is required: a missing id stops binding with
    // IllegalStateException. Any layout used with this activity must contain all six.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624971' for field 'webview_parent_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.webviewParent = (LinearLayout) view;
    view = finder.findById(source, R.id.load_webview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624975' for field 'load_webview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.webView = (WebView) view;
    view = finder.findById(source, R.id.load_progress_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624973' for field 'load_progress_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.load_progressbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624974' for field 'load_progressbar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Kept as a plain View because the activity only resizes it through its layout params.
    target.progressBar = view;
    view = finder.findById(source, R.id.webview_failed_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624976' for field 'webview_failed_lv' and method 'onWebViewRefresh' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.failedView = view;
    // A tap on the failure view reloads the current page.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.reloadWebView();
        }
      });
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The header button is not stored in a field, so reset has nothing to clear for it. Its
    // listener stays on the view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.showPopup();
        }
      });
  }

  /**
   * Clears only the fields that inject assigned. The click listeners stay on their views.
   */
  public static void reset(WebViewActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.webviewParent = null;
    target.webView = null;
    target.progressLayout = null;
    target.progressBar = null;
    target.failedView = null;
  }
}
