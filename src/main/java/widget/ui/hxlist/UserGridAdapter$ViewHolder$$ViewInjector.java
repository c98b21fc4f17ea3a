/*
 * Binds four widgets from a grid item layout onto the fields of UserGridAdapter.ViewHolder, and
 * clears them again. The view holder's constructor calls inject with the inflated item view, and
 * reset nulls the same four fields.
 */
package widget.ui.hxlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.image.RoundedImageView;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class UserGridAdapter$ViewHolder$$ViewInjector {
  /**
   * Looks up each id through the finder on the source and casts it to the field's type. A missing
   * view throws IllegalStateException with the id and field name, so the holder is never left half
   * bound.
   */
  public static void inject(ButterKnife.Finder finder, final UserGridAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.user_avatar_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.user_avatar_iv + "' for field 'ivAvatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ivAvatar = (RoundedImageView) view;
    view = finder.findById(source, R.id.user_vip_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.user_vip_iv + "' for field 'user_vip_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.user_vip_iv = (ImageView) view;
    view = finder.findById(source, R.id.user_gendar_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.user_gendar_iv + "' for field 'user_gendar_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.user_gendar_iv = (ImageView) view;
    view = finder.findById(source, R.id.user_distance_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.user_distance_tv + "' for field 'user_distance_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.user_distance_tv = (TextView) view;
  }

  /**
   * Undoes inject by setting all four bound fields to null.
   */
  public static void reset(UserGridAdapter.ViewHolder target) {
    target.ivAvatar = null;
    target.user_vip_iv = null;
    target.user_gendar_iv = null;
    target.user_distance_tv = null;
  }
}
