/*
 * Shows the current user's own page: name, level-based VIP icon, id, avatar, a profile-status
 * banner, a Facebook-bound mark, unread badges and rows that open related screens. onCreate
 * registers a notice receiver whose handler calls back onLatestNotice. onCreateView binds the
 * views and asks the server for social-bind data, and onResume redraws everything from cached
 * user, bind and notice data. The server's bind reply arrives later in onSocialBind, which
 * replaces the bindInfos list that refreshFacebookIcon reads. onDestroy releases images and views
 * and unregisters the receiver.
 */
package com.lanvalix.main.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseFragment;
import com.lanvalix.common.image.RoundedImageView;
import com.lanvalix.common.util.Utils;
import com.lanvalix.discovery.ui.LatestNoticeListener;
import com.lanvalix.discovery.ui.LatestNoticeMsgHandler;
import com.lanvalix.discovery.ui.LatestNoticeReceiver;
import com.lanvalix.discovery.ui.VisitorHistoryListUserActivity;
import com.lanvalix.emoji.ui.StickerCenterActivity;
import com.lanvalix.feed.ui.CommentMeActivity;
import com.lanvalix.feed.ui.LikeMeActivity;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.EmojiPicLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.login.ui.LoginType;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.BindInfo;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.handler.SocialBindShowHandler;
import com.lanvalix.pay.utils.GiftUtils;
import com.lanvalix.qrcode.ui.QrcodeShowActivity;
import com.lanvalix.relation.ui.RelationActivity;
import com.lanvalix.setting.ui.ActivityUtil;
import com.lanvalix.setting.ui.BindUtil;
import com.lanvalix.setting.ui.FeedbackActivity;
import com.lanvalix.setting.ui.LanguageUtil;
import com.lanvalix.setting.ui.SettingActivity;
import com.lanvalix.setting.ui.SettingBindActivity;
import com.lanvalix.share.ShareUtils;
import com.lanvalix.subscribe.SubListActivity;
import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.link.UrlLinkUtils;
import com.lanvalix.sys.link.WebConstants;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.strategy.VipViewStrategy;
import com.lanvalix.sys.utils.RateUsUtils;
import com.lanvalix.user.utils.ProfilePrefectUtils;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.TextViewUtils;

public class MeFragment extends BaseFragment implements LatestNoticeListener{

    RoundedImageView avatar;
    TextView displayName;
    ImageView vipIcon;
    TextView userIdText;
    ImageView visitTips;
    ImageView facebookIcon;
    View userVip;
    RelativeLayout profilePerfectTip;
    TextView profilePerfectTipText;
    ImageView profilePerfectTipIcon;
    View contactTips;
    RoundedImageView emojiTipsImage;
    ImageView emojiTipsImageShow;
    TextView emojiNewTips;
    ImageView likeMyFeedTips;
    ImageView commentMyFeedTips;
    ImageView contactBadge;
    ScrollView scrollView;

    View mcoin;
    View mcoinLine;

    /**
     * Created and registered in onCreate and unregistered in onDestroy, whose null check covers
     * the case where onCreate never assigned it.
     */
    private LatestNoticeReceiver noticeReceiver;
    /**
     * Bind records of linked accounts. onResume fills it from the locally saved list, onSocialBind
     * replaces it with server results, and refreshFacebookIcon reads it.
     */
    private List<BindInfo> bindInfos = new ArrayList<>();

