/*
 * Binds the views of an inflated user-list row to the fields of a UserListViewHolder, and clears
 * them again. inject looks up each view id through the ButterKnife finder against the given source
 * and stores the result in the matching holder field, cast to that field's type. reset sets each
 * of those same fields back to null. The two methods must name the same fields, so a field added
 * to the holder needs a line in both.
 */
package com.lanvalix.user.adapter;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.lanvalix.R;
import com.lanvalix.common.image.RoundedImageView;

import widget.ui.view.AdRootView;

/**
 * Holds no state of its own; both methods are static and act only on the target passed in.
 */
public class UserListViewHolder$$ViewInjector {
  /**
   * Whatever findById returns is stored with no check, so an id missing from the inflated layout
   * leaves its field null, and the holder tests fields such as adNearbyTop, adRoot and description
   * for null before use. A view found under an id but of another class makes the cast throw
   * ClassCastException; for example, a plain View under R.id.user_avatar_iv would fail the
   * RoundedImageView cast.
   */
  public static void inject(ButterKnife.Finder finder, final UserListViewHolder target, Object source) {
    target.avatar = (RoundedImageView) finder.findById(source, R.id.user_avatar_iv);
    target.mePerfectProfile = (ImageView) finder.findById(source, R.id.user_me_perfect_profile);
    target.displayName = (TextView) finder.findById(source, R.id.user_displayName_tv);
    target.description = (TextView) finder.findById(source, R.id.user_description_tv);
    target.locTime = (TextView) finder.findById(source, R.id.user_loc_time_tv);
    // gendarAgeLayout, vipLayout, recommendLayout, adContainer, both adNearby views and both
    // optBodyType views are declared as plain View. Their lookups therefore need no cast and
    // accept any view class.
    target.gendarAgeLayout = finder.findById(source, R.id.user_gendar_age_liv);
    target.age = (TextView) finder.findById(source, R.id.user_age);
    target.gendarIcon = (ImageView) finder.findById(source, R.id.user_gendar_iv);
    target.vipIcon = (ImageView) finder.findById(source, R.id.user_vip_iv);
    target.vipLayout = finder.findById(source, R.id.user_vip_liv);
    target.vipText = (TextView) finder.findById(source, R.id.user_vip_tv);
    target.itemBackground = (LinearLayout) finder.findById(source, R.id.item_user_list_bg);
    target.profileIconLayout = (LinearLayout) finder.findById(source, R.id.profile_icon_layout);
    target.profileIcon1 = (ImageView) finder.findById(source, R.id.profile_icon_1);
    target.profileIcon2 = (ImageView) finder.findById(source, R.id.profile_icon_2);
    target.profileIcon3 = (ImageView) finder.findById(source, R.id.profile_icon_3);
    target.profileIcon4 = (ImageView) finder.findById(source, R.id.profile_icon_4);
    // opLayout is looked up under R.id.user_op_iv but cast to RelativeLayout, so whatever the
    // layout holds under that id must be a RelativeLayout or absent.
    target.opLayout = (RelativeLayout) finder.findById(source, R.id.user_op_iv);
    target.searchEditText = (EditText) finder.findById(source, R.id.search_edittext);
    target.searchClearButton = (ImageView) finder.findById(source, R.id.search_btn_clear);
    target.tipText = (TextView) finder.findById(source, R.id.tv_tip);
    target.emptyLayout = (LinearLayout) finder.findById(source, R.id.layout_empty);
    target.locationIcon = (ImageView) finder.findById(source, R.id.feed_location_iv);
    target.recommendLayout = finder.findById(source, R.id.user_recomend_lv);
    target.recommendIcon = (ImageView) finder.findById(source, R.id.user_recomend_iv);
    target.adContainer = finder.findById(source, R.id.ad_container);
    target.adActionButton = (Button) finder.findById(source, R.id.ad_action_btn);
    target.adCoverImage = (ImageView) finder.findById(source, R.id.ad_cover_iv);
    target.adTagImage = (ImageView) finder.findById(source, R.id.ad_tag_iv);
    target.adTitle = (TextView) finder.findById(source, R.id.ad_title_tv);
    target.adBody = (TextView) finder.findById(source, R.id.ad_body_tv);
    target.adIcon = (ImageView) finder.findById(source, R.id.ad_icon_iv);
    target.adCloseIcon = (ImageView) finder.findById(source, R.id.ad_close_iv);
    target.adRoot = (AdRootView) finder.findById(source, R.id.ad_root);
    target.adNearbyTop = finder.findById(source, R.id.ad_nearby_top);
    target.adNearbyBottom = finder.findById(source, R.id.ad_nearby_bottom);
    target.optBodyType1 = finder.findById(source, R.id.opt_body_type_1);
    target.optBodyType2 = finder.findById(source, R.id.opt_body_type_2);
    target.adIcon1 = (ImageView) finder.findById(source, R.id.ad_icon_iv_1);
    target.adIcon2 = (ImageView) finder.findById(source, R.id.ad_icon_iv_2);
    target.adIcon3 = (ImageView) finder.findById(source, R.id.ad_icon_iv_3);
    // The two AdMob fields are cast to the Google Mobile Ads native view classes; the holder later
    // passes only one of them to the ad object, chosen by the ad's source.
    target.admobContentAd = (NativeContentAdView) finder.findById(source, R.id.admob_ad_content);
    target.admobAppAd = (NativeAppInstallAdView) finder.findById(source, R.id.admob_ad_app);
  }

  /**
   * Drops every view reference that inject stored, so the holder no longer keeps those views
   * reachable. After this, any bind method that dereferences a field without first testing it for
   * null will throw NullPointerException.
   */
  public static void reset(UserListViewHolder target) {
    target.avatar = null;
    target.mePerfectProfile = null;
    target.displayName = null;
    target.description = null;
    target.locTime = null;
    target.gendarAgeLayout = null;
    target.age = null;
    target.gendarIcon = null;
    target.vipIcon = null;
    target.vipLayout = null;
    target.vipText = null;
    target.itemBackground = null;
    target.profileIconLayout = null;
    target.profileIcon1 = null;
    target.profileIcon2 = null;
    target.profileIcon3 = null;
    target.profileIcon4 = null;
    target.opLayout = null;
    target.searchEditText = null;
    target.searchClearButton = null;
    target.tipText = null;
    target.emptyLayout = null;
    target.locationIcon = null;
    target.recommendLayout = null;
    target.recommendIcon = null;
    target.adContainer = null;
    target.adActionButton = null;
    target.adCoverImage = null;
    target.adTagImage = null;
    target.adTitle = null;
    target.adBody = null;
    target.adIcon = null;
    target.adCloseIcon = null;
    target.adRoot = null;
    target.adNearbyTop = null;
    target.adNearbyBottom = null;
    target.optBodyType1 = null;
    target.optBodyType2 = null;
    target.adIcon1 = null;
    target.adIcon2 = null;
    target.adIcon3 = null;
    target.admobContentAd = null;
    target.admobAppAd = null;
  }
}
