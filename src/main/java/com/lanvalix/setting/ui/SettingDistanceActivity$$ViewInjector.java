/*
 * Butter Knife binder for the distance-unit screen. After the base injector runs, it stores the km
 * and mile check icons and wires three clicks: the header button to saveDistance and the two rows
 * to selectKm and selectMile. Any missing id throws IllegalStateException and leaves later views
 * unbound. reset clears only the two icon fields.
 */
package com.lanvalix.setting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class SettingDistanceActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SettingDistanceActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.setting_distance_km_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624828' for field 'setting_distance_km_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.kmIcon = (ImageView) view;
    view = finder.findById(source, R.id.setting_distance_mile_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624830' for field 'setting_distance_mile_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mileIcon = (ImageView) view;
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onSave' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This button ends the screen through saveDistance, which always calls finish.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.saveDistance();
        }
      });
    // Tapping a row only changes the selection in memory; nothing is stored until saveDistance
    // runs.
    view = finder.findById(source, R.id.setting_distance_km);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624827' for method 'onSelectKM' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.selectKm();
        }
      });
    view = finder.findById(source, R.id.setting_distance_mile);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624829' for method 'onSelectMile' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.selectMile();
        }
      });
  }

  public static void reset(SettingDistanceActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.kmIcon = null;
    target.mileIcon = null;
  }
}
