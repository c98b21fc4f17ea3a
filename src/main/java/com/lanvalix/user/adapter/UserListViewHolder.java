/*
 * Holds the views of one user-list row and fills them from a nearby user, a contact or a visitor.
 * The constructor binds the fields once through ButterKnife, and after that a bind method runs
 * each time the row is shown. Because a row's views are reused for other items, each bind path
 * sets or resets the visibility, text and background it depends on. Nearby rows are dispatched by
 * their UI type into an ad path, an opt-info path or a user path. Each user path goes through
 * bindUserDetails and bindUserHeader for the avatar, name, VIP marks and profile icons.
 */
package com.lanvalix.user.adapter;

import android.view.View;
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
import com.lanvalix.ResourceUtils;
import com.lanvalix.advert.utils.SoloAdsManager;
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.common.util.Utils;
import com.lanvalix.feed.utils.FeedListenerUtils;
import com.lanvalix.feed.utils.FeedViewUtils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.message.chat.utils.ChattingListenerUtils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.info.IMicoAd;
import com.lanvalix.model.vo.info.NearbyUserUIType;
import com.lanvalix.model.vo.info.OptInfo;
import com.lanvalix.model.vo.location.LocationPrivacyType;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.model.user.ContactUser;
import com.lanvalix.sys.model.user.NearbyUser;
import com.lanvalix.sys.model.user.VisitorUser;
import com.lanvalix.sys.strategy.UserVipStrategy;
import com.lanvalix.user.utils.ProfilePrefectUtils;
import com.lanvalix.user.utils.ProfileUserUtils;

import widget.ui.textview.TextViewUtils;
import widget.ui.view.AdRootView;

public class UserListViewHolder {

    /**
     * These fields are filled by the injector, and any of them can be null when the inflated
     * layout has no view with the matching id; several bind paths test them for that reason.
     */
    public RoundedImageView avatar;
    public ImageView mePerfectProfile;
    public TextView displayName;
    public TextView description;
    public TextView locTime;
    public View gendarAgeLayout;
    public TextView age;
    public ImageView gendarIcon;
    public ImageView vipIcon;
    public View vipLayout;
    public TextView vipText;

    public LinearLayout itemBackground;
    public LinearLayout profileIconLayout;
    public ImageView profileIcon1;
    public ImageView profileIcon2;
    public ImageView profileIcon3;
    public ImageView profileIcon4;

    RelativeLayout opLayout;

    public EditText searchEditText;
    public ImageView searchClearButton;
    public TextView tipText;
    public LinearLayout emptyLayout;

    // 距离
    ImageView locationIcon;

    // 推荐
    View recommendLayout;
    ImageView recommendIcon;

    // ad value
    public View adContainer;
    public Button adActionButton;
    public ImageView adCoverImage;
    public ImageView adTagImage;
    public TextView adTitle;
    public TextView adBody;
    public ImageView adIcon;
    ImageView adCloseIcon;

    // ad root container
    public AdRootView adRoot;
    public View adNearbyTop;
    public View adNearbyBottom;

    // user optInfo
    public View optBodyType1;
    public View optBodyType2;
    public ImageView adIcon1;
    public ImageView adIcon2;
    public ImageView adIcon3;


    // admob广告视图
    public NativeContentAdView admobContentAd;
    public NativeAppInstallAdView admobAppAd;

    /**
     * Must run before any bind method, because it fills every view field from the given view,
     * which should be the inflated row root.
     */
    public UserListViewHolder(View view) {
        ButterKnife.inject(this, view);
    }


