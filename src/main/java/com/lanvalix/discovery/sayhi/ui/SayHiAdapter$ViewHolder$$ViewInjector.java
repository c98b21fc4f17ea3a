/*
 * Binds the eight views of one say-hi list row to a SayHiAdapter.ViewHolder, and reset nulls them
 * again. inject looks up each view by resource id inside the row and throws an
 * IllegalStateException naming the field when one is missing. Otherwise it casts the view to the
 * holder's field type. No click listeners are attached here; the adapter sets the avatar listener
 * itself when binding.
 */
package com.lanvalix.discovery.sayhi.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class SayHiAdapter$ViewHolder$$ViewInjector {

  /**
   * source is the inflated row view that SayHiAdapter.getView passes to ButterKnife.inject. The
   * lookups run in a fixed order and stop at the first missing id.
   */
  public static void inject(ButterKnife.Finder finder, final SayHiAdapter.ViewHolder target, Object source) {

    View view;
    view = finder.findById(source, R.id.iv_say_hi_head);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625686' for field 'iv_say_hi_head' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headImage = (ImageView) view;
    view = finder.findById(source, R.id.sayhi_list_new_user_flag_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625687' for field 'sayhi_list_new_user_flag_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newUserFlagImage = (ImageView) view;
    view = finder.findById(source, R.id.iv_user_gender);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625680' for field 'iv_user_gender' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.genderImage = (ImageView) view;
    view = finder.findById(source, R.id.iv_my_head);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625684' for field 'iv_my_head' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myHeadImage = (ImageView) view;
    view = finder.findById(source, R.id.tv_user_nickname);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625681' for field 'tv_user_nickname' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nicknameTv = (TextView) view;
    view = finder.findById(source, R.id.tv_say_hi_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625682' for field 'tv_say_hi_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.contentTv = (TextView) view;
    view = finder.findById(source, R.id.tv_reply_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625685' for field 'tv_reply_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.replyTv = (TextView) view;
    // The reply container is stored as a plain View, and the adapter only toggles its visibility.
    view = finder.findById(source, R.id.rl_say_hi_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625683' for field 'rl_say_hi_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.contentLayout = view;
  }

  /**
   * There is no base reset to call here, so only the holder's own eight fields are cleared.
   */
  public static void reset(SayHiAdapter.ViewHolder target) {

    target.headImage = null;
    target.newUserFlagImage = null;
    target.genderImage = null;
    target.myHeadImage = null;
    target.nicknameTv = null;
    target.contentTv = null;
    target.replyTv = null;
    target.contentLayout = null;
  }
}
