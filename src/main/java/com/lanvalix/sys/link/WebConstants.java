package com.lanvalix.sys.link;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.discovery.sayhi.util.SayHiService;
import com.lanvalix.discovery.ui.DiscoveryFeaturedUserActivity;
import com.lanvalix.discovery.ui.VisitorHistoryListUserActivity;
import com.lanvalix.emoji.ui.StickerCenterActivity;
import com.lanvalix.emoji.ui.StickerShowActivity;
import com.lanvalix.feed.ui.FeedCreateActivity;
import com.lanvalix.feed.utils.FeedUtils;
import com.lanvalix.message.midpage.MidFacebookInviteDirectActivity;
import com.lanvalix.message.midpage.MidpageAppJoinVipActivity;
import com.lanvalix.message.midpage.MidpageAppSendGiftActivity;
import com.lanvalix.message.midpage.MidpageFacebookInviteActivity;
import com.lanvalix.message.midpage.MidpageFeatureActivity;
import com.lanvalix.model.pref.user.RatePref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.FeedCard;
import com.lanvalix.model.vo.feed.FeedCardType;
import com.lanvalix.model.vo.user.VerifyAccountType;
import com.lanvalix.pay.utils.GiftUtils;
import com.lanvalix.roam.ui.UserRoamActivity;
import com.lanvalix.setting.ui.FeedbackActivity;
import com.lanvalix.setting.ui.SettingAboutActivity;
import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.log.umeng.UmengPayUtils;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.strategy.VipViewStrategy;
import com.lanvalix.user.profile.ui.ProfileBaseInfoEditActivity;
import com.lanvalix.user.profile.ui.ProfileLabelEditActivity;
import com.lanvalix.user.profile.ui.ProfilePhotoWallEditActivity;
import com.lanvalix.user.profile.ui.ProfileVerifedIntroActivity;
import com.lanvalix.user.ui.NewUserGridActivity;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.lanvalix.user.utils.ProfileViewUtils;

import java.util.List;

public class WebConstants {

    /**
     * Public and not final, but the *Url fields below copy its value when the class is
     * initialized, so a later assignment changes none of them. startMicoWeb never compares a url's
     * scheme or host with this value.
     */
    public static String scheme = "micoweb";
    private static String appPackage = "com.lanvalix";

    /**
     * Each path is compared in full with Uri.getPath(), which excludes the query, so
     * "/MOMENTS/ALL?x=1" selects momentsAllPath. Because the match is exact and not by prefix,
     * "/user/profile" and "/user/profile/me" reach different branches.
     */
    static String momentsAllPath = "/moments/all";
    static String momentsPostPath = "/moments/post";
    static String momentsMePath = "/moments/me";
    static String momentsUserPath = "/moments/user";
    static String userFeaturePath = "/user/feature";
    static String userFreshPath = "/user/fresh";
    static String userProfilePath = "/user/profile";
    static String userProfileMePath = "/user/profile/me";
    static String roamGlobalPath = "/roam/global";
    static String vipPath = "/vip";
    static String vipCenterPath = "/vip/center";
    static String vipGivePath = "/vip/give";
    static String vipPayPath = "/vip/pay";
    static String vipPayMePath = "/vip/pay/me";
    static String stickerCenterPath = "/sticker/center";
    static String stickerShowPath = "/sticker/show";
    static String settingFeedbackPath = "/setting/feedback";
    static String settingAboutPath = "/setting/about";
    static String ratePath = "/rate";
    static String visitorPath = "/user/visitor";
    static String userBasicEditPath = "/user/basic/edit";
    static String userPhotowallEditPath = "/user/photowall/edit";
    static String userVerifyEditPath = "/user/verify/edit";
    static String userTagEditPath = "/user/tag/edit";
    static String momentsPostCardPath = "/moments/post/card";
    static String midFeatureUserPath = "/mid/feature/user";
    public static String midJoinVipPath = "/mid/joinVip";
    static String midSendGiftPath = "/mid/sendGift";
    static String midFacebookInvitePath = "/mid/facebookInvite";
    static String giftCenterPath = "/gift/center";
    static String micoCoinPath = "/mico/coin";
    static String giftMePath = "/gift/me";
    static String disSayhiPlazaPath = "/dis/sayhiplaza";
    static String midFacebookInviteDirectPath = "/mid/facebookInviteDirect";


    public static final String momentsPostUrl = scheme + "://" + appPackage + momentsPostPath;
    public static final String rateUrl = scheme + "://" + appPackage + ratePath;
    public static final String vipPayUrl = scheme + "://" + appPackage + vipPayPath;
    public static final String visitorUrl = scheme + "://" + appPackage + visitorPath;
    public static final String userProfileMeUrl = scheme + "://" + appPackage + userProfileMePath;
    public static final String settingFeedbackUrl = scheme + "://" + appPackage + settingFeedbackPath;

