/*
 * Binds AvatarGridAdapter.ViewHolder to its layout. inject looks up user_avatar_iv in the given
 * source, throws IllegalStateException when it is absent, and stores the view as a
 * RoundedImageView; reset clears that field again.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.image.RoundedImageView;

public class AvatarGridAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final AvatarGridAdapter.ViewHolder holder, Object source)
  {
    View view = finder.findById(source, R.id.user_avatar_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624138' for field 'ivAvatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.avatarImage = ((RoundedImageView)view);
  }
  
  public static void reset(AvatarGridAdapter.ViewHolder holder)
  {
    holder.avatarImage = null;
  }
}
