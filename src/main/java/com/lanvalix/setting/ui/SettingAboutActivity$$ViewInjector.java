/*
 * Binds the about screen's views and click handlers onto a SettingAboutActivity. inject first runs
 * the base activity's binding. It then looks up each id in source through the finder, stores five
 * views in the target's fields and attaches click listeners that call the target's handler
 * methods. Every lookup is required, so a missing id stops injection with an IllegalStateException
 * and leaves the later views unbound. reset runs the base reset and then clears only the field
 * assignments; the listeners stay on the views.
 */
package com.lanvalix.setting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class SettingAboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.setting.ui.SettingAboutActivity target, Object source) {
    // Base binding runs first so the inherited header fields are set before this screen's own
    // views are bound.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    // One local is reused for every lookup and overwritten each time, which is why the listeners
    // capture the final target rather than the view.
    View view;
    view = finder.findById(source, R.id.app_version);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624804' for field 'app_version' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appVersionText = (TextView) view;
    view = finder.findById(source, R.id.new_version_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624808' for field 'new_version_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newVersionTips = (TextView) view;
    view = finder.findById(source, R.id.setting_apk_update_check);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624807' for field 'setting_apk_update_check' and method 'onApkCheckUpdate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.apkUpdateCheckLayout = (RelativeLayout) view;
    // The listener ignores the clicked view and calls onApkCheckUpdate on the target captured by
    // the final parameter.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onApkCheckUpdate();
        }
      });
    view = finder.findById(source, R.id.mico_logo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624803' for field 'mico_logo' and method 'onMicoLogoClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.micoLogo = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onMicoLogoClick();
        }
      });
    // The app_rate11 view fills the writeLogLayout field and routes clicks to onWriteLog.
    view = finder.findById(source, R.id.app_rate11);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624805' for field 'app_rate11' and method 'onWriteLog' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.writeLogLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onWriteLog();
        }
      });
    // The next three ids are bound for click handling only, with no field on the target, so reset
    // has nothing to clear for them.
    view = finder.findById(source, R.id.app_rate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624806' for method 'onRate' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onRate();
        }
      });
    view = finder.findById(source, R.id.about_facebook);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624809' for method 'onLikeFacebook' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onLikeFacebook();
        }
      });
    view = finder.findById(source, R.id.mico_info_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624810' for method 'toBeTester' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.toBeTester();
        }
      });
  }

  /**
   * Clears the five view fields so the activity no longer holds them; the click listeners set by
   * inject are not removed here.
   */
  public static void reset(com.lanvalix.setting.ui.SettingAboutActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.appVersionText = null;
    target.newVersionTips = null;
    target.apkUpdateCheckLayout = null;
    target.micoLogo = null;
    target.writeLogLayout = null;
  }
}
