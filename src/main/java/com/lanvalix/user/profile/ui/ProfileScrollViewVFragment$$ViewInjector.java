/*
 * Binds each required view of the profile details layout into a field of
 * ProfileScrollViewVFragment, wires click handlers to its methods, and clears those fields again
 * in reset. inject first runs BaseFragment's binder, then looks up each id through finder.findById
 * against source. A missing id stops binding with IllegalStateException, so the layout must
 * contain every id listed. Each click listener captures the final target and forwards to a
 * fragment method such as onVipLayoutClick or editSelfIntroduction. The fragment reaches this
 * through ButterKnife.inject(this, v) in onCreateView.
 */
package com.lanvalix.user.profile.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;

/**
 * Holds only static methods, so nothing is kept between inject and reset; every bound reference
 * lives on the fragment instance itself.
 */
public class ProfileScrollViewVFragment$$ViewInjector {
    /**
     * Each lookup goes through finder.findById against source, then the result is null-checked and
     * cast to the field's type. Lookups run top to bottom, so an exception partway leaves earlier
     * fields assigned and later ones unchanged. target must be final because each anonymous
     * listener below captures it.
     */
    public static void inject(ButterKnife.Finder finder, final com.lanvalix.user.profile.ui.ProfileScrollViewVFragment target, Object source) {
        // BaseFragment's binder runs first with the same arguments, so the base class's views are
        // bound before this class's; reset keeps the same order, base first.
        com.lanvalix.base.ui.BaseFragment$$ViewInjector.inject(finder, target, source);
        // A single local is reused: each block reassigns it before the null check, so every
        // setOnClickListener call acts on the view found just above it. Inside each listener, the
        // onClick parameter, also named view, shadows this local.
        View view;
        // The inner scroll view is later scrolled by the label "more" click in
        // buildCollapsedLabels, which checks it for null before use.
        view = finder.findById(source, R.id.id_stickynavlayout_innerscrollview);
        // Every lookup follows this pattern: a null result stops binding with
        // IllegalStateException. Its message names the field, and also the handler method when a
        // click is bound, so any layout inflated for this fragment must contain all of these ids.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624085' for field 'id_stickynavlayout_innerscrollview' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast is checked only at run time: if the layout holds some other widget under this
        // id, a ClassCastException is thrown here instead of the IllegalStateException above.
        target.innerScrollView = (android.widget.ScrollView) view;
        view = finder.findById(source, R.id.profile_avatar_gv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624691' for field 'profile_avatar_gv' was not found. If this view is optional add '@Optional' annotation.");
        }
        // AutoFitGridView comes from widget.ui.view; the fragment gives it avatarAdapter in
        // onCreateView and again from updatePhotos on the owner's profile.
        target.avatarGrid = (widget.ui.view.AutoFitGridView) view;
        view = finder.findById(source, R.id.profile_vip_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625400' for field 'profile_vip_layout' and method 'onVipLayoutClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Kept as a plain View because the fragment only toggles its visibility and receives its
        // clicks.
        target.vipLayout = view;
        // setOnClickListener also makes the view clickable, so rows that the fragment wants inert
        // for other users must be switched off again with setClickable(false) after binding, as
        // the fragment's update methods do.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        // Tapping the VIP row goes to onVipLayoutClick, which returns early when
                        // isNotMicoAr is false or the user is the SpecialAccount.isUid30000
                        // account. These match the cases where updateVipView hides the arrow or
                        // the whole row.
                        target.onVipLayoutClick();
                    }
                });
        view = finder.findById(source, R.id.user_vip_liv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624147' for field 'user_vip_liv' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The VIP badge, its text, the content line, the tips dot and the arrow are all switched
        // by updateVipView, which first hides the badge, dot and content text and then re-shows
        // what applies.
        target.userVipIcon = view;
        view = finder.findById(source, R.id.user_vip_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624148' for field 'user_vip_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.userVipText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_vip_content_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625401' for field 'profile_vip_content_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.vipContentText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_vip_tips_iv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625402' for field 'profile_vip_tips_iv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.vipTipsIcon = view;
        view = finder.findById(source, R.id.profile_vip_tips_arrow_iv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625403' for field 'profile_vip_tips_arrow_iv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.vipTipsArrowIcon = view;
        view = finder.findById(source, R.id.profile_id_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625386' for field 'profile_id_layout' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The id row gets no click handler here; onCreateView adds a long-click listener that
        // offers to copy profileId when it is non-zero.
        target.profileIdLayout = view;
        view = finder.findById(source, R.id.profile_id);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625387' for field 'profile_id' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.profileIdText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_desc_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625348' for field 'profile_desc_layout' and method 'onDescLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.descLayout = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        // The intro row calls editSelfIntroduction, which starts the text editor
                        // only on one's own profile; for other users, updateDescription also
                        // clears the row's clickability.
                        target.editSelfIntroduction();
                    }
                });
        view = finder.findById(source, R.id.profile_description_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625349' for field 'profile_description_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.descText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_info_right_iv_desc);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625350' for field 'profile_info_right_iv_desc' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.descArrowView = view;
        view = finder.findById(source, R.id.profile_audio_intro_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625404' for field 'profile_audio_intro_layout' and method 'onStatePlay' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The voice-intro row's click goes to onAudioIntroClick: on one's own profile it opens the
        // recorder, and for anyone else it plays the intro.
        target.audioIntroLayout = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        target.onAudioIntroClick();
                    }
                });
        view = finder.findById(source, R.id.profile_audio_intro_time_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625408' for field 'profile_audio_intro_time_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The duration text shows audioIntroTime followed by two apostrophes, or a hint on the
        // owner's profile when there is no intro.
        target.audioIntroTimeText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_voice_anim_iv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625406' for field 'profile_voice_anim_iv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.voiceAnimIcon = (android.widget.ImageView) view;
        view = finder.findById(source, R.id.profile_audio_intro_state_iv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625405' for field 'profile_audio_intro_state_iv' and method 'onStatePlayMe' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The state icon has its own listener that calls onAudioPlayClick directly, so tapping the
        // icon plays the intro even on one's own profile, where tapping the rest of the row opens
        // recording.
        target.audioIntroStateIcon = (android.widget.ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        target.onAudioPlayClick();
                    }
                });
        view = finder.findById(source, R.id.profile_audio_intro_loading_pb);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625407' for field 'profile_audio_intro_loading_pb' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The loading bar is driven by UserProfileAudioUtils while the intro file downloads;
        // updateAudioIntro resets it to GONE.
        target.audioIntroLoadingBar = (android.widget.ProgressBar) view;
        view = finder.findById(source, R.id.profile_info_right_iv_audio);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625409' for field 'profile_info_right_iv_audio' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.audioArrowView = view;
        view = finder.findById(source, R.id.profile_language_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625380' for field 'profile_language_layout' and method 'onLanguageLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.languageLayout = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        // The languages row opens the language picker through editLanguages, which
                        // does nothing unless the profile is the viewer's own.
                        target.editLanguages();
                    }
                });
        view = finder.findById(source, R.id.profile_language_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625381' for field 'profile_language_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.languageText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_info_right_iv_language);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625382' for field 'profile_info_right_iv_language' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.languageArrowView = view;
        view = finder.findById(source, R.id.profile_hometown_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625377' for field 'profile_hometown_layout' and method 'onHomeTownLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.hometownLayout = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        // The hometown and current-place rows both lead to HomeTownActivity;
                        // editHometown and editCurrentPlace differ only in the pagetag extra they
                        // put, 121 or 122.
                        target.editHometown();
                    }
                });
        view = finder.findById(source, R.id.profile_hometown_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625378' for field 'profile_hometown_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.hometownText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_info_right_iv_hometown);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625379' for field 'profile_info_right_iv_hometown' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.hometownArrowView = view;
        view = finder.findById(source, R.id.profile_current_place_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625355' for field 'profile_current_place_layout' and method 'onCurrentPlaceLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.currentPlaceLayout = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        target.editCurrentPlace();
                    }
                });
        view = finder.findById(source, R.id.profile_current_place_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625356' for field 'profile_current_place_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.currentPlaceText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_info_right_iv_current_place);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625357' for field 'profile_info_right_iv_current_place' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.currentPlaceArrowView = view;
        view = finder.findById(source, R.id.profile_interest_tag_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625393' for field 'profile_interest_tag_layout' and method 'onLabelsTagLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.interestTagLayout = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        // The whole tag row calls editLabels; the separate "more" icon bound below
                        // gets its listener later, from buildCollapsedLabels.
                        target.editLabels();
                    }
                });
        view = finder.findById(source, R.id.profile_interest_tag_flow);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625396' for field 'profile_interest_tag_flow' was not found. If this view is optional add '@Optional' annotation.");
        }
        // FlowLayout is named without an import, so it resolves to a type in this same package;
        // the fragment drives it through setMaxLines and a line-count callback.
        target.interestTagFlow = (FlowLayout) view;
        view = finder.findById(source, R.id.profile_interest_tag_more_iv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625397' for field 'profile_interest_tag_more_iv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.interestTagMoreIcon = view;
        view = finder.findById(source, R.id.profile_info_right_iv_label);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625398' for field 'profile_info_right_iv_label' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.labelArrowView = view;
        view = finder.findById(source, R.id.profile_interest_tag_flow_lv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625395' for field 'profile_interest_tag_flow_lv' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The flow list wrapper is kept as a plain View; updateLabels hides it first and shows it
        // only when there are labels.
        target.interestTagFlowList = view;
        view = finder.findById(source, R.id.profile_interest_tag_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625394' for field 'profile_interest_tag_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.interestTagText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_school_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625358' for field 'profile_school_layout' and method 'onSchoolLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.schoolLayout = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        // The school row goes to editSchool, which opens ProfileSchoolEditActivity
                        // for the owner only.
                        target.editSchool();
                    }
                });
        view = finder.findById(source, R.id.profile_school_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625359' for field 'profile_school_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.schoolText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_info_right_iv_school);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625360' for field 'profile_info_right_iv_school' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.schoolArrowView = view;
        view = finder.findById(source, R.id.profile_emotionstate_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625388' for field 'profile_emotionstate_layout' and method 'onEmotionStateLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.emotionStateLayout = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        // The relationship-status row opens AlertDialogEditUserEmotionActivity
                        // through editEmotionState, again only for the owner.
                        target.editEmotionState();
                    }
                });
        view = finder.findById(source, R.id.profile_emotionstate_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625389' for field 'profile_emotionstate_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.emotionStateText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_info_right_iv_emotionstatus);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625390' for field 'profile_info_right_iv_emotionstatus' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.emotionStateArrowView = view;
        view = finder.findById(source, R.id.profile_lived_place_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625383' for field 'profile_lived_place_layout' and method 'onLivedPlaceLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.livedPlaceLayout = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        // The lived-place row reuses ProfileTextEditActivity through
                        // editLivedPlace, with a different type extra than the self-introduction
                        // row.
                        target.editLivedPlace();
                    }
                });
        view = finder.findById(source, R.id.profile_lived_place_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625384' for field 'profile_lived_place_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.livedPlaceText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_info_right_iv_lived_place);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625385' for field 'profile_info_right_iv_lived_place' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.livedPlaceArrowView = view;
        view = finder.findById(source, R.id.profile_relation_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625391' for field 'profile_relation_layout' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The relation row gets no listener; updateRelation also sets it non-clickable and changes
        // only its text.
        target.relationLayout = view;
        view = finder.findById(source, R.id.profile_relation_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625392' for field 'profile_relation_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.relationText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_verified_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625399' for field 'profile_verified_layout' and method 'onVerifyLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.verifiedLayout = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        // The verified row opens the verification intro screen for any profile,
                        // passing both verified flags.
                        target.onVerifyLayout();
                    }
                });
        view = finder.findById(source, R.id.profile_verified_fb);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624708' for field 'profile_verified_fb' and method 'onVerifiedFacebook' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.fbVerifiedView = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        // The Facebook and phone badges each have their own listener.
                        // onVerifiedFacebook and onVerifiedPhone return early for other users or
                        // an already verified account, and updateVerifyAccounts sets the badges'
                        // clickability to match.
                        target.onVerifiedFacebook();
                    }
                });
        view = finder.findById(source, R.id.profile_verified_phone);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624710' for field 'profile_verified_phone' and method 'onVerifiedPhone' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.phoneVerifiedView = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        target.onVerifiedPhone();
                    }
                });
        view = finder.findById(source, R.id.profile_createtime_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625353' for field 'profile_createtime_layout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.createTimeLayout = view;
        view = finder.findById(source, R.id.profile_createtime_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625354' for field 'profile_createtime_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Join-date text, formatted by TimeUtils.getYyMmDd; updateCreateTime hides the row when
        // the time is zero.
        target.createTimeText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_info_padding);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625131' for field 'profile_info_padding' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The padding view is hidden for the viewer's own profile and shown for others in
        // onCreateView.
        target.infoPaddingView = view;
        view = finder.findById(source, R.id.profile_facebook_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625361' for field 'profile_facebook_layout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.facebookLayout = view;
        view = finder.findById(source, R.id.facebook_like_lv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625362' for field 'facebook_like_lv' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Cast to the Facebook SDK LikeView; onCreateView configures it and shows facebookLayout
        // only for the SpecialAccount.isUid30000 account.
        target.facebookLikeView = (com.facebook.share.widget.LikeView) view;
        view = finder.findById(source, R.id.profile_mcoin_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625351' for field 'profile_mcoin_layout' and method 'onMicoCoinLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.micoCoinLayout = view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        // The coin row's handler does nothing when PackUtils.isMicoPro is true,
                        // and otherwise opens recharge only for the owner; updateMicoCoin hides
                        // the row for others.
                        target.onMicoCoinClick();
                    }
                });
        view = finder.findById(source, R.id.profile_mcoin_content_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625352' for field 'profile_mcoin_content_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.micoCoinText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_gift_layout_right_empty);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625364' for field 'profile_gift_layout_right_empty' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The empty, self and right gift panels are shown one at a time by updateGift. onGiftClick
        // later reads whether the empty panel is visible to choose between sending a gift and
        // listing gifts.
        target.giftEmptyLayout = view;
        view = finder.findById(source, R.id.profile_gift_empty_content_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625365' for field 'profile_gift_empty_content_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.giftEmptyText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_gift_layout_right_self);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625367' for field 'profile_gift_layout_right_self' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.giftSelfLayout = view;
        view = finder.findById(source, R.id.profile_gift_detail_1);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625368' for field 'profile_gift_detail_1' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Up to three gift images fill these icons in order; updateGift hides the later icons, so
        // fewer images leave the trailing ones GONE.
        target.giftDetailIcon1 = (android.widget.ImageView) view;
        view = finder.findById(source, R.id.profile_gift_detail_2);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625369' for field 'profile_gift_detail_2' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.giftDetailIcon2 = (android.widget.ImageView) view;
        view = finder.findById(source, R.id.profile_gift_detail_3);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625370' for field 'profile_gift_detail_3' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.giftDetailIcon3 = (android.widget.ImageView) view;
        view = finder.findById(source, R.id.profile_gift_self_count);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625371' for field 'profile_gift_self_count' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.giftSelfCountText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_gift_layout_right);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625373' for field 'profile_gift_layout_right' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.giftLayoutRight = view;
        view = finder.findById(source, R.id.profile_gift_count_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625375' for field 'profile_gift_count_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Shows othrsRank as passed to updateGift, on other users' profiles only.
        target.giftCountText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.profile_ad_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625127' for field 'profile_ad_layout' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The ad container wraps the three stubs below and is hidden by updateAd when no ad is
        // available.
        target.adLayout = view;
        view = finder.findById(source, R.id.profile_ad_layout_other);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625128' for field 'profile_ad_layout_other' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Each ad stub is cast to ViewStub; updateAd picks one by ad source and bindAdView
        // inflates it. A ViewStub removes itself from its parent on inflate, so the field then
        // refers to a detached stub.
        target.adOtherStub = (android.view.ViewStub) view;
        view = finder.findById(source, R.id.profile_ad_layout_admob_app);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625129' for field 'profile_ad_layout_admob_app' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.adAdmobAppStub = (android.view.ViewStub) view;
        view = finder.findById(source, R.id.profile_ad_layout_admob_content);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625130' for field 'profile_ad_layout_admob_content' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.adAdmobContentStub = (android.view.ViewStub) view;
        view = finder.findById(source, R.id.profile_gift_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625363' for method 'onGiftLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        // This gift row is bound only for its click and has no field, so reset has nothing to
        // clear for it.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        // onGiftClick opens the owner's gift list, or for others either the
                        // send-gift screen or their gift list.
                        target.onGiftClick();
                    }
                });
        view = finder.findById(source, R.id.profile_gift_send_rl);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625376' for method 'onGiftSendClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(android.view.View view) {
                        // The send button's handler returns at once on one's own profile and
                        // otherwise opens the send-gift screen.
                        target.onGiftSendClick();
                    }
                });
    }

    /**
     * Clears every field that inject assigned, in the same order; the click listeners stay
     * attached to the views, each still holding the fragment. Afterwards the fragment's update
     * methods find their guard views null and return without touching the UI.
     */
    public static void reset(com.lanvalix.user.profile.ui.ProfileScrollViewVFragment target) {
        // The base class's fields are cleared first, mirroring the order used by inject.
        com.lanvalix.base.ui.BaseFragment$$ViewInjector.reset(target);
        target.innerScrollView = null;
        target.avatarGrid = null;
        target.vipLayout = null;
        target.userVipIcon = null;
        target.userVipText = null;
        target.vipContentText = null;
        target.vipTipsIcon = null;
        target.vipTipsArrowIcon = null;
        target.profileIdLayout = null;
        target.profileIdText = null;
        target.descLayout = null;
        target.descText = null;
        target.descArrowView = null;
        target.audioIntroLayout = null;
        target.audioIntroTimeText = null;
        target.voiceAnimIcon = null;
        target.audioIntroStateIcon = null;
        target.audioIntroLoadingBar = null;
        target.audioArrowView = null;
        target.languageLayout = null;
        target.languageText = null;
        target.languageArrowView = null;
        target.hometownLayout = null;
        target.hometownText = null;
        target.hometownArrowView = null;
        target.currentPlaceLayout = null;
        target.currentPlaceText = null;
        target.currentPlaceArrowView = null;
        target.interestTagLayout = null;
        target.interestTagFlow = null;
        target.interestTagMoreIcon = null;
        target.labelArrowView = null;
        target.interestTagFlowList = null;
        target.interestTagText = null;
        target.schoolLayout = null;
        target.schoolText = null;
        target.schoolArrowView = null;
        target.emotionStateLayout = null;
        target.emotionStateText = null;
        target.emotionStateArrowView = null;
        target.livedPlaceLayout = null;
        target.livedPlaceText = null;
        target.livedPlaceArrowView = null;
        target.relationLayout = null;
        target.relationText = null;
        target.verifiedLayout = null;
        target.fbVerifiedView = null;
        target.phoneVerifiedView = null;
        target.createTimeLayout = null;
        target.createTimeText = null;
        target.infoPaddingView = null;
        target.facebookLayout = null;
        target.facebookLikeView = null;
        target.micoCoinLayout = null;
        target.micoCoinText = null;
        target.giftEmptyLayout = null;
        target.giftEmptyText = null;
        target.giftSelfLayout = null;
        target.giftDetailIcon1 = null;
        target.giftDetailIcon2 = null;
        target.giftDetailIcon3 = null;
        target.giftSelfCountText = null;
        target.giftLayoutRight = null;
        target.giftCountText = null;
        target.adLayout = null;
        target.adOtherStub = null;
        target.adAdmobAppStub = null;
        // The gift row and send button have no fields, so nothing here matches their two bindings.
        target.adAdmobContentStub = null;
    }
}