    /**
     * Outcome of the last refreshFacebookIcon pass; each pass resets it to false before scanning.
     */
    boolean facebookBound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler gets this fragment as its LatestNoticeListener, so notices caught by the
        // receiver end up in onLatestNotice and redraw the badges.
        LatestNoticeMsgHandler noticeMsgHandler = new LatestNoticeMsgHandler(this);
        noticeReceiver = new LatestNoticeReceiver(getActivity(),noticeMsgHandler);
        noticeReceiver.register(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // The injected fields are null until this call, and everything below, as well as onResume,
        // depends on it having run.
        ButterKnife.inject(this, view);

        headerTitle.setText(R.string.string_me);
        // The request carries only this fragment's page id. The reply comes back asynchronously to
        // onSocialBind, which uses the same id to ignore replies meant for other pages.
        RestClientAssistApi.showSocialBind(getPageId());

        headerBtnIconLayout.setVisibility(View.VISIBLE);
        // The shared header button becomes a settings entry here; the injector wires its click to
        // openSetting.
        headerBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.setting_icon));
        // Hidden at creation and set again by refreshTips on each resume from the new-version
        // flag.
        contactBadge.setVisibility(View.GONE);

        // When PackUtils.isMicoPro() is true, the coin row and its separator are hidden together.
        if(PackUtils.isMicoPro()) {
            mcoin.setVisibility(View.GONE);
            mcoinLine.setVisibility(View.GONE);
        } else {
            mcoin.setVisibility(View.VISIBLE);
            mcoinLine.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(PackUtils.isNotMicoAr()) {
            userVip.setVisibility(View.VISIBLE);
        } else {
            userVip.setVisibility(View.GONE);
        }

        // Build.VERSION.SDK is the API level as a string, and over-scroll modes exist from API 9
        // (GINGERBREAD) on. The null check covers a layout without the optional scroll view.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD && !Utils.isNull(scrollView)) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        UserInfo userInfo = MeService.getThisUser();
        // Without a cached user, the name, id, banner and avatar keep what they showed before. The
        // bind and notice refreshes below still run.
        if (!Utils.isNull(userInfo)) {
            ProfileUserUtils.setUserName(userInfo.getLevel(), userInfo.getDisplayName(), displayName, R.color.common_text_dark);
            ProfileUserUtils.setVipIcon(vipIcon,userInfo.getLevel());

            // A zero id counts as unknown, and the id line keeps its previous text.
            if (!Utils.isZeroLong(MeExtendService.getMeId())) {
                userIdText.setText(String.format(ResourceUtils.getString(R.string.me_id), MeExtendService.getMeId()));
            }

            int userStatus = MeExtendService.getStatus();
            // A ban takes precedence over the unfinished-profile prompt. The banner shows the ban
            // text in ban colours with its icon, and editProfile sends taps to feedback instead of
            // the profile editor.
            if(UserStatus.isBan(userStatus)) {
                profilePerfectTip.setVisibility(View.VISIBLE);
                TextViewUtils.setText(profilePerfectTipText, ResourceUtils.getString(R.string.profile_ban_tip_me));
                profilePerfectTip.setBackgroundColor(getResources().getColor(R.color.profile_ban_tip_bg));
                profilePerfectTipText.setTextColor(getResources().getColor(R.color.profile_ban_tip_text));
                profilePerfectTipIcon.setVisibility(View.VISIBLE);
            } else {
                String profilePerfectTipString = ProfilePrefectUtils.getProfileUnfinishedTip();
                // A non-empty string, describing what the profile still lacks, is inserted into
                // the profile_not_enough_new format. An empty one hides the banner.
                if (!Utils.isEmptyString(profilePerfectTipString)) {
                    profilePerfectTip.setBackgroundColor(getResources().getColor(R.color.profile_prefect_tip_bg));
                    profilePerfectTipText.setTextColor(getResources().getColor(R.color.profile_prefect_tip_text));
                    profilePerfectTipIcon.setVisibility(View.GONE);
                    TextViewUtils.setText(profilePerfectTipText, String.format(ResourceUtils.getString(R.string.profile_not_enough_new), profilePerfectTipString));
                    profilePerfectTip.setVisibility(View.VISIBLE);
                } else {
                    profilePerfectTip.setVisibility(View.GONE);
                }
            }

            // The avatar is loaded with the same status value that chose the banner above.
            AvatarLoader.loadAvatarForStatus(userInfo.getAvatar(), userInfo.getGendar(), userStatus, ImageSourceType.AVATAR_MID, avatar);
        }
        // Reads the locally saved bind list so the Facebook mark is drawn before the server's
        // reply to onCreateView's request arrives.
        bindInfos = BindUtil.getBindList(getActivity());
        refreshFacebookIcon();
        refreshTips();
    }

    public void refreshFacebookIcon(){
        // Example: given entries {own uid, Facebook, empty oid} and {own uid, Facebook, oid set},
        // only the second counts, so facebookBound becomes true. Null entries, other uids and
        // other login types never set it.
        facebookBound = false;
        for(BindInfo item : bindInfos) {
            if(!Utils.isNull(item) && item.getUid()==MeService.getMeUid()) {
                if(item.getType()== LoginType.Facebook.value() &&
                        !Utils.isEmptyString(item.getOid())) {
                    facebookBound = true;
                }
            }
        }
        if(facebookBound) {
            facebookIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE instead of GONE keeps the icon's space, so the surrounding layout does not
            // move.
            facebookIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void showProfile() {
        ProfileUserUtils.showProfileByUid(getActivity(), MeService.getMeUid());
    }

    public void openProfileQrcode() {
        startActivity(new Intent(getActivity(), QrcodeShowActivity.class));
    }

    public void openRelation(){
        startActivity(new Intent(getActivity(), RelationActivity.class));
    }

    public void openVisitorHistory(){
        startActivity(new Intent(getActivity(), VisitorHistoryListUserActivity.class));
    }

    public void openAccountBind(){
        startActivity(new Intent(getActivity(), SettingBindActivity.class));
    }

    public void shareApp(){
        // Shares the share_app text, then tells RateUsUtils that a share happened.
        ShareUtils.shareContent(getActivity(),ResourceUtils.getString(R.string.share_app),"0",0);
        RateUsUtils.rateOnShare();
    }

    public void openStickerCenter(){
        startActivity(new Intent(getActivity(), StickerCenterActivity.class));
    }

    @Subscribe
    public void onSocialBind(SocialBindShowHandler.Result result) {
        // Results whose data does not match this page id are ignored, so replies to other screens'
        // requests leave this one unchanged.
        if(result.matchesData(getPageId())) {
            if (result.success) {
                // bindInfos is replaced before the emptiness check. An empty successful result
                // therefore still replaces the in-memory list, but nothing is saved and the icon
                // keeps its state until the next onResume reloads the saved list.
                bindInfos = result.bindInfos;
                if (!Utils.isEmptyCollection(bindInfos)) {
                    BindUtil.saveBindList(getActivity(), result.bindInfos);
                    refreshFacebookIcon();
                }
            }
        }
    }

    public void openSetting(){
        startActivity(new Intent(getActivity(),SettingActivity.class));
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException.
        ActivityUtil.setEnterAnim((MainActivity)getActivity());
    }

    public void openGift(){
        GiftUtils.startRecharge(getActivity(), "me");
    }

    public void openSubscribe(){
        startActivity(new Intent(getActivity(),SubListActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Image views are cleared through LocalImageLoader before their references are dropped,
        // while text and layout views are only nulled.
        LocalImageLoader.clearImage(avatar);
        avatar = null;
        LocalImageLoader.clearImage(facebookIcon);
        facebookIcon = null;
        LocalImageLoader.clearImage(profilePerfectTipIcon);
        profilePerfectTipIcon = null;
        profilePerfectTip = null;

        displayName = null;
        userIdText = null;

        LocalImageLoader.clearImage(likeMyFeedTips);
        likeMyFeedTips = null;
        LocalImageLoader.clearImage(commentMyFeedTips);
        commentMyFeedTips = null;
        bindInfos.clear();
        scrollView = null;

        // Unregisters with the activity used for registration in onCreate, so the receiver no
        // longer drives onLatestNotice afterwards.
        if(noticeReceiver!=null)
            noticeReceiver.unregister(getActivity());
    }

    public void editProfile() {
        int userStatus = MeExtendService.getStatus();
        // Uses the same ban check as the banner in onResume, read again at tap time, so the tap
        // matches the current status.
        if(UserStatus.isBan(userStatus)) {
            startActivity(new Intent(getActivity(),FeedbackActivity.class));
        } else {
            ProfileUserUtils.toProfileEdit(getActivity());
        }
    }

    private void refreshTips(){
        // contactBadge signals that a newer app version exists, not a contact event.
        if(DeviceInfoPref.isHasNewVersion()) {
            contactBadge.setVisibility(View.VISIBLE);
        } else {
            contactBadge.setVisibility(View.GONE);
        }

        // The follower and visitor badges use INVISIBLE and keep their space, while the like and
        // comment badges below collapse with GONE through updateTipVisibility.
        if(NoticePref.hasLatestNotice("TAG_FOLLOWER_LATEST")) {
            contactTips.setVisibility(View.VISIBLE);
        } else {
            contactTips.setVisibility(View.INVISIBLE);
        }
        if(NoticePref.hasLatestNotice("TAG_VISIT_LATEST")) {
            visitTips.setVisibility(View.VISIBLE);
        } else {
            visitTips.setVisibility(View.INVISIBLE);
        }

        updateTipVisibility("TAG_LIKE_LATEST",likeMyFeedTips);
        updateTipVisibility("TAG_COMMENT_LATEST",commentMyFeedTips);

        refreshEmojiTip();
    }

    /**
     * Shows view only while NoticePref holds a latest notice for tag, otherwise collapses it with
     * GONE.
     */
    private void updateTipVisibility(String tag,ImageView view){
        if(NoticePref.hasLatestNotice(tag)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLatestNotice() {
        refreshTips();
    }

    /**
     * 刷新贴纸的提示
     */
    private void refreshEmojiTip(){
        // All three sticker indicators are hidden first so that exactly one state results:
        // nothing, image with overlay, or text badge. Example: with TAG_EMOJI set and a stored
        // image URL, the image pair shows and the picture loads. With TAG_EMOJI set and an empty
        // URL, only emojiNewTips shows.
        emojiNewTips.setVisibility(View.GONE);
        emojiTipsImage.setVisibility(View.GONE);
        emojiTipsImageShow.setVisibility(View.GONE);
        if(NoticePref.hasLatestNotice("TAG_EMOJI")){
            String imgUrl = NoticePref.getLatestImage("STICKER_LASTEST_IMG");
            if(!Utils.isEmptyString(imgUrl)){
                emojiTipsImage.setVisibility(View.VISIBLE);
                emojiTipsImageShow.setVisibility(View.VISIBLE);
                EmojiPicLoader.loadEmojiPic(imgUrl,emojiTipsImage);
            }else{
                emojiNewTips.setVisibility(View.VISIBLE);
            }
        }
    }

    public void openVip() {
        VipViewStrategy.openVipPayPage(getActivity());
    }

    public void openLikeMe() {
        startActivity(new Intent(getActivity(), LikeMeActivity.class));
    }

    public void openCommentMe() {
        startActivity(new Intent(getActivity(), CommentMeActivity.class));
    }

    public void openFeedback() {
        // Opens the configured feedback URL with an empty third argument, while openHelpCenter
        // below takes its URL from LanguageUtil.
        UrlLinkUtils.openUrl(getActivity(), WebConstants.settingFeedbackUrl, "");
    }

    public void openHelpCenter() {
        UrlLinkUtils.openUrl(getActivity(), LanguageUtil.getHelpCenterUrl(), "");
    }
}
