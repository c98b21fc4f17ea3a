/*
 * Binds the register page's layout views to RegisterMidPageActivity's package-visible fields and
 * wires five click handlers to its methods. inject first runs the base activity's binding, then
 * looks up each view by id in source through the ButterKnife finder. Plain fields are cast without
 * any null check. Each view that gets a click listener must exist, or an IllegalStateException
 * stops the binding part way through. reset undoes the field side: it resets the base part and
 * nulls the same twelve fields.
 */
package com.lanvalix.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class RegisterMidPageActivity$$ViewInjector {
  /**
   * target is final because the anonymous listeners capture it, so each click calls straight into
   * this activity instance. Views are resolved against source, which the finder treats as the view
   * root.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.login.ui.RegisterMidPageActivity target, Object source) {
    // Superclass views are bound first, so the base activity's fields are ready before this
    // class's fields.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    target.avatarImage = (com.lanvalix.common.image.RoundedImageView) finder.findById(source, R.id.user_avatar_iv);
    target.avatarCameraIcon = (ImageView) finder.findById(source, R.id.user_avatar_iv_camera);
    target.avatarLoading = (ProgressBar) finder.findById(source, R.id.user_avatar_loading);
    target.displayNameInput = (EditText) finder.findById(source, R.id.newaccount_displayname_et);
    target.displayNameLayout = (RelativeLayout) finder.findById(source, R.id.displayname_rl);
    target.birthdayText = (TextView) finder.findById(source, R.id.newaccount_birthday_tv);
    target.maleIcon = (ImageView) finder.findById(source, R.id.sex_male);
    target.femaleIcon = (ImageView) finder.findById(source, R.id.sex_female);
    // One local is reused for every view that needs a listener; the binding proceeds one view at a
    // time.
    View view;
    view = finder.findById(source, R.id.signup_btn);
    // Throwing here leaves the fields already assigned above in place and the later ones unset, so
    // a missing view leaves the activity only half bound.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624553' for method 'onFinish' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The submit container is both stored and given a listener, so the activity can restyle the
    // same view it listens on.
    target.submitButton = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.submitRegister();
        }
      });
    target.nameCheckIcon = (ImageView) finder.findById(source, R.id.name_finish_iv);
    target.birthdayCheckIcon = (ImageView) finder.findById(source, R.id.birthday_finish_iv);
    target.submitText = (TextView) finder.findById(source, R.id.profile_bottom_follow_tv_account);
    // The birthday row is not stored in a field; it only forwards clicks to showBirthdayPicker.
    view = finder.findById(source, R.id.birthday_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624545' for method 'onSelectBirthday' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.showBirthdayPicker();
        }
      });
    view = finder.findById(source, R.id.ll_sex_male);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624549' for method 'onSexSelectMale' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.selectMale();
        }
      });
    view = finder.findById(source, R.id.ll_sex_female);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624551' for method 'onSexSelectFeMale' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.selectFemale();
        }
      });
    view = finder.findById(source, R.id.profile_fl_avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624667' for method 'onAvatarEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.pickAvatar();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners stay on the views and still hold the target
   * until those views are released.
   */
  public static void reset(com.lanvalix.login.ui.RegisterMidPageActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.avatarImage = null;
    target.avatarCameraIcon = null;
    target.avatarLoading = null;
    target.displayNameInput = null;
    target.displayNameLayout = null;
    target.birthdayText = null;
    target.maleIcon = null;
    target.femaleIcon = null;
    target.submitButton = null;
    target.nameCheckIcon = null;
    target.birthdayCheckIcon = null;
    target.submitText = null;
  }
}
