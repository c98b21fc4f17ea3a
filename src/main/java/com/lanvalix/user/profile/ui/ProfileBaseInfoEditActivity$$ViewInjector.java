/*
 * Binds the edit-profile activity's views and click handlers, looking each one up by id through a
 * ButterKnife.Finder on the given source. The base activity's bindings are applied first, then
 * nine views are stored on the target, then five more views get click listeners that call the
 * target's methods. Every lookup is required: a missing id throws IllegalStateException at once,
 * leaving earlier fields bound and later ones unset. The views must already exist in the source,
 * so inject has to run after the layout is inflated. reset undoes the stored fields in the same
 * base-first order.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;
import com.lanvalix.common.image.RoundedImageView;

public class ProfileBaseInfoEditActivity$$ViewInjector {
    /**
     * Each found view is cast to the declared field type, so a layout view of a different class
     * fails with ClassCastException at the cast rather than later in the activity.
     */
    public static void inject(ButterKnife.Finder finder, final com.lanvalix.user.profile.ui.ProfileBaseInfoEditActivity target, Object source) {
        // Base bindings come first because the activity uses inherited header fields
        // (headerBackButton, headerTitle, headerBtnIcon, headerBtnIconLayout) as soon as its
        // onCreate runs.
        BaseActivity$$ViewInjector.inject(finder, target, source);

        // One local is reused for every lookup; each step overwrites it before the null check, so
        // the checks never see a stale view.
        View view;
        view = finder.findById(source, R.id.profile_scrollview);
        // The exception message names the field or handler, which is the quickest way to find
        // which id the layout lacks.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624663' for field 'profile_scrollview' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.scrollView = (ScrollView) view;

        view = finder.findById(source, R.id.profile_photowall_bg);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624665' for field 'profile_photowall_bg' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.photoWallBgView = (ImageView) view;

        view = finder.findById(source, R.id.text_myprofile_description);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625343' for field 'tvDescription' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.descriptionEdit = (EditText) view;

        view = finder.findById(source, R.id.profile_baseinfo_count_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625344' for field 'profile_baseinfo_count_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.descriptionCountView = (TextView) view;

        view = finder.findById(source, R.id.text_myprofile_displayname);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625346' for field 'text_myprofile_displayname' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.displayNameEdit = (EditText) view;

        view = finder.findById(source, R.id.profile_baseinfo_count_tv_displayname);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625347' for field 'profile_baseinfo_count_tv_displayname' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.displayNameCountView = (TextView) view;

        view = finder.findById(source, R.id.edit_myprofile_age);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625340' for field 'tvAge' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The age field is bound as a plain TextView, not an EditText, so the birthday can only be
        // changed through the date picker opened by the prop_age click below.
        target.ageView = (TextView) view;

        view = finder.findById(source, R.id.user_avatar_iv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624138' for field 'user_avatar_iv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.avatarView = (RoundedImageView) view;

        view = finder.findById(source, R.id.user_avatar_iv_camera);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624668' for field 'user_avatar_iv_camera' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.avatarCameraView = (ImageView) view;

        // This view is never stored on the target; it exists here only to carry the click
        // listener, so reset has nothing to clear for it.
        view = finder.findById(source, R.id.prop_age);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625339' for method 'onSelectAge' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The anonymous listener captures the final target, so the view keeps the activity
        // reachable for as long as the listener stays attached; reset does not remove it.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        // The click goes straight to the picker, with no check of the current
                        // state.
                        target.showBirthdayPicker();
                    }
                });

        // Clicking the avatar frame starts the photo pick tagged for the avatar upload.
        view = finder.findById(source, R.id.profile_fl_avatar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624667' for method 'onAvatarEdit' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.pickAvatar();
                    }
                });

        // The click only requests a background pick; pickPhotoWallBg itself decides whether to
        // pick or to show the join-VIP dialog.
        view = finder.findById(source, R.id.profile_vip_photowall_bg_edit_tips);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624669' for method 'onSelectWallBg' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.pickPhotoWallBg();
                    }
                });

        // A click here runs saveProfile, which finishes immediately when nothing changed.
        view = finder.findById(source, R.id.common_header_btn_iv_rl);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624491' for method 'onSaveProfileEdit' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.saveProfile();
                    }
                });

        // The header back button goes through onBackAction, so unsaved edits bring up the
        // save-confirm dialog rather than closing the screen.
        view = finder.findById(source, R.id.common_header_back_btn_rl);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624435' for method 'onBackBtn' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onBackAction();
                    }
                });
    }

    /**
     * Clears only the nine view fields set in inject; click listeners stay attached to their
     * views.
     */
    public static void reset(com.lanvalix.user.profile.ui.ProfileBaseInfoEditActivity target) {
        // Base fields are cleared first, mirroring the order used in inject.
        BaseActivity$$ViewInjector.reset(target);

        target.scrollView = null;
        target.photoWallBgView = null;
        target.descriptionEdit = null;
        target.descriptionCountView = null;
        target.displayNameEdit = null;
        target.displayNameCountView = null;
        target.ageView = null;
        target.avatarView = null;
        target.avatarCameraView = null;
    }
}
