/*
 * Binds the featured-user row's avatar into a ViewHolder and throws IllegalStateException if the
 * row layout lacks it; reset clears that one field. Unlike the activity injectors, it has no base
 * bindings to run.
 */
package com.lanvalix.message.midpage;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class MidpageFeaturedUserAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.message.midpage.MidpageFeaturedUserAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.item_midpage_featured_user_avtar_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625641' for field 'ivAvatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarView = (ImageView) view;
  }

  public static void reset(com.lanvalix.message.midpage.MidpageFeaturedUserAdapter.ViewHolder target) {
    target.avatarView = null;
  }
}
