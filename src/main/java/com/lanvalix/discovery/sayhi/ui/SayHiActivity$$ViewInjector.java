/*
 * Binds the say-hi screen's views to the fields of a SayHiActivity and wires its click handlers,
 * after first letting the base activity's injector bind its own views. inject looks up each view
 * by resource id through the given finder and throws an IllegalStateException when one is absent.
 * Otherwise it casts the view to the field's type and stores it, and reset nulls the same fields
 * after the base reset. The casts assume the layout declares each id with a matching widget type,
 * so changing a widget in the layout means changing its field type here and in the activity.
 */
package com.lanvalix.discovery.sayhi.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;
import com.lanvalix.common.image.RoundedImageView;

public class SayHiActivity$$ViewInjector {

  /**
   * The base call comes first, so the inherited fields are in place before this screen's own.
   * Every lookup reuses the single view local, and each click listener captures the final target
   * so it can call back into the activity later.
   */
  public static void inject(ButterKnife.Finder finder, final SayHiActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.say_hi_top_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624779' for field 'say_hi_top_tv' and method 'onSayHiTopTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topTv = (TextView) view;
    // Clicking the top text, which the activity labels as skip or close, routes to onSkipClick.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSkipClick();
        }
      });
    view = finder.findById(source, R.id.say_hi_desc_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624780' for field 'say_hi_desc_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.descTv = (TextView) view;
    view = finder.findById(source, R.id.say_hi_user_avatar_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624781' for field 'say_hi_user_avatar_rl' and method 'onSetAvatarClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarLayout = (RelativeLayout) view;
    // The avatar container forwards clicks to onAvatarClick; whether a click is acted on is
    // decided in the activity by the default-avatar check and the container's clickable state.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onAvatarClick();
        }
      });
    view = finder.findById(source, R.id.say_hi_user_avatar_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624782' for field 'say_hi_user_avatar_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userAvatarImage = (RoundedImageView) view;
    view = finder.findById(source, R.id.say_hi_change_sayhitext_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624784' for field 'say_hi_change_sayhitext_lv' and method 'onChangeSayHiText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.changeSayHiLayout = (LinearLayout) view;
    // Tapping the change row asks the activity for the next greeting template.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onChangeSayHiText();
        }
      });
    view = finder.findById(source, R.id.say_hi_change_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624786' for field 'say_hi_change_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.changeImage = (ImageView) view;
    view = finder.findById(source, R.id.say_hi_change_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624785' for field 'say_hi_change_progress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.changeProgress = (ProgressBar) view;
    view = finder.findById(source, R.id.say_hi_up_avatar_desc_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624783' for field 'say_hi_up_avatar_desc_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.upAvatarDescTv = (TextView) view;
    view = finder.findById(source, R.id.say_hi_text_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624787' for field 'say_hi_text_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sayHiTextTv = (TextView) view;
    // This view is looked up only to attach a listener and no field keeps it, so reset has nothing
    // to clear for it.
    view = finder.findById(source, R.id.say_hi_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624778' for method 'onSayHiOnClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSayHiClick();
        }
      });
  }

  /**
   * Clears the nine fields that inject set, after the base reset, so the activity holds none of
   * these views once unbound; listeners already set on the views are left in place.
   */
  public static void reset(SayHiActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.topTv = null;
    target.descTv = null;
    target.avatarLayout = null;
    target.userAvatarImage = null;
    target.changeSayHiLayout = null;
    target.changeImage = null;
    target.changeProgress = null;
    target.upAvatarDescTv = null;
    target.sayHiTextTv = null;
  }
}
