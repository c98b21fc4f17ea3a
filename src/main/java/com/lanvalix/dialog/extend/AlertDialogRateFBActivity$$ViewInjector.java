/*
 * Binds the rate dialog's like view and image from the layout onto the activity, after the base
 * activity's own bindings, and clears both fields again on reset.
 */
package com.lanvalix.dialog.extend;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.facebook.share.widget.LikeView;
import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class AlertDialogRateFBActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.dialog.extend.AlertDialogRateFBActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    // Neither lookup is checked, so a missing view leaves its field null instead of throwing.
    target.fbLikeView = (LikeView) finder.findById(source, R.id.dialog_facebook_like_lv);
    target.rateImage = (ImageView) finder.findById(source, R.id.dialog_rate_fb_iv);
  }

  public static void reset(com.lanvalix.dialog.extend.AlertDialogRateFBActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.fbLikeView = null;
    target.rateImage = null;
  }
}
