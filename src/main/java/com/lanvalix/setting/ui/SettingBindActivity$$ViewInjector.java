/*
 * Butter Knife binder for the account-binding screen. After the base injector runs, it stores the
 * bind-status text and icon views and makes the Facebook row call bindFacebook. It throws
 * IllegalStateException if any of the three ids is absent.
 */
package com.lanvalix.setting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class SettingBindActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SettingBindActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.facebook_bind_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624816' for field 'tvBindFacebook' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.facebookBindText = (TextView) view;
    view = finder.findById(source, R.id.button_facebook_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624815' for field 'button_facebook_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.facebookIcon = (ImageView) view;
    view = finder.findById(source, R.id.setting_facebook);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624814' for method 'onSettingFacebook' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.bindFacebook();
        }
      });
  }

  /**
   * Clears the two stored fields after the base reset; the row's click listener is not removed.
   */
  public static void reset(SettingBindActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.facebookBindText = null;
    target.facebookIcon = null;
  }
}
