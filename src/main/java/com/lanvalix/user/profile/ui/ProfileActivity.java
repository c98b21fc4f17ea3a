/*
 * Shows one user's profile, selected by the uid extra, with a sticky header, a two-tab pager of
 * profile details and feed, and a bottom bar for follow and chat. onCreate fills the shared fields
 * from intent extras and cached user data, binds them into a loading overlay copy of the header,
 * and sends profile, location and relation requests tagged with the page id. Otto @Subscribe
 * handlers act only on results whose page id matches, update the same fields and redraw the real
 * header. onActivityResult maps request codes for follow, block, unfollow, unblock, share, report
 * and VIP purchase to the matching network call or share action. The viewer's own profile takes
 * separate branches for editing and for ban display.
 */
package com.lanvalix.user.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.MapDistance;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.dialog.DialogMultiUtils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.dialog.extend.AlertDialogEditUserEmotionActivity;
import com.lanvalix.feed.utils.FeedCreateEvent;
import com.lanvalix.feed.utils.FeedUtils;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.ui.ImagePagerActivity;
import com.lanvalix.image.utils.ImagePagerData;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.main.ui.LoadActivity;
import com.lanvalix.message.chat.ui.ChattingActivity;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.user.TipPointPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.relation.RelationOp;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserRelationShip;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.RestClientUserInfoApi;
import com.lanvalix.net.handler.FeedCreateHandler;
import com.lanvalix.net.handler.LocationLocateGetHandler;
import com.lanvalix.net.handler.RelationHandler;
import com.lanvalix.net.handler.RelationModifyHandler;
import com.lanvalix.net.handler.ReportUserHandler;
import com.lanvalix.net.handler.UsersProfileHandler;
import com.lanvalix.net.handler.UsersUpdateHandler;
import com.lanvalix.share.ShareToFacebook;
import com.lanvalix.share.ShareUtils;
import com.lanvalix.sys.link.ShareSocialUtils;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.log.umeng.UmengRelationUtils;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.model.user.ProfileUser;
import com.lanvalix.sys.store.SpannableStringCache;
import com.lanvalix.sys.strategy.UserAuthStrategy;
import com.lanvalix.sys.strategy.VipViewStrategy;
import com.lanvalix.sys.utils.DataUtils;
import com.lanvalix.sys.utils.LocationHelper;
import com.lanvalix.sys.utils.RateUsUtils;
import com.lanvalix.user.utils.ClickRefreshEvent;
import com.lanvalix.user.utils.ProfilePrefectUtils;
import com.lanvalix.user.utils.ProfileUpdateEvent;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.lanvalix.user.utils.ProfileViewUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.TextViewUtils;
import widget.ui.view.CommonPopup;
import widget.ui.view.CommonPopupItem;

/**
 * The profile fields below are the single state that both header copies are drawn from, so any
 * handler that changes one must rebind before the screen shows it.
 */
public class ProfileActivity extends BaseActivity {

    /**
     * The profile owner's id from the intent; zero makes onCreate finish at once. Every request
     * and every MeService.isMe check is keyed on it.
     */
    private long uid;
    private String avatar;
    private String displayName;
    /**
     * Set from UserService on every applyUserInfo and on a remark update, never from the intent;
     * showNameAndDesc receives it next to displayName.
     */
    private String remarkName;
    private String description;
    /**
     * Zero means unknown, in which case applyUserInfo copies the cached birthday even without a
     * forced refresh.
     */
    private long birthday;
    private Gendar gendar;
    /**
     * VIP level passed to setVipIcon; applyUserInfo overwrites it on every call.
     */
    private int level;
    /**
     * Defaults to 1 when the extra is absent; UserStatus.isBan on this value decides the ban
     * display and whether avatar taps do anything.
     */
    private int status;

    /**
     * Asset name used until applyUserInfo replaces it with the user's own background.
     */
    private String photoWallBg = "mico_profile_default_bg.png";
    private String age;
    private String regionFlag;
    private boolean isVerified;
    /**
     * Built by onLocationLocateGetResult; null until a matching location result arrives.
     */
    private String distanceDesc;
    /**
     * Last located position of the profile owner, also passed along when sharing the user's info.
     */
    private LocationVO location;
    /**
     * Built by initPopupMenu on each header update for another user's profile; before that the
     * header button stays hidden.
     */
    private CommonPopup actionPopup;

    private CommonPopupItem remarkItem;
    private CommonPopupItem blockItem;
    private CommonPopupItem reportItem;
    private CommonPopupItem shareItem;

    private CustomProgressDialog progressDialog;
    /**
     * Created in initViewPager and handed to the profile share; onActivityResult forwards every
     * result to it so share outcomes reach facebookCallback.
     */
    private CallbackManager callbackManager ;
    /**
     * Set only on the viewer's own, non-banned profile; the first INIT_ME_INFO event clears it, so
     * that reload runs once.
     */
    private boolean needInitMeInfo = false;

    /**
     * True when the caller asked for the feed tab; otherwise the profile result may set it from
     * the returned moments.
     */
    private boolean openMomentTab;

    private String[] tabTitles;
    /**
     * Index-matched to tabTitles: 0 is the details fragment, 1 the feed fragment.
     */
    private Fragment[] tabFragments;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * One listener per tab, in the same index order as tabTitles.
     */
    private View.OnClickListener[] tabClickListeners = new View.OnClickListener[2];
    private ProfileScrollViewVFragment scrollFragment;
    private ProfileFeedFragment feedFragment;

    protected StickyNavLayout stickyNavLayout;
    protected View stickyTopView;
    protected SimpleViewPagerIndicator indicator;
    protected ViewPager viewPager;
    protected FrameLayout headerLayout;
    protected View headerBottom;
    protected TextView headerTitle;
    protected RelativeLayout headerRightBtnLayout;
    protected ImageView headerRightBtnIcon;
    /**
     * Remark-name marker in the header; updateHeaderButtons hides it first and shows it only in
     * one case.
     */
    View headerNotifyView;
    //顶部 加载区域 视图
    ImageView photoWallBgLoadView;

    ImageView avatarLoadView;
    ImageView avatarVipLoadView;
    TextView usernameLoadText;
    View nicknameLoadLayout;
    TextView nicknameLoadText;
    ImageView vipLoadIcon;
    ImageView verifiedLoadIcon;

    View genderAgeLoadLayout;
    ImageView genderLoadIcon;
    TextView ageLoadText;

    ImageView regionLoadIcon;

    View locationLoadLayout;
    TextView distanceLoadText;

    View descLoadLayout;
    TextView descLoadText;

    View topLayerView;

    View loadingView;

    //禁止提示
    View banLayout;
    ImageView banIcon;

    ImageView photoWallBgView;
    ImageView avatarView;
    ImageView avatarVipView;
    View nicknameLayout;
    TextView nicknameText;
    TextView usernameText;
    ImageView vipIcon;
    ImageView verifiedIcon;

    View genderAgeLayout;
    ImageView genderIcon;
    TextView ageText;

    ImageView regionIcon;

    View locationLayout;
    TextView distanceText;

    View descLayout;
    TextView descText;

    TextView basicInfoEditText;