    /**
     * isIconBackground chooses between background drawables and is also passed to getDistance,
     * while isAnimation is forwarded to the ad root's margin animation. A null nearbyUser leaves
     * the row exactly as it was.
     */
    public void bindNearbyUser(NearbyUser nearbyUser, final boolean isIconBackground, View.OnClickListener clickItemListener, View.OnClickListener closeAdClickListener, boolean isAnimation) {
        if (Utils.isNull(nearbyUser)) {
            return;
        }

        NearbyUserUIType nearbyUserUIType = nearbyUser.nearbyUserUIType;

        // These three steps undo changes made when this row last showed the current user: the gray
        // description color is restored, the profile prompt is hidden and locTime is shown again.
        // As a result, a reused row starts each path from the same state.
        if (!Utils.isNull(description)) {
            description.setTextColor(ResourceUtils.getResources().getColor(R.color.common_gray_text));
        }

        if (!Utils.isNull(mePerfectProfile)) {
            mePerfectProfile.setVisibility(View.GONE);
        }
        if (!Utils.isNull(locTime)) {
            locTime.setVisibility(View.VISIBLE);
        }

        // Every native, AdMob app and AdMob content ad type, numbered 1 to 6, takes the ad path.
        // This is the same set of types that gets an ad layout in UserNearbyListAdapter.getView,
        // so the two lists must change together.
        if ((NearbyUserUIType.MICO_AD_1 == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_2 == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_3 == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_4 == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_5 == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_6 == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_1_ADMOB_APP == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_2_ADMOB_APP == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_3_ADMOB_APP == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_4_ADMOB_APP == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_5_ADMOB_APP == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_6_ADMOB_APP == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_1_ADMOB_CONTENT == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_2_ADMOB_CONTENT == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_3_ADMOB_CONTENT == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_4_ADMOB_CONTENT == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_5_ADMOB_CONTENT == nearbyUserUIType
                || NearbyUserUIType.MICO_AD_6_ADMOB_CONTENT == nearbyUserUIType)) {

            IMicoAd micoAd = nearbyUser.micoAd;
            if (!Utils.isNull(micoAd)) {
                // The separators are shown only when the layout has both of them. A null micoAd
                // skips all ad binding, but the close button and the animation below are still
                // wired.
                if (!Utils.isNull(adNearbyTop) && !Utils.isNull(adNearbyBottom)) {
                    adNearbyTop.setVisibility(View.VISIBLE);
                    adNearbyBottom.setVisibility(View.VISIBLE);
                }

                // The ad source, not the UI type, picks the binding. An AdMob app ad gets
                // admobAppAd with null for the content view, and an AdMob content ad gets the
                // reverse. Any other source goes through setAdView with the tag image, the
                // container and the nearby solo manager.
                if (AdSource.Admob_App == micoAd.adSource) {
                    micoAd.setAdmobAdView(adTitle, adActionButton, adCoverImage, adIcon, adBody, null, admobAppAd);
                } else if (AdSource.Admob_Content == micoAd.adSource) {
                    micoAd.setAdmobAdView(adTitle, adActionButton, adCoverImage, adIcon, adBody, admobContentAd, null);
                } else {
                    micoAd.setAdView(adTitle, adActionButton, adCoverImage, adTagImage, adIcon, adBody, adContainer, SoloAdsManager.nearbySoloManager);
                }
            }

            // 设置closeAd按钮的点击事件
            FeedListenerUtils.setClickListener(adCloseIcon, closeAdClickListener);

            // animate adRoot
            if (!nearbyUser.isExecutedAnimation) {
                // The flag lives on the NearbyUser rather than on the row, so each ad item
                // animates at most once however often it is rebound, and later binds call
                // resetBottomMargin instead. The flag is set only when adRoot exists, so an item
                // bound to a layout without it is never marked.
                if (!Utils.isNull(adRoot)) {
                    animateAdRoot(adRoot, isAnimation);
                    nearbyUser.isExecutedAnimation = true;
                }
            } else {
                if (!Utils.isNull(adRoot)) {
                    adRoot.resetBottomMargin();
                }
            }

        } else if (NearbyUserUIType.MICO_OPT_1 == nearbyUserUIType
                || NearbyUserUIType.MICO_OPT_2 == nearbyUserUIType) {

            // Opt items carry an OptInfo instead of a user; bindOptInfo fills the same ad views
            // from it and wires the item click listener.
            OptInfo optInfo = nearbyUser.optInfo;
            bindOptInfo(optInfo, clickItemListener);
        } else {
            // Every remaining UI type is treated as a user row. bindUserDetails runs first so that
            // the lines after it can overwrite locTime and the background for the current user.
            UserInfo userInfo = nearbyUser.userInfoVO;
            bindUserDetails(userInfo);
            if (MeService.isMe(userInfo.getUid())) {
                LocationPrivacyType locPrivacyType = MeService.getLocationPrivacyType();
                // For the current user, the location line shows a status instead of a distance:
                // the invisible text when location privacy is PRIVATE, otherwise the "me" string.
                // A null privacy type counts as not private.
                if (!Utils.isNull(locPrivacyType) && LocationPrivacyType.PRIVATE == locPrivacyType) {
                    TextViewUtils.setText(locTime, ResourceUtils.getString(R.string.nearby_invisible));
                } else {
                    TextViewUtils.setText(locTime, ResourceUtils.getString(R.string.string_me));
                }

                // A non-null unfinished-profile tip swaps locTime for the perfect-profile image,
                // and the reset at the top of this method hides that image again when the row is
                // reused.
                if (!Utils.isNull(ProfilePrefectUtils.getProfileUnfinishedTip())) {
                    locTime.setVisibility(View.GONE);
                    mePerfectProfile.setVisibility(View.VISIBLE);
                    LocalImageLoader.setImageResource(mePerfectProfile, R.drawable.nearby_perfect_profile);
                }
                // With isIconBackground true, the current user gets the user selector and others
                // get the white selector; with it false, both get the roam selector.
                if (isIconBackground) {
                    LocalImageLoader.setBackgroundResource(itemBackground, R.drawable.selector_item_user);
                } else {
                    LocalImageLoader.setBackgroundResource(itemBackground, R.drawable.selector_item_roam);
                }
            } else {
                if (isIconBackground) {
                    LocalImageLoader.setBackgroundResource(itemBackground, R.drawable.selector_item_white);
                } else {
                    LocalImageLoader.setBackgroundResource(itemBackground, R.drawable.selector_item_roam);
                }
                // Other users show their distance, formatted by NearbyUser from the same
                // isIconBackground flag.
                TextViewUtils.setText(locTime, nearbyUser.getDistance(isIconBackground));
            }
        }
    }

