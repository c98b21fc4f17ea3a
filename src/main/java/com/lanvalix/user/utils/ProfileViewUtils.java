/*
 * Keeps the profile screen's views in step with profile data through static calls, and holds no
 * state of its own. Header methods write straight into the given views and skip any view that is
 * missing. Details-tab and moments-tab methods forward to ProfileScrollViewVFragment and
 * ProfileFeedFragment, and do nothing when no fragment is given. Text helpers turn languages,
 * schools and relationship values into display strings. Facebook verification runs in steps:
 * sign-in through LoginManager, then a Graph request for the signed-in account's id, then
 * RestClientAssistApi.bindSocial under the caller's pageTag.
 */
package com.lanvalix.user.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ExtendImageLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.login.ui.LoginType;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.group.GroupProfileVO;
import com.lanvalix.model.vo.user.AudioIntroInfo;
import com.lanvalix.model.vo.user.UserCurrentPlace;
import com.lanvalix.model.vo.user.UserHomeTown;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserLabel;
import com.lanvalix.model.vo.user.UserRelationShip;
import com.lanvalix.model.vo.user.UserSchool;
import com.lanvalix.model.vo.user.VerifyAccountType;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.sys.strategy.UserVipStrategy;
import com.lanvalix.user.profile.ui.ProfileFeedFragment;
import com.lanvalix.user.profile.ui.ProfileScrollViewVFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import widget.ui.textview.TextViewUtils;

/**
 * Fills the profile screen's header views and passes profile data on to its two tab fragments.
 */
public class ProfileViewUtils {

    /******************************************************
     * header
     ******************************************************/

    public static void showAvatar(long uid, Gendar gendar, int status, String avatar, ImageView avatarView, ImageView avatarVipView) {
        // The avatar and the VIP badge are handled apart: a missing avatar view skips only the
        // image load, and the badge is still set.
        if (!Utils.isNull(avatarView)) {
            AvatarLoader.loadAvatarForStatus(avatar, gendar, status, ImageSourceType.AVATAR_MID, avatarView);
        }

        // The VIP level comes from UserService.getUser(uid), not from the arguments; when no user
        // is returned, the level passed is 0.
        UserInfo userInfo = UserService.getUser(uid);
        ProfileUserUtils.setVipIcon(avatarVipView, Utils.isNull(userInfo) ? 0 : userInfo.getLevel());
    }

    /**
     * With a remark name, it is shown as the name and the user's own name goes to the nickname
     * row; without one, the nickname row is hidden.
     */
    public static void showNameAndDesc(TextView usernameText, View nicknameLayout, TextView nicknameText, TextView headerTitle,
                                       String displayName, String remarkName, View descLayout, TextView descText, String description) {
        // Example: remarkName "Mom" and displayName "Anna" put "Mom" in the name and the header
        // title, and "Anna" in the shown nickname row. An empty remark puts "Anna" in both and
        // hides the row.
        String name = displayName;
        if (!Utils.isEmptyString(remarkName)) {
            name = remarkName;
            setVisible(nicknameLayout, true);
            TextViewUtils.setText(nicknameText, displayName);
        } else {
            setVisible(nicknameLayout, false);
        }
        TextViewUtils.setText(usernameText, name);
        TextViewUtils.setText(headerTitle, name);

        // Visibility follows the description alone; the text is written in both cases.
        setVisible(descLayout, !Utils.isEmptyString(description));
        TextViewUtils.setText(descText, description);
    }

    public static void showPhotoWallBg(ImageView photoWallBgView, String photoWallBg, Activity activity) {
        // An empty background URL leaves the view as it is rather than loading anything.
        if (!Utils.isNull(photoWallBgView) && !Utils.isEmptyString(photoWallBg)) {
            ExtendImageLoader.loadExtendImageForDevice(photoWallBgView, photoWallBg, activity);
        }
    }

    public static void showRegionFlag(String regionFlag, ImageView regionIcon) {
        if (Utils.isNull(regionIcon)) {
            return;
        }

        // An empty flag hides the icon with GONE, so it takes no space, instead of leaving an
        // earlier flag visible.
        if (Utils.isEmptyString(regionFlag)) {
            regionIcon.setVisibility(View.GONE);
        } else {
            regionIcon.setVisibility(View.VISIBLE);
            ExtendImageLoader.loadExtendImage(regionIcon, regionFlag);
        }
    }

