/*
 * Binds the invite activity's views after the base activity's bindings: the invite image, its
 * progress bar and the invite button, each required. The button's click calls sendAppInvite. reset
 * nulls the two view fields after the base reset; the button has no field, so only its listener
 * holds a link to the activity.
 */
package com.lanvalix.message.midpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class MidpageFacebookInviteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.message.midpage.MidpageFacebookInviteActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.facebook_invite_img);
    // Each lookup throws IllegalStateException when the id is absent, so a layout change that
    // drops one of these views fails at creation time.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624593' for field 'facebook_invite_img' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.inviteImage = (ImageView) view;
    view = finder.findById(source, R.id.facebook_invite_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624594' for field 'facebook_invite_progress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.inviteProgress = (ProgressBar) view;
    view = finder.findById(source, R.id.facebook_invite_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624595' for method 'toInviteBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.sendAppInvite();
        }
      });
  }

  public static void reset(com.lanvalix.message.midpage.MidpageFacebookInviteActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.inviteImage = null;
    target.inviteProgress = null;
  }
}