    /**
     * Forwards isAnimation unchanged; the AdRootView decides what the flag does to its margin.
     */
    private void animateAdRoot(AdRootView adRoot, boolean isAnimation) {
        adRoot.startMarginAnimation(isAnimation);
    }

    /**
     * Shows both separators only when both exist. It then hands the title, icons, body, button,
     * container, both body variants and the click listener to FeedViewUtils.setOptView, which
     * fills them from optInfo.
     */
    public void bindOptInfo(OptInfo optInfo, View.OnClickListener itemClickListener) {

        if (!Utils.isNull(adNearbyTop) &&
                !Utils.isNull(adNearbyBottom)) {
            adNearbyBottom.setVisibility(View.VISIBLE);
            adNearbyTop.setVisibility(View.VISIBLE);
        }

        FeedViewUtils.setOptView(adTitle, adIcon, adIcon1, adIcon2, adIcon3, adBody,
                adActionButton, adContainer, optInfo, optBodyType1, optBodyType2, itemClickListener);
    }

    /**
     * Chooses how bindContactUser lays out a contact row: blocked users get the op button, fans
     * get the follow button, and plain contacts get neither.
     */
    public enum ContactViewType {
        FANS_VIEW, BLACK_VIEW, CONTACT_VIEW,
    }

    /**
     * Returns with the row untouched when either contactUser or its userInfo is null.
     */
    public void bindContactUser(ContactUser contactUser, View.OnClickListener blackListener, View.OnClickListener followListener, ContactViewType viewType) {

        if (Utils.isNull(contactUser)) {
            return;
        }

        UserInfo userInfo = contactUser.userInfo;
        if (Utils.isNull(userInfo)) {
            return;
        }

        // The blocked-list row shows opLayout, binds its click to the user's uid and
        // blackListener, and uses a white background. recommendLayout is not touched on this path.
        if (ContactViewType.BLACK_VIEW == viewType) {
            bindUserDetails(userInfo);
            opLayout.setVisibility(View.VISIBLE);
            ChattingListenerUtils.bindUserClick(opLayout, userInfo.getUid(), blackListener);
            LocalImageLoader.setBackgroundResource(itemBackground, R.drawable.selector_item_white);
        } else {
            bindUserDetails(userInfo);
            // Contact rows clear locTime and hide the follow button first, and only the fans view
            // shows it again, so a reused row never keeps a stale button.
            TextViewUtils.setText(locTime, "");
            recommendLayout.setVisibility(View.GONE);

            if (ContactViewType.FANS_VIEW == viewType) {
                // Fans rows take their background from ProfileUserUtils, which uses the contact's
                // unread value and uid, instead of a fixed drawable.
                ProfileUserUtils.setFansBackground(contactUser.unread, userInfo.getUid(), itemBackground);
                recommendLayout.setVisibility(View.VISIBLE);
                bindFollowState(userInfo, followListener);
            } else {
                LocalImageLoader.setBackgroundResource(itemBackground, R.drawable.selector_item_white);
            }
        }
    }

