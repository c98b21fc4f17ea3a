/*
 * Binds the views and click handlers that ProfileActivity uses from its inflated layout, and later
 * clears those references. inject first runs the base activity's binder, then for each id looks
 * the view up through the ButterKnife Finder against source. A required view that is absent throws
 * IllegalStateException, and a found view is cast to the field's type and stored on target. Some
 * views also get a click listener that forwards to a method on the same target. reset clears the
 * base fields and then nulls every field inject stored, so source must already hold the profile
 * layout when inject runs and reset belongs after the views are no longer used.
 */
package com.lanvalix.user.profile.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

/**
 * Has only static methods and keeps no state of its own; every result lands in fields of the
 * target passed in.
 */
public class ProfileActivity$$ViewInjector {
  /**
   * Binds ids in a fixed order and stops at the first missing required view, so fields bound
   * before it stay set and later ones keep their old values. target is final so the anonymous
   * listeners can capture it, and each listener calls back into that same activity instance. If a
   * layout id points at a view of another type than its field, the cast raises ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.user.profile.ui.ProfileActivity target, Object source) {
    // Base fields are bound first, so a missing base view fails before any profile field is
    // touched.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    // Reused for every lookup; it only carries the latest result between its null check and the
    // field assignment or listener registration.
    View view;
    // A null result means the id is not under source; the check turns that into a descriptive
    // failure here instead of a NullPointerException later in onCreate.
    view = finder.findById(source, R.id.profile_header_notify_iv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625422" + "' for field 'profile_header_notify_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headerNotifyView = view;
    view = finder.findById(source, R.id.profile_snl);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624670" + "' for field 'profile_snl' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Narrowed to the custom sticky layout; onCreate wires this field to the top view, indicator
    // and pager bound next.
    target.stickyNavLayout = (StickyNavLayout) view;
    view = finder.findById(source, R.id.id_stickynavlayout_topview);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624086" + "' for field 'id_stickynavlayout_topview' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The top view, indicator and pager are later passed together to
    // stickyNavLayout.setChangeUIListener, so all three are required.
    target.stickyTopView = view;
    view = finder.findById(source, R.id.id_stickynavlayout_indicator);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624084" + "' for field 'profile_snl_indicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The indicator receives the tab titles and click listeners in initViewPager and follows the
    // pager's page changes.
    target.indicator = (SimpleViewPagerIndicator) view;
    view = finder.findById(source, R.id.id_stickynavlayout_viewpager);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624087" + "' for field 'profile_snl_viewpager' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The pager is given the two-tab fragment adapter in initViewPager.
    target.viewPager = (ViewPager) view;
    // These three lookups have no null check, so a missing view leaves its field null and
    // injection carries on; all three are handed to the sticky layout in initViewPager.
    target.headerLayout = (FrameLayout) finder.findById(source, R.id.profile_header);
    target.headerBottom = finder.findById(source, R.id.profile_header_bottom);
    target.headerTitle = (TextView) finder.findById(source, R.id.profile_header_title);
    // This id is both stored as a field and used as a click target; the field lets
    // updateHeaderButtons show or hide it, and the listener opens the action popup.
    view = finder.findById(source, R.id.profile_header_btn_iv_rl);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625420" + "' for method 'onHeaderRightBtnOnClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headerRightBtnLayout = (RelativeLayout) view;
    // The clicked view p0 is ignored because each handler works only from the activity's own
    // state.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onHeaderRightBtnOnClick();
        }
      }
    );
    // Unchecked lookup; the icon is passed to the sticky layout and gets a new image in
    // updateHeaderButtons.
    target.headerRightBtnIcon = (ImageView) finder.findById(source, R.id.profile_header_btn_iv);
    // From here through the descriptive text, the _load ids bind the loading overlay copy of the
    // profile header; refreshHeaderViews fills these while refreshBasicInfo fills the real ones.
    view = finder.findById(source, R.id.profile_photowall_bg_iv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625426" + "' for field 'profile_photowall_bg_iv_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoWallBgLoadView = (ImageView) view;
    view = finder.findById(source, R.id.user_avatar_iv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625427" + "' for field 'user_avatar_iv_load' and method 'onUserAvatarShow' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The overlay avatar is both a field and a click target.
    target.avatarLoadView = (ImageView) view;
    // Tapping the overlay avatar goes straight to the full-size image view, skipping the edit
    // branch that the main avatar's handler has for the viewer's own profile.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onUserAvatarShow();
        }
      }
    );
    view = finder.findById(source, R.id.user_avatar_vip_iv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625428" + "' for field 'user_avatar_vip_iv_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarVipLoadView = (ImageView) view;
    view = finder.findById(source, R.id.profile_username_tv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625429" + "' for field 'profile_username_tv_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usernameLoadText = (TextView) view;
    view = finder.findById(source, R.id.profile_nickname_lv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625430" + "' for field 'profile_nickname_lv_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Layout containers such as this one are stored as plain View because only their visibility is
    // changed.
    target.nicknameLoadLayout = view;
    view = finder.findById(source, R.id.profile_nickname_tv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625431" + "' for field 'profile_nickname_tv_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nicknameLoadText = (TextView) view;
    view = finder.findById(source, R.id.profile_vip_iv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625432" + "' for field 'profile_vip_iv_load' and method 'onProfileVip' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The overlay VIP icon is both shown or hidden by the activity and clickable.
    target.vipLoadIcon = (ImageView) view;
    // This listener calls showVipDialog directly, while the main VIP icon goes through
    // onVipIconClick; both reach the same VIP page call.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showVipDialog();
        }
      }
    );
    view = finder.findById(source, R.id.profile_verified_iv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625433" + "' for field 'profile_verified_iv_load' and method 'onProfileVerified' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The overlay verified icon is hidden when a banned profile is shown.
    target.verifiedLoadIcon = (ImageView) view;
    // Opens the verified intro screen directly, like the main verified icon does through
    // onVerifiedIconClick.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.openVerifiedIntro();
        }
      }
    );
    view = finder.findById(source, R.id.user_gendar_age_liv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625434" + "' for field 'user_gendar_age_liv_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Gender and age share one container so setGendarAge can show or hide them as a unit.
    target.genderAgeLoadLayout = view;
    view = finder.findById(source, R.id.user_gendar_iv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625435" + "' for field 'user_gendar_iv_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.genderLoadIcon = (ImageView) view;
    view = finder.findById(source, R.id.user_age_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625436" + "' for field 'user_age_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ageLoadText = (TextView) view;
    view = finder.findById(source, R.id.user_region_iv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625437" + "' for field 'user_region_iv_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.regionLoadIcon = (ImageView) view;
    view = finder.findById(source, R.id.profile_location_lv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625438" + "' for field 'profile_location_lv_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The overlay location container is shown or hidden by showDistance together with its distance
    // text.
    target.locationLoadLayout = view;
    view = finder.findById(source, R.id.profile_distance_tv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625440" + "' for field 'profile_distance_tv_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.distanceLoadText = (TextView) view;
    view = finder.findById(source, R.id.profile_desc_lv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625441" + "' for field 'profile_desc_lv_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.descLoadLayout = view;
    view = finder.findById(source, R.id.profile_desc_tv_load);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625443" + "' for field 'profile_desc_tv_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.descLoadText = (TextView) view;
    // The layer that covers the real header; onCreate and the profile result handler toggle it to
    // switch between the overlay and the loaded content.
    view = finder.findById(source, R.id.profile_top_layer_view);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624686" + "' for field 'profile_top_layer_view' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.topLayerView = view;
    // Spinner-like view that is visible while the profile request is pending and hidden as soon as
    // any matching profile result arrives.
    view = finder.findById(source, R.id.profile_view_load_lv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625424" + "' for field 'profile_view_load_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadingView = view;
    // The ban container and its icon are shown when the profile owner, or the viewer on their own
    // profile, has a banned status.
    view = finder.findById(source, R.id.profile_view_ban_lv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625415" + "' for field 'profile_view_ban_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.banLayout = view;
    view = finder.findById(source, R.id.profile_view_ban_iv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625416" + "' for field 'profile_view_ban_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.banIcon = (ImageView) view;
    // From here the lookups bind the real header views that mirror the overlay ones above, under
    // the ids without the _load suffix.
    view = finder.findById(source, R.id.profile_photowall_bg_iv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624671" + "' for field 'profile_photowall_bg_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoWallBgView = (ImageView) view;
    view = finder.findById(source, R.id.user_avatar_iv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624138" + "' for field 'user_avatar_iv' and method 'onUserAvatarClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The real avatar is both a field and a click target.
    target.avatarView = (ImageView) view;
    // This listener goes to onUserAvatarClick, which opens the edit screen on the viewer's own
    // profile and otherwise shows the full image.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onUserAvatarClick();
        }
      }
    );
    view = finder.findById(source, R.id.user_avatar_vip_iv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624672" + "' for field 'user_avatar_vip_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarVipView = (ImageView) view;
    view = finder.findById(source, R.id.profile_nickname_lv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624675" + "' for field 'profile_nickname_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nicknameLayout = view;
    view = finder.findById(source, R.id.profile_nickname_tv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624676" + "' for field 'profile_nickname_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nicknameText = (TextView) view;
    view = finder.findById(source, R.id.profile_username_tv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624674" + "' for field 'profile_username_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usernameText = (TextView) view;
    view = finder.findById(source, R.id.profile_vip_iv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624677" + "' for field 'profile_vip_iv' and method 'onProfileVipLoad' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vipIcon = (ImageView) view;
    // Forwards to onVipIconClick, which opens the VIP page.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onVipIconClick();
        }
      }
    );
    view = finder.findById(source, R.id.profile_verified_iv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624678" + "' for field 'profile_verified_iv' and method 'onProfileVerifiedLoad' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.verifiedIcon = (ImageView) view;
    // Forwards to onVerifiedIconClick, which opens the verified intro screen.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onVerifiedIconClick();
        }
      }
    );
    view = finder.findById(source, R.id.user_gendar_age_liv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624143" + "' for field 'user_gendar_age_liv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.genderAgeLayout = view;
    view = finder.findById(source, R.id.user_gendar_iv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624145" + "' for field 'user_gendar_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.genderIcon = (ImageView) view;
    view = finder.findById(source, R.id.user_age);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624136" + "' for field 'user_age' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ageText = (TextView) view;
    view = finder.findById(source, R.id.user_region_iv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624679" + "' for field 'user_region_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.regionIcon = (ImageView) view;
    view = finder.findById(source, R.id.profile_location_lv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624680" + "' for field 'profile_location_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.locationLayout = view;
    view = finder.findById(source, R.id.profile_distance_tv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624682" + "' for field 'profile_distance_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.distanceText = (TextView) view;
    view = finder.findById(source, R.id.profile_desc_lv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624683" + "' for field 'profile_desc_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.descLayout = view;
    view = finder.findById(source, R.id.profile_desc_tv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624685" + "' for field 'profile_desc_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.descText = (TextView) view;
    // The edit link is made visible only on the viewer's own, non-banned profile in onCreate.
    view = finder.findById(source, R.id.profile_basic_info_edit_tv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624673" + "' for field 'profile_basic_info_edit_tv' and method 'onProfileBasicEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.basicInfoEditText = (TextView) view;
    // Taps open the basic info editor, and only on the viewer's own profile.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onProfileBasicEdit();
        }
      }
    );
    // Shown by refreshFollowButton while the profile owner is blocked.
    view = finder.findById(source, R.id.profile_view_tip_block_lv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625425" + "' for field 'profile_view_tip_block_lv' and method 'btnUnBlockUser' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.unblockTipLayout = view;
    // Tapping the block notice starts the unblock flow.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onUnblockClick();
        }
      }
    );
    view = finder.findById(source, R.id.profile_bottom_lv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624730" + "' for field 'profile_bottom_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The bottom bar is hidden on the viewer's own profile and on a banned user's profile.
    target.bottomLayout = view;
    view = finder.findById(source, R.id.profile_bottom_follow_tv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624449" + "' for field 'profile_bottom_follow_tv' and method 'btn_attentionAction' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Its text and background are set by refreshFollowButton from the current relation.
    target.followButton = (TextView) view;
    // The handler decides between unblock, unfollow and follow from the relation at tap time, so
    // one listener covers all three states.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.btn_attentionAction();
        }
      }
    );
    view = finder.findById(source, R.id.feed_create_rl);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131624427" + "' for field 'feed_create_rl' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Only made visible on the viewer's own profile.
    target.feedCreateLayout = view;
    view = finder.findById(source, R.id.profile_view_ban_tv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625417" + "' for field 'profile_view_ban_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.banText = (TextView) view;
    view = finder.findById(source, R.id.profile_prefect_desc);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625338" + "' for field 'profile_prefect_desc' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Shows the profile completion percentage, again only on the viewer's own profile.
    target.prefectDescText = (TextView) view;
    // Bound only for its click handler; no field keeps this view, so reset has nothing to clear
    // for it.
    view = finder.findById(source, R.id.feed_create_lv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625204" + "' for method 'onFeedCreateLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Posting a new feed item is allowed only on the viewer's own profile, which onFeedCreateClick
    // checks again.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onFeedCreateClick();
        }
      }
    );
    // Also bound only for its click; the chat button has no field on the activity.
    view = finder.findById(source, R.id.profile_bottom_chat_tv);
    if (null == view) {
      throw new IllegalStateException("Required view with id '" 
        + "2131625418" + "' for method 'btn_sendMessage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The handler opens chat only when a user record for the profile can be found or built.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.btn_sendMessage();
        }
      }
    );
  }

  /**
   * Nulls every field inject stored, base fields first, so the activity drops its view references.
   * Click listeners registered by inject are not removed and still capture the target, and views
   * bound only for clicks have no field to clear here.
   */
  public static void reset(com.lanvalix.user.profile.ui.ProfileActivity target) {
    // Base fields are cleared before the profile fields, the same order inject uses to bind them.
    BaseActivity$$ViewInjector.reset(target);

    target.headerNotifyView = null;
    target.stickyNavLayout = null;
    target.stickyTopView = null;
    target.indicator = null;
    target.viewPager = null;
    target.headerLayout = null;
    target.headerBottom = null;
    target.headerTitle = null;
    target.headerRightBtnLayout = null;
    target.headerRightBtnIcon = null;
    target.photoWallBgLoadView = null;
    target.avatarLoadView = null;
    target.avatarVipLoadView = null;
    target.usernameLoadText = null;
    target.nicknameLoadLayout = null;
    target.nicknameLoadText = null;
    target.vipLoadIcon = null;
    target.verifiedLoadIcon = null;
    target.genderAgeLoadLayout = null;
    target.genderLoadIcon = null;
    target.ageLoadText = null;
    target.regionLoadIcon = null;
    target.locationLoadLayout = null;
    target.distanceLoadText = null;
    target.descLoadLayout = null;
    target.descLoadText = null;
    target.topLayerView = null;
    target.loadingView = null;
    target.banLayout = null;
    target.banIcon = null;
    target.photoWallBgView = null;
    target.avatarView = null;
    target.avatarVipView = null;
    target.nicknameLayout = null;
    target.nicknameText = null;
    target.usernameText = null;
    target.vipIcon = null;
    target.verifiedIcon = null;
    target.genderAgeLayout = null;
    target.genderIcon = null;
    target.ageText = null;
    target.regionIcon = null;
    target.locationLayout = null;
    target.distanceText = null;
    target.descLayout = null;
    target.descText = null;
    target.basicInfoEditText = null;
    target.unblockTipLayout = null;
    target.bottomLayout = null;
    target.followButton = null;
    target.feedCreateLayout = null;
    target.banText = null;
    target.prefectDescText = null;
  }
}
