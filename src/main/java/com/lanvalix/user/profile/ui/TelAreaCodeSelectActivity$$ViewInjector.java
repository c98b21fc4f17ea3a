/*
 * Binds the activity's list view after first running the BaseActivity bindings, and reset undoes
 * both in the same order. The list lookup has no null check, so a missing view leaves listView
 * null instead of throwing.
 */
package com.lanvalix.user.profile.ui;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class TelAreaCodeSelectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TelAreaCodeSelectActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    target.listView = (ListView) finder.findById(source, R.id.tel_areacode_select_lv);
  }

  public static void reset(TelAreaCodeSelectActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.listView = null;
  }
}