    /**
     * Shows the followed icon when the relation to this uid is FAVORITE or FRIEND, and the
     * unfollow icon for any other type. With a null listener, the layout's tag and click listener
     * are left as they were. Otherwise the tag under R.id.userinfo_tag lets the shared listener
     * tell which user was tapped.
     */
    protected void bindFollowState(UserInfo userInfo, View.OnClickListener onClickListener) {
        RelationType relationType = RelationService.getRelationType(userInfo.getUid());
        if (RelationType.FAVORITE == relationType || RelationType.FRIEND == relationType) {
            LocalImageLoader.setImageResource(recommendIcon, R.drawable.user_followed);
        } else {
            LocalImageLoader.setImageResource(recommendIcon, R.drawable.user_unfollow);
        }

        if (!Utils.isNull(onClickListener)) {
            recommendLayout.setTag(R.id.userinfo_tag, userInfo);
            recommendLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * visitorUser must not be null; a visitor whose userInfo is null leaves the row unchanged.
     */
    public void bindVisitorUser(VisitorUser visitorUser) {
        UserInfo userInfo = visitorUser.userInfo;
        if (Utils.isNull(userInfo)) {
            return;
        }

        bindUserDetails(userInfo);

        // The description view is reused for the distance, overwriting the text bindUserDetails
        // just set, so this must come after that call. A non-empty distance shows the location
        // icon beside it; an empty one hides the icon and blanks the line.
        String distance = visitorUser.getDistance();
        if (!Utils.isEmptyString(distance)) {
            locationIcon.setVisibility(View.VISIBLE);
            TextViewUtils.setText(description, distance);
        } else {
            locationIcon.setVisibility(View.GONE);
            TextViewUtils.setText(description, "");
        }
        // Here locTime carries the visit time rather than a distance, and every visitor row gets
        // the white background.
        TextViewUtils.setText(locTime, visitorUser.getVisitorTime());
        LocalImageLoader.setBackgroundResource(itemBackground, R.drawable.selector_item_white);
    }


    /**
     * Shared by every user path. It binds the header first, then the VIP icon from the level, then
     * gender and age. Last come the profile icons, whose super-VIP flag comes from UserVipStrategy
     * applied to that same level.
     */
    private void bindUserDetails(UserInfo userInfo) {
        bindUserHeader(userInfo);

        ProfileUserUtils.setVipIcon(vipIcon, userInfo.getLevel());
        ProfileUserUtils.setGendarAge(gendarAgeLayout, userInfo.getAge(), age, userInfo.getGendar(), gendarIcon);
        ProfileUserUtils.setProfileIcons(profileIconLayout, UserVipStrategy.isSuperVipLevel(userInfo.getLevel()), userInfo.getAudioIntroInfo(), profileIcon1,
                profileIcon2, profileIcon3, profileIcon4);
    }

    /**
     * Loads the mid-size avatar with the user's gender and status passed to AvatarLoader. It then
     * sets the name in the dark text color, the VIP layout from the level, and the description.
     */
    protected void bindUserHeader(UserInfo userInfo) {
        AvatarLoader.loadAvatarForStatus(userInfo.getAvatar(), userInfo.getGendar(), userInfo.getStatus(), ImageSourceType.AVATAR_MID, avatar);
        ProfileUserUtils.setUserName(userInfo.getLevel(), userInfo.getUserName(), displayName, R.color.common_text_dark);
        ProfileUserUtils.setVipLayout(vipLayout, vipText, userInfo.getLevel());
        ProfileUserUtils.setDescription(userInfo.getDescription(), description);
    }
}
