/*
 * Backs the photo-wall edit screen with its views and header actions. It first applies the base
 * activity's bindings, then finds the photo grid and the two header buttons in the source,
 * throwing IllegalStateException if any of them is absent. The save button calls the activity's
 * save method and the back button calls its exit-confirmation method. reset clears only the grid
 * field, because the click listeners live on the views themselves.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.view.AutoFitGridView;

public class ProfilePhotoWallEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfilePhotoWallEditActivity target, Object source) {
    // The base bindings run first so that the header fields the activity inherits are set before
    // its own views are bound.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.profile_avatar_gv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624691' for field 'profile_avatar_gv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoGrid = (AutoFitGridView) view;
    // The message names 'onSave', but a click here runs target.save().
    view = finder.findById(source, R.id.common_header_btn_iv_rl_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625296' for method 'onSave' was not found. If this view is optional add '@Optional' annotation.");
    }
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View clicked
          ) {
            target.save();
          }
        });
    view = finder.findById(source, R.id.common_header_back_btn_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624435' for method 'onBackClick' was not found. If this view is optional add '@Optional' annotation.");
    }
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View clicked
          ) {
            target.confirmExit();
          }
        });
  }

  /**
   * This nulls the grid reference after the base reset; the header click listeners are not
   * detached here.
   */
  public static void reset(ProfilePhotoWallEditActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.photoGrid = null;
  }
}
