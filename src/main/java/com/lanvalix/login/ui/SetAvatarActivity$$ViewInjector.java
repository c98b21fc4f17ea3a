/*
 * Binds SetAvatarActivity's views and click handlers by resource id after the base activity's
 * bindings, and clears the field bindings in reset. A missing required view throws
 * IllegalStateException naming the field or method, so a layout that drops an id fails at binding
 * time rather than later. Four views are stored in fields, and the avatar image and the Facebook
 * option also get click handlers. Three more views get click handlers only, calling onSkip,
 * onChoosePhoto and onSave.
 */
package com.lanvalix.login.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;
import com.lanvalix.common.image.RoundedImageView;

// Generated code from Butter Knife. Do not modify!
public class SetAvatarActivity$$ViewInjector {
  /**
   * Base bindings run first so inherited views are set before this activity's own; a single local
   * variable is reused for every lookup.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.login.ui.SetAvatarActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.user_avatar_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624138' for field 'user_avatar_iv' and method 'onSelectAvatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast must match the view class in the layout, or a ClassCastException is thrown here.
    target.avatarIv = (RoundedImageView) view;
    // Tapping the avatar calls onSelectAvatar, which opens the same photo picker as the folder
    // option.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSelectAvatar();
        }
      });
    view = finder.findById(source, R.id.choose_pic_from_facebook);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624764' for field 'choose_pic_from_facebook' and method 'onChooseFacebook' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chooseFacebookLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onChooseFacebook();
        }
      });
    view = finder.findById(source, R.id.user_avatar_iv_camera);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624668' for field 'user_avatar_iv_camera' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarCameraIv = (ImageView) view;
    view = finder.findById(source, R.id.user_avatar_skip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624766' for field 'user_avatar_skip' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.skipTv = (TextView) view;
    // This lookup and the next two only attach listeners, so nothing is stored in a field and
    // reset has nothing to clear for them.
    view = finder.findById(source, R.id.user_avatar_rl_bottom);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624765' for method 'onSkip' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSkip();
        }
      });
    view = finder.findById(source, R.id.choose_pic_from_folder);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624763' for method 'onChoosePhoto' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onChoosePhoto();
        }
      });
    view = finder.findById(source, R.id.common_header_btn_iv_rl_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625296' for method 'onSave' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSave();
        }
      });
  }

  /**
   * Base reset runs first, then the four stored view fields are nulled; listeners already set on
   * the views are left in place.
   */
  public static void reset(SetAvatarActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.avatarIv = null;
    target.chooseFacebookLayout = null;
    target.avatarCameraIv = null;
    target.skipTv = null;
  }
}