    /**
     * Reports only when source is exactly "MomentPubTop", case-sensitive; null, empty or any other
     * source is ignored.
     */
    public static void logMomentPublish(String source){
        if (!Utils.isEmptyString(source)){
            if ("MomentPubTop".equals(source)){
                UmengCommon.reportEventResult("POST_MOMENT", source);
            }
        }
    }

    /**
     * Opens the screen that url names, using context both to build each Intent and to start it;
     * the parameter is an Activity even though it is called context.
     */
    public static void startMicoWeb(Activity context, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // The log line holds the full query, so uids and card fields appear in debug output.
        Ln.d("startMicoWeb path:" + path + ",query:" + uri.getQuery());

        if (Utils.isEmptyString(path)) {
            return;
        }

        if (momentsAllPath.equalsIgnoreCase(path)) {
            FeedUtils.startMoments(context);
        } else if (momentsPostPath.equalsIgnoreCase(path)) {
            FeedUtils.startFeedCreate(context, "CREATE_FEED_ENTER");
        } else if (momentsMePath.equalsIgnoreCase(path)) {
            // Uses the signed-in user's uid from MeService, so this link takes no query
            // parameters.
            ProfileUserUtils.openUserMoments(context, MeService.getMeUid());
        } else if (momentsUserPath.equalsIgnoreCase(path)) {
            // A missing, empty or non-numeric uid does nothing. The same applies to the profile and
            // gift center branches. In the VIP pay branch a non-numeric uid makes Long.valueOf
            // throw, and this method does not catch it.
            String uid = uri.getQueryParameter("uid");
            if (!Utils.isEmptyString(uid)) {
                try {
                    ProfileUserUtils.openUserMoments(context, Long.valueOf(uid));
                } catch (NumberFormatException e) {
                    Ln.d("startMicoWeb invalid uid:" + uid);
                }
            }
        } else if (userFeaturePath.equalsIgnoreCase(path)) {
            // The boolean extra "fromPage" is set to true here and in the new-user grid branch;
            // what the activities do with it is decided there.
            Intent dis = new Intent(context, DiscoveryFeaturedUserActivity.class);
            dis.putExtra("fromPage", true);
            context.startActivity(dis);
        } else if (userProfilePath.equalsIgnoreCase(path)) {
            String uid = uri.getQueryParameter("uid");
            if (!Utils.isEmptyString(uid)) {
                try {
                    ProfileUserUtils.showProfileByUid(context, Long.valueOf(uid));
                } catch (NumberFormatException e) {
                    Ln.d("startMicoWeb invalid uid:" + uid);
                }
            }
        } else if (userProfileMePath.equalsIgnoreCase(path)) {
            ProfileUserUtils.showProfileByUid(context, MeService.getMeUid());
        } else if (userFreshPath.equalsIgnoreCase(path)) {
            Intent stranger = new Intent(context, NewUserGridActivity.class);
            stranger.putExtra("fromPage", true);
            context.startActivity(stranger);
        } else if (disSayhiPlazaPath.equalsIgnoreCase(path)) {
            SayHiService.startSayHiEntry(context);
        } else if (roamGlobalPath.equalsIgnoreCase(path)) {
            context.startActivity(new Intent(context, UserRoamActivity.class));
        } else if (vipCenterPath.equalsIgnoreCase(path)) {
            // All VIP branches act only when PackUtils.isNotMicoAr() is true; otherwise the link
            // is dropped silently, with no toast.
            if (PackUtils.isNotMicoAr()) {
                VipViewStrategy.openVipPayPage(context);
            }
        } else if (vipGivePath.equalsIgnoreCase(path)) {
            if (PackUtils.isNotMicoAr()) {
                VipViewStrategy.openVipGiveUser(context);
            }
        } else if (vipPayPath.equalsIgnoreCase(path)) {
            if (PackUtils.isNotMicoAr()) {
                String uid = uri.getQueryParameter("uid");
                if (!Utils.isEmptyString(uid)) {
                    // Traced: "/vip/pay?uid=123" parses 123, reports the pay-source event, then
                    // opens the pay page for user 123. The event is reported only after parsing
                    // succeeds.
                    long uidLong = Long.valueOf(uid);
                    UmengPayUtils.reportEventResult("PAY_GIVE_SOURCE", "PAY_GIVE_SOURCE_LINK");
                    VipViewStrategy.openVipPayForUser(context, uidLong);
                }
            }
        } else if (vipPayMePath.equalsIgnoreCase(path) || vipPath.equalsIgnoreCase(path)) {
            if (PackUtils.isNotMicoAr()) {
                VipViewStrategy.openVipPayPage(context);
            }
        } else if (stickerCenterPath.equalsIgnoreCase(path)) {
            context.startActivity(new Intent(context, StickerCenterActivity.class));
        } else if (stickerShowPath.equalsIgnoreCase(path)) {
            // The sticker id is passed on as the raw string and is not parsed here; a missing or
            // empty id does nothing.
            String id = uri.getQueryParameter("id");
            if (!Utils.isEmptyString(id)) {
                Intent intent = new Intent(context, StickerShowActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        } else if (settingFeedbackPath.equalsIgnoreCase(path)) {
            context.startActivity(new Intent(context, FeedbackActivity.class));
        } else if (settingAboutPath.equalsIgnoreCase(path)) {
            context.startActivity(new Intent(context, SettingAboutActivity.class));
        } else if (ratePath.equalsIgnoreCase(path)) {
            // The rate-us preference is saved before the store rating is opened. The "/mico/rate"
            // path just below has no field of its own and shows an in-app rating dialog instead.
            RatePref.saveRateUs();
            LinkConstants.openAppRate();
        } else if ("/mico/rate".equalsIgnoreCase(path)) {
            DialogExtendUtils.showRateAppDialog(context);
        } else if (userBasicEditPath.equalsIgnoreCase(path)) {
            context.startActivity(new Intent(context, ProfileBaseInfoEditActivity.class));
        } else if (userPhotowallEditPath.equalsIgnoreCase(path)) {
            context.startActivity(new Intent(context, ProfilePhotoWallEditActivity.class));
        } else if (userVerifyEditPath.equalsIgnoreCase(path)) {
            Intent profileVerifedIntroActivity = new Intent(context, ProfileVerifedIntroActivity.class);
            // The intro screen gets the user's uid plus two flags that say whether the stored
            // verify types include FACEBOOK and MOBILE.
            profileVerifedIntroActivity.putExtra("uid", MeService.getMeUid());
            List<VerifyAccountType> tList = MeExtendService.getVerifyAccountTypes();
            profileVerifedIntroActivity.putExtra("isFacebookVerifieded", ProfileViewUtils.isVerified(tList, VerifyAccountType.FACEBOOK));
            profileVerifedIntroActivity.putExtra("isPhoneVerifieded", ProfileViewUtils.isVerified(tList, VerifyAccountType.MOBILE));
            context.startActivity(profileVerifedIntroActivity);
        } else if (userTagEditPath.equalsIgnoreCase(path)) {
            context.startActivity(new Intent(context, ProfileLabelEditActivity.class));
        } else if (visitorPath.equalsIgnoreCase(path)) {
            context.startActivity(new Intent(context, VisitorHistoryListUserActivity.class));
        } else if (midFeatureUserPath.equalsIgnoreCase(path)) {
            context.startActivity(new Intent(context, MidpageFeatureActivity.class));
        } else if (midJoinVipPath.equalsIgnoreCase(path)) {
            context.startActivity(new Intent(context, MidpageAppJoinVipActivity.class));
        } else if (midSendGiftPath.equalsIgnoreCase(path)) {
            context.startActivity(new Intent(context, MidpageAppSendGiftActivity.class));
        } else if (midFacebookInvitePath.equalsIgnoreCase(path)) {
            context.startActivity(new Intent(context, MidpageFacebookInviteActivity.class));
        } else if (giftCenterPath.equalsIgnoreCase(path)) {
            String uid = uri.getQueryParameter("uid");
            if (!Utils.isEmptyString(uid)) {
                try {
                    GiftUtils.startSendGift(context, Long.valueOf(uid), "giftLink");
                } catch (NumberFormatException e) {
                    Ln.d("startMicoWeb invalid uid:" + uid);
                }
            }
        } else if (micoCoinPath.equalsIgnoreCase(path)) {
            // The strings "giftLink" and "payCoinLink" are passed to GiftUtils as the source of
            // the gift and recharge flows.
            GiftUtils.startRecharge(context, "payCoinLink");
        } else if (giftMePath.equalsIgnoreCase(path)) {
            GiftUtils.startMyGifts(context);
        } else if (momentsPostCardPath.equalsIgnoreCase(path)) {
            String title = uri.getQueryParameter("title");
            String img = uri.getQueryParameter("img");
            String cardUrl = uri.getQueryParameter("link");
            // A card needs non-empty title, img and link; otherwise nothing opens. linkId is
            // optional and becomes "" when missing. Traced: "?title=T&img=I&link=L" builds a
            // FEED_CARD_T1 card from I, T, L and "", passed as the "extend" extra.
            if (!Utils.isEmptyString(title) && !Utils.isEmptyString(img) && !Utils.isEmptyString(cardUrl)) {
                String linkId = uri.getQueryParameter("linkId");
                linkId = Utils.isEmptyString(linkId)?"":linkId;
                String extend = FeedCard.buildFeedCard(FeedCardType.FEED_CARD_T1, img, title, cardUrl, linkId);
                Intent intent = new Intent(context, FeedCreateActivity.class);
                intent.putExtra("extend", extend);
                context.startActivity(intent);
            }
        } else if (midFacebookInviteDirectPath.equalsIgnoreCase(path)) {
            context.startActivity(new Intent(context, MidFacebookInviteDirectActivity.class));
        } else {
            // Any other non-empty path shows the chatting_version_updated string as a toast.
            ToastUtil.showToast(context, R.string.chatting_version_updated);
        }
    }

}
