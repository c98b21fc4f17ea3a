/*
 * Binds MidpageAppJoinVipActivity's three avatar images and wires its join button to openVipPage,
 * after BaseActivity$$ViewInjector binds the inherited fields. Each lookup is required: a missing
 * id throws IllegalStateException naming the field or method. reset clears only the three image
 * fields, because the button is never stored on the target.
 */
package com.lanvalix.message.midpage;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class MidpageAppJoinVipActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MidpageAppJoinVipActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.midpage_join_vip_avatar_center_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624602' for field 'midpage_join_vip_avatar_center_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarCenterIv = (ImageView) view;
    view = finder.findById(source, R.id.midpage_join_vip_avatar_left_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624600' for field 'midpage_join_vip_avatar_left_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarLeftIv = (ImageView) view;
    view = finder.findById(source, R.id.midpage_join_vip_avatar_right_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624601' for field 'midpage_join_vip_avatar_right_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarRightIv = (ImageView) view;
    // The button view is not kept in a field; only its click listener holds on to target.
    view =  finder.findById(source, R.id.midpage_join_vip_btn_lv);
    if (view == null) {
      // This message names onMidpageJoinVipBtn, while the listener below calls target.openVipPage.
      throw new IllegalStateException("Required view with id '2131624603' for method 'onMidpageJoinVipBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    // target is final so the anonymous listener can capture it. Every click calls openVipPage on
    // that same activity instance.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.openVipPage();
        }
      });
  }

  public static void reset(MidpageAppJoinVipActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.avatarCenterIv = null;
    target.avatarLeftIv = null;
    target.avatarRightIv = null;
  }
}
