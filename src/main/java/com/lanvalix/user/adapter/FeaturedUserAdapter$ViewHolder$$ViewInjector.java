/*
 * Binds each view of one featured-user row to a field of FeaturedUserAdapter.ViewHolder, and later
 * clears those fields. inject asks the supplied Finder for each id on the source object and casts
 * the result to the field's type. The first eleven lookups are required and throw
 * IllegalStateException when the Finder returns null. The three photo views, the VIP icon and the
 * age gap view are assigned even when their lookup returns null. reset nulls all sixteen fields
 * that inject sets, so the holder drops every reference to the row's views.
 */
package com.lanvalix.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.image.RoundedImageView;

public class FeaturedUserAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the object the Finder searches, such as the inflated row view. If a layout puts a
   * different widget type under one of these ids, the cast throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final FeaturedUserAdapter.ViewHolder target, Object source) {
    // One local is reused for every lookup, and each result is stored in its field before the next
    // findById overwrites it.
    View view;
    view = finder.findById(source, R.id.item_feature_user_layout);
    // Binding stops at the first missing required view, so the holder keeps whatever fields were
    // already assigned and no later field is set.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625582' for field 'item_feature_user_layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemLayout = view;
    view = finder.findById(source, R.id.user_avatar_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624138' for field 'ivAvatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The avatar id must resolve to a RoundedImageView, because FeaturedUserAdapter passes this
    // field to AvatarLoader.
    target.avatar = (RoundedImageView) view;
    view = finder.findById(source, R.id.user_displayName_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624140' for field 'tvDisplayName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.displayNameView = (TextView) view;
    view = finder.findById(source, R.id.user_gendar_age_liv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624143' for field 'user_gendar_age_liv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This container is stored as a plain View because ProfileUserUtils.setGendarAge receives it
    // together with the age and gender views.
    target.genderAgeLayout = view;
    view = finder.findById(source, R.id.user_age);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624136' for field 'user_age' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ageView = (TextView) view;
    view = finder.findById(source, R.id.user_gendar_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624145' for field 'user_gendar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.genderView = (ImageView) view;
    view = finder.findById(source, R.id.user_description_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624139' for field 'tvSignature' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.signatureView = (TextView) view;
    view = finder.findById(source, R.id.user_region);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625336' for field 'user_region' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The region field is an ImageView because getView loads the user's region flag image into it.
    target.regionView = (ImageView) view;
    view = finder.findById(source, R.id.pic_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625588' for field 'pic_count' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.picCountView = (TextView) view;
    view = finder.findById(source, R.id.status_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625587' for field 'status_count' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The status_count view is stored as momentCountView, and FeaturedUserAdapter writes the
    // user's moment count into it.
    target.momentCountView = (TextView) view;
    view = finder.findById(source, R.id.fans_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625585' for field 'fans_count' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fansCountView = (TextView) view;
    // From here on the lookups are optional: a missing id stores null in the field instead of
    // throwing.
    view = finder.findById(source, R.id.feed_image_1_iv);
    target.photo1View = (RoundedImageView) view;
    view = finder.findById(source, R.id.feed_image_2_iv);
    target.photo2View = (RoundedImageView) view;
    view = finder.findById(source, R.id.feed_image_3_iv);
    target.photo3View = (RoundedImageView) view;
    view = finder.findById(source, R.id.user_vip_iv);
    target.vipView = (ImageView) view;
    view = finder.findById(source, R.id.user_age_gap);
    target.ageGapView = view;
  }

  /**
   * Sets every field that inject assigned back to null, which releases the holder's references to
   * the row's views.
   */
  public static void reset(FeaturedUserAdapter.ViewHolder target) {
    target.itemLayout = null;
    target.avatar = null;
    target.displayNameView = null;
    target.genderAgeLayout = null;
    target.ageView = null;
    target.genderView = null;
    target.signatureView = null;
    target.regionView = null;
    target.picCountView = null;
    target.momentCountView = null;
    target.fansCountView = null;
    target.photo1View = null;
    target.photo2View = null;
    target.photo3View = null;
    target.vipView = null;
    target.ageGapView = null;
  }
}
