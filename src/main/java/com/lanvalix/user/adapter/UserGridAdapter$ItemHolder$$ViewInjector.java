/*
 * Looks up the four views of a user grid cell and stores them in UserGridAdapter.ItemHolder. It
 * throws IllegalStateException at the first id the Finder cannot find. reset clears the same four
 * fields.
 */
package com.lanvalix.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.image.RoundedImageView;

public class UserGridAdapter$ItemHolder$$ViewInjector {
  /**
   * All four views are required. Each one is cast to its field's type only after its null check.
   */
  public static void inject(ButterKnife.Finder finder, final UserGridAdapter.ItemHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.user_avatar_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624138' for field 'ivAvatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatar = (RoundedImageView) view;
    view = finder.findById(source, R.id.user_vip_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624146' for field 'user_vip_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vipView = (ImageView) view;
    view = finder.findById(source, R.id.user_gendar_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624145' for field 'user_gendar_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.genderView = (ImageView) view;
    view = finder.findById(source, R.id.user_distance_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625707' for field 'user_distance_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.distanceView = (TextView) view;
  }

  /**
   * Nulls the same four fields that inject assigned.
   */
  public static void reset(UserGridAdapter.ItemHolder target) {
    target.avatar = null;
    target.vipView = null;
    target.genderView = null;
    target.distanceView = null;
  }
}