    public static void showVerified(long uid, boolean isVerified, ImageView verifiedIcon) {
        if (Utils.isNull(verifiedIcon)) {
            return;
        }

        // Only verified users get the icon, drawn from a local drawable; for others it is removed
        // from the layout.
        if (isVerified) {
            verifiedIcon.setVisibility(View.VISIBLE);
            LocalImageLoader.setImageResource(verifiedIcon, R.drawable.profile_verified_tel);
        } else {
            verifiedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * An empty distance hides the location row.
     */
    public static void showDistance(long uid, View locationLayout, TextView distanceText, String distanceDesc) {
        if (Utils.isEmptyString(distanceDesc)) {
            setVisible(locationLayout, false);
        } else {
            setVisible(locationLayout, true);
            TextViewUtils.setText(distanceText, distanceDesc);
        }
    }

    /**
     * Shared visibility switch that ignores a missing view; hidden views use GONE, so they give up
     * their space in the layout.
     */
    private static void setVisible(View view, boolean visible) {
        if (!Utils.isNull(view)) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /******************************************************
     * details tab
     ******************************************************/

    public static void updateUserInfo(ProfileScrollViewVFragment fragment, UserInfo userInfo) {
        // Both a fragment and a user are needed; with either one missing, no row is touched.
        if (Utils.isNull(fragment) || Utils.isNull(userInfo)) {
            return;
        }

        fragment.setGendar(userInfo.getGendar());
        fragment.setProfileId(userInfo.getUserId());
        fragment.updateVipView(userInfo.getLevel());
        fragment.updateDescription(userInfo.getAboutme());
        fragment.updateAudioIntro(userInfo.getAudioIntroInfo());
        fragment.updateHometown(userInfo.getHometown());
        fragment.updateCurrentPlace(userInfo.getUserCurrentPlace());
        fragment.updateRelationShip(userInfo.getUserRelationShip());
        fragment.updateLivedPlace(userInfo.getLivedPlace());
        fragment.updateCreateTime(userInfo.getCreateTime());
        // These two calls take nothing from userInfo; onScrollViewResume and refreshScrollView
        // make the same calls on their own.
        fragment.updateMicoCoin();
        fragment.updateRelation();
    }

    /**
     * The groups have no row on the details tab.
     */
    public static void updateExtendInfo(ProfileScrollViewVFragment fragment, List<String> photoWall, List<UserSchool> schools,
                                        List<UserLabel> labels, List<String> languages, List<VerifyAccountType> verifyTypes,
                                        List<String> gifts, List<GroupProfileVO> groups) {
        // A missing fragment drops the whole update. The photo wall and verification lists reach
        // the fragment as empty lists when null, while schools, labels and languages are passed on
        // as given.
        if (Utils.isNull(fragment)) {
            return;
        }

        updatePhotoWall(fragment, photoWall);
        fragment.updateSchools(schools);
        fragment.updateLabels(labels);
        fragment.updateLanguages(languages);
        fragment.updateVerifyAccounts(Utils.isNull(verifyTypes) ? new ArrayList<VerifyAccountType>() : verifyTypes);
        // Only the number of gifts is passed, not the items: a null list counts as 0, and a list
        // of three gift ids gives 3.
        fragment.updateGift(0, Utils.isNull(gifts) ? 0 : gifts.size());
    }

    public static void refreshScrollView(ProfileScrollViewVFragment fragment) {
        if (!Utils.isNull(fragment)) {
            fragment.updateRelation();
        }
    }

    /**
     * Coins may have been bought while the screen was away.
     */
    public static void onScrollViewResume(ProfileScrollViewVFragment fragment) {
        if (!Utils.isNull(fragment)) {
            fragment.updateMicoCoin();
        }
    }

    public static void onProfileLoaded(ProfileScrollViewVFragment fragment) {
        if (!Utils.isNull(fragment)) {
            fragment.updateAd();
        }
    }

    /**
     * Without a fragment, this check and isPhoneVerified both answer false.
     */
    public static boolean isFacebookVerified(ProfileScrollViewVFragment fragment) {
        return !Utils.isNull(fragment) && fragment.isFacebookVerified();
    }

    public static boolean isPhoneVerified(ProfileScrollViewVFragment fragment) {
        return !Utils.isNull(fragment) && fragment.isPhoneVerified();
    }

    public static void updateAudioIntro(ProfileScrollViewVFragment fragment, AudioIntroInfo audioIntroInfo) {
        if (!Utils.isNull(fragment)) {
            fragment.updateAudioIntro(audioIntroInfo);
        }
    }

    public static void updateAboutMe(ProfileScrollViewVFragment fragment, String aboutMe) {
        if (!Utils.isNull(fragment)) {
            fragment.updateDescription(aboutMe);
        }
    }

    public static void updateLivedPlace(ProfileScrollViewVFragment fragment, String livedPlace) {
        if (!Utils.isNull(fragment)) {
            fragment.updateLivedPlace(livedPlace);
        }
    }

    public static void updateLanguages(ProfileScrollViewVFragment fragment, List<String> languages) {
        if (!Utils.isNull(fragment)) {
            fragment.updateLanguages(languages);
        }
    }

    public static void updateSchools(ProfileScrollViewVFragment fragment, List<UserSchool> schools) {
        if (!Utils.isNull(fragment)) {
            fragment.updateSchools(schools);
        }
    }

    public static void updateLabels(ProfileScrollViewVFragment fragment, List<UserLabel> labels) {
        if (!Utils.isNull(fragment)) {
            fragment.updateLabels(labels);
        }
    }

    public static void updateRelationShip(ProfileScrollViewVFragment fragment, UserRelationShip relationShip) {
        if (!Utils.isNull(fragment)) {
            fragment.updateRelationShip(relationShip);
        }
    }

    public static void updatePhotoWall(ProfileScrollViewVFragment fragment, List<String> photoWall) {
        if (!Utils.isNull(fragment)) {
            // A null photo wall becomes an empty list, so the fragment is always given a list.
            fragment.updatePhotos(Utils.isNull(photoWall) ? new ArrayList<String>() : photoWall);
        }
    }

    public static void updateHometown(ProfileScrollViewVFragment fragment, UserHomeTown homeTown) {
        if (!Utils.isNull(fragment)) {
            fragment.updateHometown(homeTown);
        }
    }

    public static void updateCurrentPlace(ProfileScrollViewVFragment fragment, UserCurrentPlace currentPlace) {
        if (!Utils.isNull(fragment)) {
            fragment.updateCurrentPlace(currentPlace);
        }
    }

    /******************************************************
     * moments tab
     ******************************************************/

    /**
     * Another user's profile opens on the moments tab when the profile came with moments.
     */
    public static boolean shouldShowMoments(long uid, List<FeedInfoVO> moments) {
        // The moments tab wins only for other users. The signed-in user's own uid (MeService.isMe)
        // gives false, and so does another user with a null or empty moments list.
        return !MeService.isMe(uid) && !Utils.isEmptyCollection(moments);
    }

    public static void addFeed(ProfileFeedFragment fragment, FeedInfoVO feedInfo) {
        if (!Utils.isNull(fragment)) {
            fragment.addNewFeed(feedInfo);
        }
    }

    /**
     * Called when the moment with this cid was deleted on its detail screen.
     */
    public static void updateFeedState(ProfileFeedFragment fragment, String cid) {
        // A null fragment or an empty cid does nothing, so no removal is tried for a blank id.
        if (!Utils.isNull(fragment) && !Utils.isEmptyString(cid)) {
            fragment.removeFeed(cid);
        }
    }

    public static void reloadFeeds(ProfileFeedFragment fragment) {
        if (!Utils.isNull(fragment)) {
            // Reloading goes through the fragment's own onRefresh handler.
            fragment.onRefresh();
        }
    }

    /**
     * Ends a load-more that was waiting on the follow asked for by the moments limit.
     */
    public static void resetFeeds(ProfileFeedFragment fragment) {
        if (!Utils.isNull(fragment)) {
            fragment.showLoadFailed();
        }
    }

    /******************************************************
     * texts
     ******************************************************/

    public static List<String> getLanguageNames(List<String> languages) {
        // A new list is returned in every case, empty for a null input, so callers can iterate
        // without a null check.
        List<String> names = new ArrayList<String>();
        if (Utils.isNull(languages)) {
            return names;
        }
        for (String language : languages) {
            if (!Utils.isEmptyString(language)) {
                // Each non-empty code becomes a Locale and is named by
                // LangPref.getDisplayLanguage. Empty codes are skipped, so ["fr", "", "de"] yields
                // two names.
                names.add(LangPref.getDisplayLanguage(new Locale(language)));
            }
        }
        return names;
    }

    public static String joinLanguages(List<String> names) {
        return join(names);
    }

    public static String getSchoolsText(List<UserSchool> schools) {
        List<String> names = new ArrayList<String>();
        if (!Utils.isNull(schools)) {
            for (UserSchool school : schools) {
                // Schools without a name are left out of the joined text.
                if (!Utils.isEmptyString(school.getName())) {
                    names.add(school.getName());
                }
            }
        }
        return join(names);
    }

    /**
     * Joins with ", " between items: ["English", "French"] gives "English, French", and a null or
     * empty list gives "". The separator is added only once text exists, so ["", "x"] gives "x".
     */
    private static String join(List<String> items) {
        StringBuilder text = new StringBuilder();
        if (!Utils.isNull(items)) {
            for (String item : items) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(item);
            }
        }
        return text.toString();
    }

    /**
     * Maps the four known values to their string resources; null or any other value gives an empty
     * string.
     */
    public static String getRelationShipText(UserRelationShip relationShip) {
        if (UserRelationShip.SINGLE == relationShip) {
            return ResourceUtils.getString(R.string.profile_relationship_single);
        } else if (UserRelationShip.IN_RELATIONSHIP == relationShip) {
            return ResourceUtils.getString(R.string.profile_relationship_in);
        } else if (UserRelationShip.MARRIED == relationShip) {
            return ResourceUtils.getString(R.string.profile_relationship_married);
        } else if (UserRelationShip.SECRET == relationShip) {
            return ResourceUtils.getString(R.string.profile_relationship_secret);
        }
        return "";
    }

    public static boolean isVerified(List<VerifyAccountType> verifyTypes, VerifyAccountType type) {
        // A null list counts as no verification, so the answer is false.
        return !Utils.isNull(verifyTypes) && verifyTypes.contains(type);
    }

    /******************************************************
     * Facebook verification
     ******************************************************/

    /**
     * Signs in to Facebook and binds the account; the answer arrives as a SocialBindHandler result
     * under pageTag.
     */
    public static void startFacebookVerify(Fragment fragment, final Activity activity, CallbackManager callbackManager, final Object pageTag) {
        // The login screen needs an activity to start from; without one, nothing starts.
        if (Utils.isNull(activity)) {
            return;
        }

        // Any current session is logged out first, so the sign-in starts with no session and binds
        // whichever account is chosen now.
        if (!Utils.isNull(AccessToken.getCurrentAccessToken())) {
            LoginManager.getInstance().logOut();
        }
        // Only read permissions are asked for: the public profile and the education history.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_education_history"));
        // The callback is registered on the caller's CallbackManager. Results reach it only when
        // the caller forwards its activity results to that manager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Success only starts the bind; bindFacebook reads the token again from
                // AccessToken.
                bindFacebook(activity, pageTag);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                // Login errors are shown as a toast with the SDK's message; a cancel does nothing.
                ToastUtil.showToast(activity, e.getMessage());
            }
        });
    }

    private static void bindFacebook(final Activity activity, final Object pageTag) {
        // Without a current token there is no account id to query, so no bind is sent.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (Utils.isNull(accessToken)) {
            return;
        }

        Bundle parameters = new Bundle();
        // Only the id field is asked for, from the path "/" plus the token's user id.
        parameters.putString("fields", "id");
        new GraphRequest(accessToken, "/" + accessToken.getUserId(), parameters, HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            // A Graph error shows its message as a toast; a success with no JSON
                            // body sends nothing.
                            if (Utils.isNull(response.getError())) {
                                JSONObject jsonObject = response.getJSONObject();
                                if (!Utils.isNull(jsonObject)) {
                                    // The id is bound as a social account of the Facebook login
                                    // type, and the result comes back under pageTag.
                                    RestClientAssistApi.bindSocial(pageTag, jsonObject.getString("id"),
                                            String.valueOf(LoginType.Facebook.value()));
                                }
                            } else {
                                ToastUtil.showToast(activity, response.getError().getErrorMessage());
                            }
                        } catch (Exception e) {
                            // A missing "id" field makes getString throw a JSONException, which is
                            // logged here instead of reaching the SDK.
                            Ln.e(e);
                        }
                    }
                }).executeAsync();
    }
}
