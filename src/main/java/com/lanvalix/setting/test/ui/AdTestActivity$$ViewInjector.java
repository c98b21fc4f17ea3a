/*
 * ButterKnife binder for AdTestActivity: inject runs the base activity binding first, then assigns
 * rootLayout from ad_test_root; reset undoes both in the same order.
 */
package com.lanvalix.setting.test.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AdTestActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdTestActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.ad_test_root);
    // rootLayout must stay non-private so this static binder can assign it.
    target.rootLayout = (LinearLayout) view;
  }

  public static void reset(AdTestActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.rootLayout = null;
  }
}
