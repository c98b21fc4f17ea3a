/*
 * ButterKnife binder for SubsAdapter's row holder. inject finds the avatar, name and state views
 * in a row and casts them into the holder, and reset clears those three fields. SubsAdapter calls
 * inject once for each newly inflated row and keeps the holder as the row's tag.
 */
package com.lanvalix.subscribe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class SubsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.subscribe.SubsAdapter.ViewHolder target, Object source) {
    View view;
    // Any missing id aborts the whole bind with IllegalStateException, so the item_subscribe
    // layout must contain all three views.
    view = finder.findById(source, R.id.iv_subs_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624927' for field 'iv_subs_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatar = (ImageView) view;
    view = finder.findById(source, R.id.tv_subs_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624928' for field 'tv_subs_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nameView = (TextView) view;
    view = finder.findById(source, R.id.iv_subs_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625700' for field 'iv_subs_state' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stateIcon = (ImageView) view;
  }

  public static void reset(com.lanvalix.subscribe.SubsAdapter.ViewHolder target) {
    target.avatar = null;
    target.nameView = null;
    target.stateIcon = null;
  }
}
