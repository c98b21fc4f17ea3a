/*
 * Binds the logo image, the background image and the like button of the praise layout into
 * GiftPraiseFragment. A missing id raises IllegalStateException naming that id, and each match is
 * cast to its field type. reset nulls all three fields.
 */
package com.lanvalix.dialog.gift;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class GiftPraiseFragment$$ViewInjector {
  /**
   * Runs through ButterKnife.inject in GiftBaseFragment.onCreateView, so the like button is set
   * before setupView gives it its object and style.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.dialog.gift.GiftPraiseFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.iv_mico_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_mico_icon + "' for field 'iv_mico_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iconView = (android.widget.ImageView) view;

    view = finder.findById(source, R.id.iv_praise_bg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_praise_bg + "' for field 'iv_praise_bg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bgView = (android.widget.ImageView) view;

    view = finder.findById(source, R.id.dialog_facebook_like_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.dialog_facebook_like_lv + "' for field 'dialog_facebook_like_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.likeView = (com.facebook.share.widget.LikeView) view;
  }

  public static void reset(com.lanvalix.dialog.gift.GiftPraiseFragment target) {
    target.iconView = null;
    target.bgView = null;
    target.likeView = null;
  }
}