    //黑名单提示
    View unblockTipLayout;

    View bottomLayout;
    TextView followButton;

    View feedCreateLayout;
    TextView banText;

    TextView prefectDescText;

    // 添加Moment
    public void onFeedCreateClick() {
        // Posting is limited to the viewer's own profile; on anyone else's the tap does nothing.
        if (MeService.isMe(uid)) {
            UmengCommon.reportEventResult("POST_MOMENT", "my_moment");
            FeedUtils.startFeedCreate(this, "CREATE_FEED_ENTER");
        }
    }

    /**
     * Opens chat only when a user record exists, either cached in UserService or built by
     * ProfileUserUtils.createUser from the intent fields; when both give null the tap is ignored.
     */
    public void btn_sendMessage() {
        // 用户信息不存在
        if (Utils.isNull(UserService.getUser(uid))
                && Utils.isNull(ProfileUserUtils.createUser(uid, avatar, displayName, description, gendar))) {
            return;
        }

        openChat();
    }

    /**
     * Any Throwable from showing the popup, including actionPopup still being null before the
     * header was set up, is logged instead of crashing the activity.
     */
    public void onHeaderRightBtnOnClick() {
        try {
            actionPopup.show(headerRightBtnLayout);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * 显示头像原图
     */
    public void onUserAvatarShow() {
        // A banned profile or a missing avatar path never opens the image view.
        if (UserStatus.isBan(status) || Utils.isNull(avatar)) {
            return;
        }

        List<String> avatars = new ArrayList<String>();
        avatars.add(avatar);

        // The pager reads its image list from ImagePagerData, so the list is set before the
        // activity starts; here it holds the single avatar, also given as the image to show first.
        ImagePagerData.setImages(avatars,avatar, ImageSourceType.AVATAR_MID);
        Intent intent = new Intent(ProfileActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_from", 2);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    /**
     * 编辑修改头像
     */
    public void onUserAvatarClick() {
        // Banned profiles ignore avatar taps; on the viewer's own profile the tap edits, otherwise
        // it falls through to the full image.
        if (UserStatus.isBan(status)) {
            return;
        }

        if (MeService.isMe(uid)) {
            UmengCommon.reportEventResult("EDIT_BASE_PROFILE_CLICK", "editAvatar");
            startActivity(new Intent(this, ProfileBaseInfoEditActivity.class));
            return;
        }

        // 查看头像原图
        onUserAvatarShow();
    }

    /**
     * 用户基本信息编辑
     */
    public void onProfileBasicEdit() {
        // The edit screen opens only from the viewer's own profile.
        if (MeService.isMe(uid)) {
            UmengCommon.reportEventResult("EDIT_BASE_PROFILE_CLICK", "editButton");
            startActivity(new Intent(this, ProfileBaseInfoEditActivity.class));
        }
    }

    public void btn_attentionAction() {
        // The action follows the relation cached at tap time: BLOCK offers unblock, FRIEND or
        // FAVORITE offers unfollow, anything else follows.
        RelationType relationType = RelationService.getRelationType(uid);
        // 已经黑名单用户、解除黑名单
        if (RelationType.BLOCK == relationType) {
            onUnblockClick();
        } else if (RelationType.FRIEND == relationType || RelationType.FAVORITE == relationType) {
            // 取消关注
            DialogSingleUtils.showUnfollowDialog(this);
        } else {
            // Follow is sent only when checkFollowLimit passes; the progress dialog shown here is
            // dismissed by onRelationModify when the result for this page id returns.
            if (UserAuthStrategy.checkFollowLimit(this)) {
                // While the TAG_PROFILE_REMARK flag reports first use, it is consumed here and
                // TAG_PROFILE_REMARK_HAS_TIP is set to true, then the header is rebuilt so the
                // popup and notify marker read the new flag.
                if(TipPointPref.isTipsFirst("TAG_PROFILE_REMARK")){
                    TipPointPref.saveTipsFirst("TAG_PROFILE_REMARK");
                    TipPointPref.saveTips("TAG_PROFILE_REMARK_HAS_TIP", true);
                    updateHeaderButtons(false);
                }
                RestClientRelationApi.followUser(getPageId(), uid, "profile_follow_btn");
                CustomProgressDialog.safeShow(progressDialog);
            }
        }
    }

    /**
     * 解除黑名单
     */
    public void onUnblockClick() {
        // Only shows the dialog; in this class the BLOCK_REMOVE request itself is sent from
        // onActivityResult under request code 218.
        DialogSingleUtils.showUnblockDialog(this);
    }

    /**
     * 打开聊天
     */
    private void openChat() {
        Bundle bundle = new Bundle();
        // The conversation id is the profile uid; CLEAR_TOP brings an existing chat activity in
        // the task forward by closing the ones above it.
        bundle.putLong("convId", uid);
        Intent intent = new Intent(this, ChattingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_new);
        // 跳转
        if (!UserPref.isLogined()) {
            // Without a login the load screen opens and this activity ends before any field or
            // view is touched.
            startActivity(new Intent(this, LoadActivity.class));
            this.finish();
            return;
        }

        super.showBackButton();
        // One dialog instance is shared by every request below and dismissed by whichever result
        // handler answers.
        progressDialog = CustomProgressDialog.createDialog(this);
        openMomentTab = getIntent().getBooleanExtra("isMomentTab", false);
        uid = getIntent().getLongExtra("uid", 0L);
        avatar = getIntent().getStringExtra("avatar");
        displayName = getIntent().getStringExtra("displayName");
        description = getIntent().getStringExtra("description");
        birthday = getIntent().getLongExtra("birthday", 0L);
        // Age is derived only when the intent carried a nonzero birthday; otherwise applyUserInfo
        // fills it from the cache.
        if(!Utils.isZeroLong(birthday)) {
            this.age = UserInfo.getAge(birthday);
        }
        // A missing gendar extra reads as 0 and becomes Gendar.valueOf(0).
        gendar = Gendar.valueOf(getIntent().getIntExtra("gendar", 0));
        level = getIntent().getIntExtra("level", 0);
        status = getIntent().getIntExtra("status", 1);
        // 参数无效，退出界面
        if (Utils.isZeroLong(uid)) {
            // A zero uid cannot identify a profile, so the screen closes after reading the extras
            // but before any view setup.
            this.finish();
            return;
        }

        // The pager and its fragments must exist before applyUserInfo with force, because that
        // pushes data into scrollFragment.
        initViewPager();
        // Ties the sticky layout to the top view, indicator and pager so scrolling moves them
        // together.
        stickyNavLayout.setChangeUIListener(stickyTopView,indicator,viewPager);

        //###:初始化默认值
        banLayout.setVisibility(View.GONE);
        unblockTipLayout.setVisibility(View.GONE);
        // The header action button stays hidden until updateHeaderButtons runs for another user's
        // profile.
        headerRightBtnLayout.setVisibility(View.GONE);

        // 关注按钮
        refreshFollowButton();

        // The viewer's own profile either shows the ban screen or the editable profile, depending
        // on the locally stored status.
        if (MeService.isMe(uid)) {
            //封禁用户，发现自己被禁止了，显示封禁信息
            if (UserStatus.isBan(MeExtendService.getStatus())) {
                // 自己信息
                applyUserInfo(MeService.getThisUser(), false);
                // Clearing the description before binding keeps it out of the ban overlay.
                description = "";
                refreshHeaderViews();

                // 显示加载视图
                topLayerView.setVisibility(View.VISIBLE);
                vipLoadIcon.setVisibility(View.GONE);
                verifiedLoadIcon.setVisibility(View.GONE);

                // The spinner is replaced by the ban notice, since no profile request is sent in
                // this branch.
                loadingView.setVisibility(View.GONE);
                banLayout.setVisibility(View.VISIBLE);
                LocalImageLoader.setImageResource(banIcon, R.drawable.profile_ban_tip_icon);
                updateBanTip();
            } else {
                // 地理位置距离
                locationLayout.setVisibility(View.VISIBLE);
                // Shows a default distance text on one's own profile, where no location lookup is
                // made.
                TextViewUtils.setText(distanceText, ResourceUtils.getString(R.string.profile_distance_default));

                // 隐藏加载视图
                topLayerView.setVisibility(View.GONE);
                // Only the viewer's own profile offers the post-feed entry.
                feedCreateLayout.setVisibility(View.VISIBLE);
                // 自己信息
                applyUserInfo(MeService.getThisUser(), true);
                // Forced refresh replaces intent values with the current self user and pushes it
                // into scrollFragment before the real header is bound.
                refreshBasicInfo();

                // Lets the next INIT_ME_INFO event reload the profile once.
                needInitMeInfo = true;
                basicInfoEditText.setVisibility(View.VISIBLE);
                // 请求用户详细信息/扩展信息
                RestClientUserInfoApi.getUserProfile(getPageId(), uid);

                //自己---默认跳转到第二页
                if (!getIntent().getBooleanExtra("isMeProfileEdit", false)) {
                    // Opens the feed tab, index 1, unless the caller asked for the profile edit
                    // view.
                    if (!Utils.isNull(viewPager)) {
                        viewPager.setCurrentItem(1);
                    }
                }
            }
        } else {
            // For another user, cached data is applied without force so non-empty intent values
            // are kept.
            feedCreateLayout.setVisibility(View.GONE);
            // 显示加载视图
            topLayerView.setVisibility(View.VISIBLE);
            // 缓存用户信息
            applyUserInfo(UserService.getUser(uid), false);

            // 非特殊账号
            if (!SpecialAccount.isSpecialAccount(uid)) {
                // 请求用户位置、关系 (the profile itself is requested below for every account)
                RestClientUserApi.locateUser(getPageId(), uid);
                // Special accounts get no location or relation request; instead, while the
                // TAG_FB_RATE flag reports first use, a rate-app dialog is shown once.
                RestClientRelationApi.getRelation(getPageId(), uid);
            } else if (TipPointPref.isTipsFirst("TAG_FB_RATE")) {
                TipPointPref.saveTipsFirst("TAG_FB_RATE");
                DialogExtendUtils.showRateAppDialog(this);
            }

            // 显示加载视图
            loadingView.setVisibility(View.VISIBLE);
            // Both header copies are bound from whatever the intent and cache supplied, so
            // something shows while the profile request is pending.
            refreshHeaderViews();
            refreshBasicInfo();
            // 请求用户详细信息/扩展信息
            RestClientUserInfoApi.getUserProfile(getPageId(), uid);
        }

        // profile完整度
        refreshProfileCompletion();
        // Profile completion is refreshed on every path that reaches the end of onCreate.
        LocationService.updateRequestLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the details fragment react each time the activity returns to the foreground.
        ProfileViewUtils.onScrollViewResume(this.scrollFragment);
    }

    @Subscribe
    public void initMePageData(ProfileUpdateEvent event) {
        // A null event or event type is ignored before any view is touched.
        if (Utils.isNull(event) || Utils.isNull(event.type)) {
            return;
        }

        ProfileUpdateEvent.ProfileLoadEventType eventType = event.type;

        UserInfo thisUser = MeService.getThisUser();
        // On the viewer's own profile each event type updates only its part of the view from
        // MeService or MeExtendService; on other profiles only a remark-name change is handled.
        if (MeService.isMe(uid) && !Utils.isNull(thisUser)) {

            // 初始化我的信息
            if (ProfileUpdateEvent.ProfileLoadEventType.INIT_ME_INFO == eventType) {
                // Runs once per activity, and only if onCreate took the own, non-banned branch.
                if (needInitMeInfo) {
                    needInitMeInfo = false;
                    // applyProfileUser ignores its argument on the viewer's own profile and reads
                    // from MeService, so null is accepted here.
                    applyProfileUser(null);
                    ProfileViewUtils.refreshScrollView(scrollFragment);

                    // 请求用户详细信息/扩展信息
                    RestClientUserInfoApi.getUserProfile(getPageId(), uid);
                }
            } else if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_VERIFY_PHONE == eventType
                    || ProfileUpdateEvent.ProfileLoadEventType.UPDATE_VERIFY_FACEBOOK == eventType) {
                // Either verification event reloads the flag from MeExtendService and redraws only
                // the verified icon.
                this.isVerified = MeExtendService.isVerified();
                ProfileViewUtils.showVerified(uid, isVerified, verifiedIcon);
            } else if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_AUDIO == eventType) {
                ProfileViewUtils.updateAudioIntro(scrollFragment, thisUser.getAudioIntroInfo());
            } else if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_ABOUT_ME == eventType) {
                ProfileViewUtils.updateAboutMe(scrollFragment, thisUser.getAboutme());
            } else if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_LIVED_PLACE == eventType) {
                ProfileViewUtils.updateLivedPlace(scrollFragment, thisUser.getLivedPlace());
            } else if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_LANGUAGE == eventType) {
                ProfileViewUtils.updateLanguages(scrollFragment, MeExtendService.getLanguages());
            } else if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_SCHOOL == eventType) {
                ProfileViewUtils.updateSchools(scrollFragment, MeExtendService.getSchools());
            } else if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_LABEL == eventType) {
                ProfileViewUtils.updateLabels(scrollFragment, MeExtendService.getLabels());
            } else if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_RELATIONSHIP == eventType) {
                ProfileViewUtils.updateRelationShip(scrollFragment, thisUser.getUserRelationShip());
            } else if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_PHOTOWALL == eventType) {
                ProfileViewUtils.updatePhotoWall(scrollFragment, MeExtendService.getPhotoWall());
            } else if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_HOME_TOWN == eventType) {
                ProfileViewUtils.updateHometown(scrollFragment, thisUser.getHometown());
                // A hometown change also changes the region flag shown in the header, so both are
                // refreshed.
                this.regionFlag = thisUser.getRegionFlag();
                ProfileViewUtils.showRegionFlag(regionFlag, regionIcon);
            } else if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_CURRENT_PLACE == eventType) {
                ProfileViewUtils.updateCurrentPlace(scrollFragment, thisUser.getUserCurrentPlace());
            } else if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_PHOTO_BG == eventType) {
                this.photoWallBg = thisUser.getVipPhotoWallBg();
                ProfileViewUtils.showPhotoWallBg(photoWallBgView, photoWallBg, this);
            } else if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_BASIC == eventType) {
                // A basic update copies avatar, description, name and age, while gendar keeps its
                // earlier value for the redraw below.
                this.avatar = thisUser.getAvatar();
                this.description = thisUser.getDescription();
                this.displayName = thisUser.getDisplayName();
                this.age = thisUser.getAge();

                ProfileUserUtils.setGendarAge(genderAgeLayout, age, ageText, gendar, genderIcon);
                ProfileViewUtils.showAvatar(uid, gendar, status, avatar, avatarView, avatarVipView);
                ProfileViewUtils.showNameAndDesc(usernameText, nicknameLayout, nicknameText, headerTitle, displayName,
                        remarkName, descLayout, descText, description);

                // Header content may change height after a basic update, so the sticky layout is
                // re-measured.
                relayoutStickyNav();
            }
        } else{
            // 修改用户昵称
            if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_REMARK_NAME == eventType) {
                // The remark name is read again from UserService and both name views are redrawn
                // with it.
                this.remarkName = UserService.getRemarkName(uid);
                ProfileViewUtils.showNameAndDesc(usernameText, nicknameLayout, nicknameText, headerTitle, displayName,
                        remarkName, descLayout, descText, description);
            }
        }

        // profile完整度
        refreshProfileCompletion();
    }

    private void initViewPager() {
        // Created here so it exists before any share result reaches onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        // The two titles fix the tab count: index 0 is the details tab, index 1 the feed tab.
        tabTitles = new String[]{getResources().getString(R.string.account_new_profile),
                getResources().getString(R.string.discover_status)};
        tabFragments = new Fragment[tabTitles.length];

        // Gives the sticky layout the header views it changes while scrolling.
        stickyNavLayout.setHeaderViews(headerLayout,headerBottom,headerTitle,headerBackLayout,headerRightBtnIcon);

        FragmentManager fm = getSupportFragmentManager();
        scrollFragment = ProfileScrollViewVFragment.newInstance(uid);
        feedFragment = ProfileFeedFragment.newInstance(uid);

        // The adapter reads tabFragments lazily, so the array is filled below before setAdapter.
        pagerAdapter = new FragmentPagerAdapter(fm) {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return tabFragments[position];
            }
        };

        tabClickListeners[0] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNull(viewPager)) {
                    viewPager.setCurrentItem(0);
                }
            }
        };

        tabClickListeners[1] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNull(viewPager)) {
                    // Tapping the feed tab while it is already selected posts a refresh event for
                    // the profile feed before reselecting it.
                    if (viewPager.getCurrentItem() == 1) {
                        bus.post(new ClickRefreshEvent(ClickRefreshEvent.ClickRefreshEventType.PROFILE_FEED));
                    }
                    viewPager.setCurrentItem(1);
                }
            }
        };

        // Titles and listeners must share index order so tapping a title selects the page with the
        // same index.
        indicator.setTitles(tabTitles, tabClickListeners);

        tabFragments[0] = scrollFragment;
        tabFragments[1] = feedFragment;
        // Setting the adapter after both fragments are stored means getItem never returns null for
        // position 0 or 1.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // Keeps the indicator's selection and underline in step with swipes as well as taps.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!Utils.isNull(indicator)){
                    indicator.onTabSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!Utils.isNull(indicator)){
                    indicator.onTabScrolled(position, positionOffset);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * 绑定界面
     * @param usernameText
     * @param nicknameLayout
     * @param nicknameText
     * @param avatarView
     * @param avatarVipView
     * @param descLayout
     * @param descText
     * @param photoWallBgView
     * @param genderAgeLayout
     * @param ageText
     * @param genderIcon
     * @param vipIcon
     * @param verifiedIcon
     * @param regionIcon
     */
    private void bindProfileViews(TextView usernameText,View nicknameLayout,TextView nicknameText
        ,ImageView avatarView,ImageView avatarVipView
        ,View descLayout,TextView descText
        ,ImageView photoWallBgView
        ,View genderAgeLayout,TextView ageText,ImageView genderIcon
        ,ImageView vipIcon,ImageView verifiedIcon,ImageView regionIcon){

        // Draws one header copy from the shared fields; called with either the real views or the
        // _load overlay views, passed in the same parameter order.
        ProfileViewUtils.showAvatar(uid, gendar, status, avatar, avatarView, avatarVipView);
        ProfileViewUtils.showNameAndDesc(usernameText, nicknameLayout, nicknameText, headerTitle, displayName,
                remarkName, descLayout, descText, description);
        ProfileViewUtils.showPhotoWallBg(photoWallBgView, photoWallBg, this);
        ProfileUserUtils.setGendarAge(genderAgeLayout, age, ageText, gendar, genderIcon);
        ProfileUserUtils.setVipIcon(vipIcon, level);
        ProfileViewUtils.showRegionFlag(regionFlag, regionIcon);
        ProfileViewUtils.showVerified(uid, isVerified, verifiedIcon);
    }

    private void refreshBasicInfo() {
        // Binds the real header views.
        bindProfileViews(usernameText,nicknameLayout,nicknameText,
                avatarView, avatarVipView,
                descLayout, descText,
                photoWallBgView,
                genderAgeLayout,ageText,genderIcon,
                vipIcon,verifiedIcon,regionIcon);
    }

    // 加载区域
    private void refreshHeaderViews(){
        // Binds the overlay copy; the distance is drawn here from distanceDesc, which is null
        // until a location result arrives.
        bindProfileViews(usernameLoadText,nicknameLoadLayout,nicknameLoadText,
                avatarLoadView, avatarVipLoadView,
                descLoadLayout, descLoadText,
                photoWallBgLoadView,
                genderAgeLoadLayout,ageLoadText,genderLoadIcon,
                vipLoadIcon,verifiedLoadIcon,regionLoadIcon);
        ProfileViewUtils.showDistance(uid, locationLoadLayout, distanceLoadText, distanceDesc);
    }

    private void applyUserInfo(UserInfo userInfo, boolean isForceRefresh) {
        // A null user leaves every field as it was.
        if (Utils.isNull(userInfo)) {
            return;
        }

        // Without force, intent values win: avatar, name, description, gendar and birthday are
        // taken from userInfo only while still empty, null or zero. Example: opened with a
        // displayName extra and force false, the cached name is ignored; with force true it
        // replaces the extra.
        if (isForceRefresh || Utils.isEmptyString(avatar)) {
            this.avatar = userInfo.getAvatar();
        }
        if (isForceRefresh || Utils.isEmptyString(displayName)) {
            this.displayName = userInfo.getDisplayName();
        }
        if (isForceRefresh || Utils.isEmptyString(description)) {
            this.description = userInfo.getDescription();
        }
        if (isForceRefresh || Utils.isNull(gendar)) {
            this.gendar = userInfo.getGendar();
        }
        // Level, background, age, region flag and remark name are overwritten on every call,
        // forced or not.
        this.level = userInfo.getLevel();
        if (isForceRefresh || Utils.isZeroLong(birthday)) {
            this.birthday = userInfo.getBirthday();
        }

        this.photoWallBg = userInfo.getVipPhotoWallBg();
        this.age = userInfo.getAge();
        this.regionFlag = userInfo.getRegionFlag();
        this.remarkName = UserService.getRemarkName(uid);

        // The viewer's own status and verification come from MeExtendService; for other users
        // isVerified is set in applyProfileUser instead.
        if (MeService.isMe(uid)) {
            this.status = MeExtendService.getStatus();
            this.isVerified = MeExtendService.isVerified();
        } else {
            this.status = userInfo.getStatus();
        }

        // Only a forced refresh pushes the user into the details fragment.
        if (isForceRefresh) {
            ProfileViewUtils.updateUserInfo(scrollFragment, userInfo);
        }
    }

    private void applyProfileUser(ProfileUser profileUser) {
        // On the viewer's own profile the argument is not read: base and extended data come from
        // MeService and MeExtendService.
        if (MeService.isMe(uid)) {
            applyUserInfo(MeService.getThisUser(), true);

            this.isVerified = MeExtendService.isVerified();
            ProfileViewUtils.updateExtendInfo(scrollFragment, MeExtendService.getPhotoWall(),
                    MeExtendService.getSchools(), MeExtendService.getLabels(), MeExtendService.getLanguages(),
                    MeExtendService.getVerifyAccountTypes(), MeExtendService.getGiftImages(), MeExtendService.getGroups());
            return;
        }

        // For other users a null profile changes nothing.
        if (Utils.isNull(profileUser)) {
            return;
        }

        applyUserInfo(profileUser.userInfo, true);
        // Verification and the extended lists come from the profile result, after the base fields
        // are applied with force.
        this.isVerified = profileUser.isVerified();

        ProfileViewUtils.updateExtendInfo(scrollFragment, profileUser.photoWall, profileUser.schools,
                profileUser.labels, profileUser.languages, profileUser.verifyType, profileUser.gifts,
                profileUser.groups);
    }

    /**
     * 账号被封的提示信息
     *
     */
    private void updateBanTip() {
        // The notice text differs for one's own banned profile and for another banned user.
        if (MeService.isMe(uid)) {
            TextViewUtils.setText(banText, ResourceUtils.getString(R.string.profile_ban_tip_me));
        } else {
            TextViewUtils.setText(banText, ResourceUtils.getString(R.string.profile_ban_tip));
        }
    }

    /**
     * 用户个人信息
     * @param result
     */
    @Subscribe
    public void onUsersProfileHandler(UsersProfileHandler.Result result) {
        // Only results tied to the page id used when the request was sent are handled.
        if (!result.matchesData(getPageId())) {
            return;
        }

        // 隐藏加载视图
        if (!Utils.isNull(loadingView)) {
            // The spinner is hidden for both success and failure.
            loadingView.setVisibility(View.GONE);
        }

        // Any exception while applying the profile is logged; views already updated keep their new
        // state.
        try {
            if (result.success) {
                ProfileUser profileUser = result.profile;
                UserInfo userInfo = profileUser.userInfo;

                // Own profile: apply from local services, then show either the ban overlay or the
                // refreshed real header.
                if (MeService.isMe(uid)) {
                    applyProfileUser(result.profile);
                    // 如果发现自己被封，显示被封信息
                    if (UserStatus.isBan(userInfo.getStatus())) {
                        // The description is cleared so it does not appear on the ban overlay.
                        description = "";
                        refreshHeaderViews();
                        // 隐藏VIP图标
                        vipLoadIcon.setVisibility(View.GONE);
                        verifiedLoadIcon.setVisibility(View.GONE);

                        // 加载界面
                        topLayerView.setVisibility(View.VISIBLE);
                    } else {
                        refreshBasicInfo();
                    }
                } else {
                    //封禁用户，发现被禁止了，显示封禁信息
                    if (UserStatus.isBan(userInfo.getStatus())) {
                        // Another user who is banned: data is still applied, but the sticky layout
                        // and bottom bar are hidden and the ban notice is shown.
                        applyProfileUser(profileUser);

                        banLayout.setVisibility(View.VISIBLE);
                        LocalImageLoader.setImageResource(banIcon, R.drawable.profile_ban_tip_icon);
                        stickyNavLayout.setVisibility(View.GONE);

                        description = "";
                        refreshHeaderViews();
                        // 隐藏VIP图标
                        vipLoadIcon.setVisibility(View.GONE);
                        verifiedLoadIcon.setVisibility(View.GONE);
                        updateBanTip();
                        bottomLayout.setVisibility(View.GONE);
                    } else {// 用户信息
                        // 非特殊账号，更新右上角操作
                        if (!SpecialAccount.isSpecialAccount(uid)) {
                            // The header action menu is set up only for non-special accounts, and
                            // the details fragment is told the profile loaded when user info is
                            // present.
                            updateHeaderButtons(true);
                            if (!Utils.isNull(profileUser) && !Utils.isNull(profileUser.userInfo)) {
                                ProfileViewUtils.onProfileLoaded(scrollFragment);
                            }
                        }
                        // 更新用户信息
                        applyProfileUser(profileUser);
                        refreshBasicInfo();
                        relayoutStickyNav();
                        refreshFollowButton();
                        ProfileViewUtils.refreshScrollView(scrollFragment);
                        // A caller's isMomentTab request wins; otherwise shouldShowMoments decides
                        // from the returned moments.
                        if (!this.openMomentTab) {
                            this.openMomentTab = ProfileViewUtils.shouldShowMoments(uid, profileUser.moments);
                        }
                        if (this.openMomentTab && !Utils.isNull(viewPager)) {
                            viewPager.setCurrentItem(1);
                        }

                        // 隐藏加载视图
                        topLayerView.setVisibility(View.GONE);
                    }
                }

                // profile完整度
                refreshProfileCompletion();
            } else {
                // Failure shows the common error tip and leaves the overlay in place.
                RestApiError.commonErrorTip(this, result.message);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    private void relayoutStickyNav() {
        if (!Utils.isNull(stickyNavLayout)) {
            // Re-measures at its current size with EXACTLY specs and lays out at its current
            // bounds, so the sticky layout recomputes after header content changes without waiting
            // for the next layout pass.
            stickyNavLayout.measure(
                    View.MeasureSpec.makeMeasureSpec(stickyNavLayout.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(stickyNavLayout.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            stickyNavLayout.layout(stickyNavLayout.getLeft(), stickyNavLayout.getTop(),
                    stickyNavLayout.getRight(), stickyNavLayout.getBottom());
            stickyNavLayout.refreshLayout();
        }
    }

    @Subscribe
    public void onLocationLocateGetResult(LocationLocateGetHandler.Result result) {
        // Failed or foreign results are ignored, and so is a result when either position is
        // missing.
        if (!result.matchesData(getPageId()) || !result.success) {
            return;
        }

        LocationVO myLocation = MeService.getMyLocation();
        this.location = result.location;
        if (Utils.isNull(myLocation) || Utils.isNull(location)) {
            return;
        }

        // The text is the formatted distance between the located user and the viewer's own
        // position, then a ' | ' separator, then the formatted last-update time of that location.
        this.distanceDesc = LocationHelper.formatDistance(
                MapDistance.distance(location.getLatitude(), location.getLongitude(),
                        myLocation.getLatitude(), myLocation.getLongitude()))
                + " | " + DataUtils.formatTime(result.location.getLastUpdate());
        // Only the real header gets the distance here; the overlay keeps what refreshHeaderViews
        // drew.
        ProfileViewUtils.showDistance(uid, locationLayout, distanceText, this.distanceDesc);
    }

    @Subscribe
    public void onRelationResult(RelationHandler.Result result) {
        // A successful relation lookup redraws the header menu, follow bar and details fragment.
        if (result.matchesData(getPageId()) && result.success) {
            refreshAfterRelationChange();
        }
    }

    @Subscribe
    public void onRelationModify(RelationModifyHandler.Result result) {
        // Accepts only results for this page id and this uid; requests sent with the '215' suffix
        // are handled by onRelationModifyHandlerTimeline.
        if (!result.matchesData(getPageId()) || result.userId != uid) {
            return;
        }

        RelationOp op = result.op;
        if (result.success) {
            if (RelationOp.FOLLOW_ADD == op) {
                ToastUtil.showToast(this, R.string.relation_follow_succ);
                // Only a successful follow feeds the rate-us prompt logic.
                RateUsUtils.rateOnFollowLimit();
            } else if (RelationOp.FOLLOW_REMOVE == op) {
                ToastUtil.showToast(this, R.string.relation_unfollow_succ);
            } else if (RelationOp.BLOCK_ADD == op) {
                ToastUtil.showToast(this, R.string.relation_block_succ);
            } else if (RelationOp.BLOCK_REMOVE == op) {
                ToastUtil.showToast(this, R.string.relation_unblock_succ);
            }

            refreshAfterRelationChange();
        } else {
            RestApiError.relationModifyErrorTip(this, result.message);
        }

        // Dismissed on success and on failure.
        CustomProgressDialog.safeDismiss(progressDialog);
    }

    @Subscribe
    public void onRelationModifyHandlerTimeline(RelationModifyHandler.Result result) {
        // Handles requests sent with the page id plus '215', the id onActivityResult uses for
        // request code 215.
        if (!result.matchesData(getPageId() + "215") || result.userId != uid) {
            return;
        }

        RelationOp op = result.op;
        if (result.success) {
            if (RelationOp.FOLLOW_ADD == op) {
                ToastUtil.showToast(this, R.string.relation_follow_succ);
                RateUsUtils.rateOnFollowLimit();
                // After a follow from the feed, the feed fragment reloads.
                ProfileViewUtils.reloadFeeds(feedFragment);
            } else if (RelationOp.BLOCK_REMOVE == op) {
                // After a successful unblock a follow is sent with the same suffixed id, so its
                // result returns here as FOLLOW_ADD.
                if (UserAuthStrategy.checkFollowLimit(this)) {
                    RestClientRelationApi.followUser(getPageId() + "215", uid, "timeline_see_more");
                }
            }

            refreshAfterRelationChange();
        } else {
            RestApiError.relationModifyErrorTip(this, result.message);
            CustomProgressDialog.safeDismiss(progressDialog);

            // On failure the feed fragment is reset.
            ProfileViewUtils.resetFeeds(feedFragment);
        }

        CustomProgressDialog.safeDismiss(progressDialog);
    }

    @Subscribe
    public void onFeedCreate(FeedCreateHandler.Result result) {
        if (!result.matchesData(getPageId())) {
            return;
        }

        // Success and failure both dismiss the shared progress dialog.
        if (result.success) {
            ToastUtil.showToast(this, R.string.feed_create_succ);
        } else {
            RestApiError.commonErrorTip(this, result.message, ResourceUtils.getString(R.string.feed_create_fail));
        }
        CustomProgressDialog.safeDismiss(progressDialog);
    }

    private void refreshAfterRelationChange() {
        // Called after any relation change so header menu, follow bar and details all read the new
        // relation.
        updateHeaderButtons(false);
        refreshFollowButton();
        ProfileViewUtils.refreshScrollView(scrollFragment);
    }

    private void updateHeaderButtons(boolean updateIcon) {
        // The notify marker starts hidden and is shown only for a followed or friend, non-special
        // user while the remark tip flag is on.
        headerNotifyView.setVisibility(View.GONE);
        if (MeService.isMe(uid)) {
            headerRightBtnLayout.setVisibility(View.GONE);
        } else {
            headerRightBtnLayout.setVisibility(View.VISIBLE);
            if (updateIcon) {
                // Only the first header update after a profile load sets the icon image; later
                // updates keep it.
                LocalImageLoader.setImageResource(headerRightBtnIcon, R.drawable.common_header_popup_white);
            }

            // 初始化POPUP
            initPopupMenu();

            if(TipPointPref.isTips("TAG_PROFILE_REMARK_HAS_TIP")){
                RelationType rt = RelationService.getRelationType(uid);
                if (!MeService.isMe(uid)
                        && !SpecialAccount.isSpecialAccount(uid)
                        && (RelationType.FAVORITE == rt || RelationType.FRIEND == rt)) {
                    headerNotifyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initPopupMenu() {
        // A new popup is built on each call so its items match the relation at that moment; the
        // previous popup is dropped.
        actionPopup = new CommonPopup(this, -2, -2);
        shareItem = new CommonPopupItem(this, R.string.popup_share_profile,
                "popup_share_profile");
        actionPopup.addAction(shareItem);

        // The remark item is offered only for a followed or friend account that is neither the
        // viewer nor special.
        RelationType relationType = RelationService.getRelationType(uid);
        if (!MeService.isMe(uid)
                && !SpecialAccount.isSpecialAccount(uid)
                && (RelationType.FAVORITE == relationType || RelationType.FRIEND == relationType)) {
            remarkItem = new CommonPopupItem(this, R.string.string_remark_name_set,
                    "popup_remark_user");
            // The remark item is flagged as visible while the remark tip flag is on.
            if(TipPointPref.isTips("TAG_PROFILE_REMARK_HAS_TIP")){
                remarkItem.setIsVisible(true);
            }
            actionPopup.addAction(remarkItem);
        }

        // 非黑名单，显示黑名单操作
        if (relationType != RelationType.BLOCK) {
            // The block item is left out when the user is already blocked.
            blockItem = new CommonPopupItem(this, R.string.popup_block_user,
                    "popup_block_user");
            actionPopup.addAction(blockItem);
        }

        // 举报按钮
        reportItem = new CommonPopupItem(this, R.string.popup_report_user,
                "popup_report_user");
        actionPopup.addAction(reportItem);

        // Tag strings given to the items above are what the listener matches on.
        actionPopup.setItemOnClickListener(new CommonPopupItemOnClickListener());
    }

    /**
     * 刷新关注相关按钮
     */
    private void refreshFollowButton() {
        // Nothing happens until both views are bound.
        if(Utils.isNull(bottomLayout) || Utils.isNull(unblockTipLayout)){
            return;
        }

        // The bottom bar exists only on other users' profiles; special accounts keep the bar but
        // lose the follow button.
        if (!MeService.isMe(uid)) {
            bottomLayout.setVisibility(View.VISIBLE);

            if(SpecialAccount.isSpecialAccount(uid)){ // 特殊账号，不显示关注
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }

            // 显示关注关系
            RelationType relationType = RelationService.getRelationType(uid);
            // FRIEND and FAVORITE show grey labels; any other relation, including BLOCK, shows the
            // orange follow label.
            if (RelationType.FRIEND == relationType) {
                LocalImageLoader.setBackgroundResource(followButton, R.drawable.btn_common_grey_r5);
                TextViewUtils.setText(followButton, ResourceUtils.getString(R.string.string_friends));
            } else if (RelationType.FAVORITE == relationType) {
                LocalImageLoader.setBackgroundResource(followButton, R.drawable.btn_common_grey_r5);
                TextViewUtils.setText(followButton, ResourceUtils.getString(R.string.string_following));
            } else {
                LocalImageLoader.setBackgroundResource(followButton, R.drawable.btn_common_orange_r5);
                TextViewUtils.setText(followButton, ResourceUtils.getString(R.string.relation_follow));
            }

            // The block notice is shown or hidden separately from the follow label.
            if (RelationType.BLOCK == relationType) {
                unblockTipLayout.setVisibility(View.VISIBLE);
            } else {
                unblockTipLayout.setVisibility(View.GONE);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches popup taps by the item's tag string; each tag matches at most one branch.
     */
    class CommonPopupItemOnClickListener implements CommonPopup.OnItemOnClickListener {
        @Override
        public void onItemClick(CommonPopupItem item, int position) {
            String tag = item.tag;

            // Items without a tag are ignored.
            if (Utils.isEmptyString(tag)) {
                return;
            }

            if (tag.equals("popup_block_user")) {
                RelationType rt = RelationService.getRelationType(uid);
                // Block is offered only to non-special accounts that are not already blocked.
                if (!SpecialAccount.isSpecialAccount(uid)) {
                    // 添加黑名单
                    if (RelationType.BLOCK != rt) {
                        DialogSingleUtils.showBlockUserDialog(ProfileActivity.this);
                    }
                }
            }

            if (tag.equals("popup_share_profile")) {
                DialogMultiUtils.showShareDialog(ProfileActivity.this, getString(R.string.share_profile), false);
            }

            if (tag.equals("popup_report_user")) {
                DialogMultiUtils.showReportDialog(ProfileActivity.this, true);
            }

            if(tag.equals("popup_remark_user")){
                // Opening the remark screen consumes the remark tip flag and rebuilds the header
                // so the marker goes away.
                if(TipPointPref.isTips("TAG_PROFILE_REMARK_HAS_TIP")){
                    TipPointPref.saveTips("TAG_PROFILE_REMARK_HAS_TIP", false);
                    updateHeaderButtons(false);
                }
                Intent intent = new Intent(ProfileActivity.this, RemarkNameActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
                UmengRelationUtils.reportEvent("REMARK_INPUT");
            }
        }
    }

    /**
     * Receives the outcome of a profile share started with callbackManager and reports it with
     * toasts.
     */
    private FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {

        @Override
        public void onSuccess(Sharer.Result result) {
            onShareSuccess(result);
        }


        public void onShareSuccess(Sharer.Result result) {
            Ln.d("facebook"+ result.toString());
            // Toasts use the application context, so they can still be shown after the activity
            // has gone.
            ToastUtil.showToast(MimiApplication.getInstance().getApplicationContext(), R.string.share_fb_success);
        }

        @Override
        public void onCancel() {
            Ln.d("facebook facebookCallback cancel");
        }

        @Override
        public void onError(FacebookException error) {
            Ln.d("facebook facebookCallback error"+ error.getMessage());
            ToastUtil.showToast(MimiApplication.getInstance().getApplicationContext(), R.string.share_fb_failed);
        }
    };

    @Subscribe
    public void onReportUser(ReportUserHandler.Result result) {
        // Only this page's report results show the success toast; the dialog is dismissed either
        // way.
        if (!result.matchesData(getPageId())) {
            return;
        }

        if (result.success) {
            ToastUtil.showToast(this, R.string.report_success);
        }
        CustomProgressDialog.safeDismiss(progressDialog);
    }

    @Subscribe
    public void onFeedCreateEvent(FeedCreateEvent createEvent) {
        // Feed creation events matter only on the viewer's own profile.
        if (!MeService.isMe(uid)) {
            return;
        }

        FeedInfoVO feedInfo = createEvent.feedInfo;
        if (!Utils.isNull(feedInfo)) {
            ProfileViewUtils.addFeed(feedFragment, feedInfo);

            // When the event is not successful, the item is still added to the feed, and the pager
            // switches to the feed tab if the details tab is showing.
            if (!createEvent.success) {
                if( !Utils.isNull(viewPager) && viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1, true);
                }
            }
        }
    }

    @Subscribe
    public void onEmotionUpdate(AlertDialogEditUserEmotionActivity.UpdateEmotion emotionEvent) {
        if(!MeService.isMe(uid)) {
            return;
        }

        UserRelationShip userRelationShip = emotionEvent.getRelationShip();
        UserInfo userInfo = MeService.getThisUser();
        // Nothing is sent when the new relationship is null, UNKNOWN or equal to the current one,
        // or when the current user or their relationship is missing.
        if (Utils.isNull(userRelationShip)||userRelationShip==UserRelationShip.UNKNOWN || Utils.isNull(userInfo)
                || Utils.isNull(userInfo.getUserRelationShip())
                ||userInfo.getUserRelationShip()==userRelationShip){
           return;
        }
            // The dialog shown here is dismissed by onRelationShipResult.
            CustomProgressDialog.safeShow(progressDialog);
            RestClientUserInfoApi.updateRelationship(getPageId(),userRelationShip);

    }

    @Subscribe
    public void onRelationShipResult(UsersUpdateHandler.Result result) {
        // Only results for this page id are handled.
        if (!result.matchesData(getPageId())) {
            return;
        }

        if (result.success) {
            // A successful update triggers the relation share logic and a success toast.
            UserAuthStrategy.shareRelationUpdate();
            ToastUtil.showToast(ProfileActivity.this, R.string.profile_update_succ);
        } else {
            RestApiError.commonErrorTip(this, result.message);
        }

        CustomProgressDialog.safeDismiss(progressDialog);
    }


    //###拦截出来第三方分享统一处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A canceled result acts only on request code 215, resetting the feed fragment.
        if(resultCode==Activity.RESULT_CANCELED){
            switch (requestCode) {
                case 215:
                    ProfileViewUtils.resetFeeds(feedFragment);
                    break;
                default:
                    break;
            }
        }else {

            switch (requestCode) {
                case 98:
                    // Only a FEED_STATE_CHANGE value of 241 updates the feed item named by the
                    // returned cid.
                    if (data.getIntExtra("FEED_STATE_CHANGE", 0) == 241) {
                        String cid = data.getStringExtra("cid");
                        ProfileViewUtils.updateFeedState(feedFragment, cid);
                    }
                    break;
                // VIP购买
                case 202:
                    // Refreshes VIP status after the purchase screen returns and waits on the
                    // progress dialog.
                    VipViewStrategy.refreshVipStatus(getPageId());
                    CustomProgressDialog.safeShow(progressDialog);
                    break;
                case 215: {
                    // Does nothing for the viewer, special accounts or users already followed or
                    // friends; a blocked user is unblocked first, and the timeline handler then
                    // follows, otherwise a follow is sent directly.
                    if (!isFollowedOrFriend()) {
                        // 已经黑名单
                        RelationType rt = RelationService.getRelationType(uid);
                        if (RelationType.BLOCK == rt) {
                            RestClientRelationApi.modifyRelation(getPageId() + "215", uid, RelationOp.BLOCK_REMOVE);
                            CustomProgressDialog.safeShow(progressDialog);
                        } else {
                            if (UserAuthStrategy.checkFollowLimit(this)) {
                                RestClientRelationApi.followUser(getPageId() + "215", uid, "timeline_see_more");
                                CustomProgressDialog.safeShow(progressDialog);
                            }
                        }
                    }
                } break;
                // block
                case 216: {
                    // Codes 216, 217 and 218 each send one relation change with the plain page id,
                    // handled by onRelationModify.
                    RestClientRelationApi.modifyRelation(getPageId(), uid, RelationOp.BLOCK_ADD);
                    CustomProgressDialog.safeShow(progressDialog);
                } break;
                // 取消关注
                case 217: {
                    RestClientRelationApi.modifyRelation(getPageId(), uid, RelationOp.FOLLOW_REMOVE);
                    CustomProgressDialog.safeShow(progressDialog);
                    break;
                }
                // 解除黑名单
                case 218: {
                    RestClientRelationApi.modifyRelation(getPageId(), uid, RelationOp.BLOCK_REMOVE);
                    CustomProgressDialog.safeShow(progressDialog);
                    break;
                }
                case 232:
                    try {
                        // The options extra carries the chosen operation; a missing or wrong extra
                        // throws and is logged.
                        DialogMultiUtils.DialogMultiOperation dialogMultiOperation =
                                (DialogMultiUtils.DialogMultiOperation) data.getSerializableExtra("options");
                        int operationCode = dialogMultiOperation.operationCode;

                        UserInfo userInfo = UserService.getUser(uid);
                        if (Utils.isNull(userInfo)) {
                            // Returning here also skips the callback manager and
                            // super.onActivityResult below.
                            return;
                        }

                        // An unknown gendar goes to the non-Male branches.
                        Gendar gendar = Gendar.UNKNOWN;
                        if(!Utils.isNull(this.gendar)) {
                            gendar = this.gendar;
                        }

                        // Each operation code picks one share route; for the link and content
                        // routes Male passes 2 and every other gender passes 3.
                        if (233 == operationCode) {
                            ShareToFacebook.shareUserProfile(
                                    this, this.uid, displayName, String.valueOf(age),
                                    avatar, facebookCallback, callbackManager);
                        } else if (257 == operationCode) {
                            ShareSocialUtils.shareUserInfo(this, userInfo, location);
                        } else if (258 == operationCode) {
                            if (gendar == Gendar.Male) {
                                ShareSocialUtils.shareProfileLink(this, String.valueOf(uid), 2);
                            } else {
                                ShareSocialUtils.shareProfileLink(this, String.valueOf(uid), 3);
                            }
                        } else if (234 == operationCode) {
                            if (gendar == Gendar.Male) {
                                ShareUtils.shareContent(this, ResourceUtils.getString(R.string.share_profile_male),
                                        String.valueOf(uid), 2);
                            } else {
                                ShareUtils.shareContent(this, ResourceUtils.getString(R.string.share_profile_female),
                                        String.valueOf(uid), 3);
                            }

                            // Only the content share feeds the rate-us prompt logic.
                            RateUsUtils.rateOnShare();
                        }
                    } catch (Throwable e) {
                        Ln.e(e);
                    }
                    break;
                case 235: {
                    try {
                        DialogMultiUtils.DialogMultiOperation dialogMultiOperation =
                                (DialogMultiUtils.DialogMultiOperation) data.getSerializableExtra("options");
                        int operationCode = dialogMultiOperation.operationCode;
                        // 添加黑名单
                        RelationType rt = RelationService.getRelationType(uid);
                        // Reporting also blocks the user when not already blocked; both requests
                        // use the plain page id.
                        if (rt != RelationType.BLOCK) {
                            RestClientRelationApi.modifyRelation(getPageId(), uid, RelationOp.BLOCK_ADD);
                        }

                        // 举报用户
                        RestClientAssistApi.reportUserBan(getPageId(), uid, operationCode);
                        CustomProgressDialog.safeShow(progressDialog);
                    } catch (Throwable e) {
                        Ln.e(e);
                    }
                } break;
                default:
                    break;
            }
        }

        try {
            // Every result, canceled or not, is forwarded to the share callback manager; errors
            // there are logged.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){
            Ln.e(e);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 是否是好友或者关注的人
     * @return
     */
    private boolean isFollowedOrFriend(){
        // The viewer and special accounts count as followed, so request code 215 never tries to
        // follow them.
        if ((MeService.getMeUid() == uid) || SpecialAccount.isSpecialAccount(uid)) {
            return true;
        }

        RelationType rt = RelationService.getRelationType(uid);
        // Returns true only for FRIEND or FAVORITE.
        return (RelationType.FRIEND == rt || RelationType.FAVORITE == rt);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 不保存Fragment状态
        try {
            if (!Utils.isNull(outState)) {
                // Nulls the support library's saved fragment state so a recreated activity does
                // not restore old fragment instances; initViewPager always creates fresh ones.
                outState.putParcelable("android:support:fragments", null);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * profile完整度
     */
    private void refreshProfileCompletion() {
        // Hidden first, then shown with the percentage only on the viewer's own profile, so a
        // shared view never keeps a stale value.
        prefectDescText.setVisibility(View.GONE);
        if (MeService.isMe(uid)) {
            // Example: a percent of 80 is shown as the text 80%.
            int profilePercent = ProfilePrefectUtils.getPercent();
            TextViewUtils.setText(prefectDescText, profilePercent + "%");
            prefectDescText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared spannable text cache when this screen is destroyed.
        SpannableStringCache.clear();
    }

    public void onVipIconClick() {
        // Main-header VIP tap; ends at the same VIP page as the overlay icon.
        showVipDialog();
    }

    public void showVipDialog() {
        // Opens the VIP purchase page; its result comes back as request code 202 in
        // onActivityResult.
        VipViewStrategy.openVipPayPage(this);
    }

    public void onVerifiedIconClick() {
        // Main-header verified tap; ends at the same intro screen as the overlay icon.
        openVerifiedIntro();
    }

    /**
     * 打开Verified介绍界面
     */
    public void openVerifiedIntro() {
        // The intro screen gets the uid and both verification flags read from the details fragment
        // at tap time.
        Intent intent = new Intent(this, ProfileVerifedIntroActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("isFacebookVerifieded", ProfileViewUtils.isFacebookVerified(this.scrollFragment));
        intent.putExtra("isPhoneVerifieded", ProfileViewUtils.isPhoneVerified(this.scrollFragment));
        startActivity(intent);
    }
}
