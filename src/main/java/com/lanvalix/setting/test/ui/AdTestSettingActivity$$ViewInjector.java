/*
 * ButterKnife binder for AdTestSettingActivity: after the base binding it requires the ad list
 * container and the header text button, throwing IllegalStateException if either is missing, and
 * wires that button to saveAndFinish.
 */
package com.lanvalix.setting.test.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AdTestSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdTestSettingActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.ad_test_ad_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624306' for field 'ad_test_ad_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.adListContainer = (LinearLayout) view;

    view = finder.findById(source, R.id.common_header_btn_iv_rl_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625296' for method 'onSave' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This is the onSave binding: tapping the header text button stores the choice and closes the
    // screen.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.saveAndFinish();
        }
      });
  }

  public static void reset(AdTestSettingActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    // reset clears only the field; the click listener set on the header button stays attached.
    target.adListContainer = null;
  }
}
