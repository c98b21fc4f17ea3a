/*
 * Fills one feed list row from a FeedInfoVO and chooses what to show from the entry's
 * feedViewType. The constructor binds the row's child views into the fields through ButterKnife
 * and keeps the root view. setFeedView first switches on the section containers for the type;
 * setFullFeedView and setAdFeedView skip that step. All three then call bindFeedContent with
 * different isAdFeed and isFull flags. bindFeedContent branches to the publish prompt, visitors,
 * ad types, the FEED_OPT item and ordinary feeds, and hands most rendering to FeedViewUtils,
 * FeedListenerUtils and ChattingViewUtils. bindAdFeed, bindEmptyTip and bindLoadFailed are
 * separate binders for other row kinds.
 */
package com.lanvalix.feed.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.ads.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.lanvalix.MimiApplication;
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
import com.lanvalix.message.chat.utils.ChattingViewUtils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.feed.FeedCard;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.feed.FeedViewType;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.info.IMicoAd;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.link.WebConstants;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.translate.TransType;
import com.lanvalix.user.profile.ui.FlowLayout;
import com.lanvalix.user.utils.ProfileUserUtils;

import widget.ui.textview.TextViewUtils;

public class FeedListViewHolder {

    /**
     * Empty-timeline placeholder, filled only by bindEmptyTip.
     */
    TextView emptyTip;
    ImageView emptyImage;

    /**
     * Owner header. In non-ad-feed mode, the avatar and userInfoClickView get the same user click
     * binding; in FEED_MOMENT_PUB, the avatar shows the current user instead.
     */
    RoundedImageView avatarImage;
    View userInfoClickView;

    TextView displayNameText;
    ImageView vipImage;

    /**
     * Public, and set together with ageText and genderImage through ProfileUserUtils.setGendarAge.
     */
    public View genderAgeView;

    public TextView ageText;
    public ImageView genderImage;
    TextView createTimeText;

    TextView contentText;

    /**
     * Translation block for text feeds. translateView is the container that hideTranslateView and
     * the own-feed branch set GONE. It is never null-checked, so every layout that reaches those
     * paths must contain it.
     */
    View translateView;
    View translateFinishView;
    TextView translateFinishText;
    TextView translateStartText;
    ProgressBar translateLoading;
    TextView translateContentText;

    /**
     * Photo slots, passed in this order to FeedViewUtils.showPhotos: a single-photo container and
     * image, then three row containers with three images each, giving grid cells 1 to 9 numbered
     * row by row.
     */
    View singlePhotoView;
    ImageView singlePhotoImage;

    View photoView1;
    ImageView photoImage1;
    ImageView photoImage2;
    ImageView photoImage3;

    View photoView2;
    ImageView photoImage4;
    ImageView photoImage5;
    ImageView photoImage6;

    View photoView3;
    ImageView photoImage7;
    ImageView photoImage8;
    ImageView photoImage9;


    /**
     * Link card for FEED_CARD_T1 and FEED_VIP_WISH. cardView also carries the card's link click
     * when a card is present.
     */
    View cardView;
    ImageView cardImage;
    TextView cardText;

    /**
     * Card filled by showCardUpdate for any type that no earlier branch of bindFeedContent
     * matched.
     */
    View cardUpdateView;
    ImageView cardUpdateImage;
    TextView cardUpdateText;
    TextView cardUpdateDescText;

    View locationView;
    TextView locationText;

    /**
     * Counters, bound only when bindFeedContent runs with isFull true, which is from
     * setFullFeedView or setAdFeedView.
     */
    View commentCountView;
    TextView commentCountText;
    ImageView commentCountImage;

    TextView likeCountText;
    ImageView likeCountImage;
    LinearLayout likeCountView;

    /**
     * Date column. In ad-feed mode, showTimelineTime fills all four for ordinary feeds; ad rows
     * set only the today text and hide the day, month and hour views.
     */
    TextView timelineTodayText;
    TextView timelineDayText;
    TextView timelineMonthText;
    TextView timelineHourText;

    /**
     * Section containers. Only setFeedView touches them, switching on one or two per feed type.
     */
    View showPhotoView;
    View showCardT1View;
    View showCardUpdateView;
    View showCardAudioView;
    View showUpdateTextView;
    View showUpdateLabelView;
    View showUpdateEmotionView;

    //-----------------------update_text--------------------------------
    TextView updateTextText;

    //-----------------------update_labels--------------------------------
    View labelsView;
    FlowLayout labelsFlow;

    //-----------------------update_emotion--------------------------------
    View emotionView;
    ImageView emotionImage;

    //-----------------------feed_visitor--------------------------------
    View visitorView1;
    ImageView visitorImage1;
    View visitorView2;
    ImageView visitorImage2;
    View visitorView3;
    ImageView visitorImage3;
    View visitorView4;
    ImageView visitorImage4;

    //-----------------------Card_Audio--------------------------------
    ImageView cardAudioImage;
    ProgressBar cardAudioProgress;
    View cardAudioView;

    /**
     * Ad slot views. The FEED_OPT branch also reuses the icon, body, button and container to show
     * the opt item.
     */
    View adContainer;
    ImageView adCloseImage;
    ImageView adIconImage;
    Button adActionButton;
    TextView adBodyText;
    TextView adTitleText;
    ImageView adTagImage;
    ImageView adCoverImage;

    /**
     * Made visible only by bindAdFeed; the ad branch of bindFeedContent leaves it as it is.
     */
    View lineTopView;

    /**
     * Row body. Depending on the path, it receives the ordinary feed click, a link click for the
     * publish or visitor rows, or the listener given to setClickListener.
     */
    View contentView;

    /**
     * Passed only on the Facebook ad path.
     */
    MediaView adCoverMediaView;

    public View adMomentBottomView;
    public TextView adDescText;

    /**
     * Only one of these two goes to setAdmobAdView at a time, with null for the other: the
     * app-install view for Admob_App and the content view for Admob_Content.
     */
    public NativeContentAdView admobContentAdView;
    public NativeAppInstallAdView admobAppAdView;

    private View itemView;

    /**
     * view must be the inflated row root. Injection runs before anything else so that the fields
     * are set before any bind call, and the root is kept for bindLoadFailed.
     */
    public FeedListViewHolder(View view) {
        ButterKnife.inject(this, view);
        itemView = view;
    }

    /**
     * A timeline row that failed to load: a tap on it retries.
     */
    public void bindLoadFailed(View.OnClickListener retryListener) {
        // The whole row becomes the retry target, not one child view.
        FeedListenerUtils.setClickListener(itemView, retryListener);
    }

    public void setClickListener(View.OnClickListener txtTranslateListener) {
        // The listener goes on contentView, the same view that bindFeedContent uses for feed and
        // link clicks.
        FeedListenerUtils.setClickListener(contentView, txtTranslateListener);
    }

    public void bindEmptyTip(FeedInfoVO feedInfoVO) {
        // The drawable is the same whoever owns the timeline; only the tip text varies.
        LocalImageLoader.setImageResource(emptyImage, R.drawable.profile_timeline_empty);
        // A cid equal to the string "1003" selects the own-profile text. Any other value, null
        // included, selects the other-user text.
        if ("1003".equals(feedInfoVO.cid)) {
            TextViewUtils.setText(emptyTip, ResourceUtils.getString(R.string.profile_feed_empty_me));
        } else {
            TextViewUtils.setText(emptyTip, ResourceUtils.getString(R.string.profile_feed_empty_other));
        }
    }

    /**
     * Compact list mode. The feed, like, comment and opt listeners are passed as null and isFull
     * is false, so no counters are bound and the feed click gets a null listener.
     */
    public void setFeedView(Activity activity, FeedInfoVO feedInfoVO, View.OnClickListener avatarListener,
                            View.OnClickListener photoListener, View.OnClickListener cardEmotionListener,
                            View.OnClickListener linkListener, View.OnClickListener onTranslateListener,
                            View.OnClickListener onAudioListener, View.OnClickListener adCloseListener) {
        // Sections are only switched on here; a section not named for this type keeps whatever
        // visibility it already had. For example, FEED_CARD_T1 turns on both the photo and card
        // sections, and FEED_VIP_WISH turns on the emotion and card sections.
        FeedViewType feedViewType = feedInfoVO.feedViewType;
        if (FeedViewType.FEED_IMAGE == feedViewType) {
            showPhotoView.setVisibility(View.VISIBLE);
        } else if (FeedViewType.FEED_CARD_T1 == feedViewType) {
            showPhotoView.setVisibility(View.VISIBLE);
            showCardT1View.setVisibility(View.VISIBLE);
        } else if (FeedViewType.FEED_UPDATE_LABEL == feedViewType) {
            showUpdateLabelView.setVisibility(View.VISIBLE);
        } else if (FeedViewType.FEED_UPDATE_SCHOOL == feedViewType || FeedViewType.FEED_UPDATE_LIVED_PLACE == feedViewType) {
            showUpdateTextView.setVisibility(View.VISIBLE);
        } else if (FeedViewType.FEED_UPDATE_RELATION == feedViewType) {
            showUpdateEmotionView.setVisibility(View.VISIBLE);
        } else if (FeedViewType.FEED_AUDIO == feedViewType) {
            showCardAudioView.setVisibility(View.VISIBLE);
        } else if (FeedViewType.FEED_VIP_WISH == feedViewType) {
            showUpdateEmotionView.setVisibility(View.VISIBLE);
            showCardT1View.setVisibility(View.VISIBLE);
        } else {
            // Every other type, including the ad, visitor, publish and FEED_OPT types, switches on
            // the card-update section.
            showCardUpdateView.setVisibility(View.VISIBLE);
        }

        bindFeedContent(activity, false, false, feedInfoVO, avatarListener, photoListener,
                cardEmotionListener, null, null, null, linkListener, onTranslateListener, onAudioListener,
                null, adCloseListener);
    }

    /**
     * Full mode: binds the counters with their listeners, and the regular header with creation
     * time, avatar and user details.
     */
    public void setFullFeedView(Activity activity, FeedInfoVO feedInfoVO, View.OnClickListener avatarListener,
                                View.OnClickListener photoListener, View.OnClickListener cardEmotionListener,
                                View.OnClickListener feedListener, View.OnClickListener likeClickListener,
                                View.OnClickListener commentClickListener, View.OnClickListener linkListener,
                                View.OnClickListener translateListener, View.OnClickListener onAudioListener,
                                View.OnClickListener optlistener, View.OnClickListener adCloseListener) {
        bindFeedContent(activity, false, true, feedInfoVO, avatarListener,
                photoListener, cardEmotionListener, feedListener,
                likeClickListener, commentClickListener, linkListener,
                translateListener, onAudioListener, optlistener, adCloseListener);
    }

    /**
     * Sets isAdFeed as well as isFull. Ordinary feeds then show the four-part timeline date
     * instead of the creation time and owner header, and ad types get the today label with day,
     * month and hour hidden. optlistener is null here, so a FEED_OPT item gets no action listener.
     */
    public void setAdFeedView(Activity activity, FeedInfoVO feedInfoVO, View.OnClickListener avatarListener,
                              View.OnClickListener photoListener, View.OnClickListener cardEmotionListener,
                              View.OnClickListener feedListener, View.OnClickListener likeClickListener,
                              View.OnClickListener commentClickListener, View.OnClickListener linkListener,
                              View.OnClickListener translateListener, View.OnClickListener onAudioListener,
                              View.OnClickListener adCloseListener) {
        bindFeedContent(activity, true, true, feedInfoVO, avatarListener,
                photoListener, cardEmotionListener, feedListener,
                likeClickListener, commentClickListener, linkListener,
                translateListener, onAudioListener, null, adCloseListener);
    }

    /**
     * Binds an ad row directly, without checking feedViewType. uid only supplies the user name
     * inserted into adDescText's formatted string.
     */
    public void bindAdFeed(FeedInfoVO feedInfoVO, View.OnClickListener closeMomentAdListener, long uid) {
        IMicoAd micoAd = feedInfoVO.micoAd;
        // With no ad object, none of the ad views are filled, but the close listener below is
        // still attached.
        if (!Utils.isNull(micoAd)) {
            if (!Utils.isNull(adMomentBottomView)) {
                adMomentBottomView.setVisibility(View.VISIBLE);
            }
            if (!Utils.isNull(lineTopView)) {
                lineTopView.setVisibility(View.VISIBLE);
            }
            // timelineTodayText is passed without a null check, while its three sibling date views
            // are hidden only when present.
            TextViewUtils.setText(timelineTodayText, R.string.date_today);
            if (!Utils.isNull(timelineDayText)) {
                timelineDayText.setVisibility(View.GONE);
            }
            if (!Utils.isNull(adDescText)) {
                TextViewUtils.setText(adDescText, MimiApplication.getContext().getString(R.string.string_timeline_ad_dis, UserService.getUserName(uid)));
            }
            if (!Utils.isNull(timelineMonthText)) {
                timelineMonthText.setVisibility(View.GONE);
            }
            if (!Utils.isNull(timelineHourText)) {
                timelineHourText.setVisibility(View.GONE);
            }

            // Chooses the binding by ad network. Each AdMob kind passes its own native view and
            // null for the other. Facebook adds the media view and the container. Any other source
            // goes through setAdView with SoloAdsManager.monmentSoloManager.
            if (AdSource.Admob_App == micoAd.adSource) {
                micoAd.setAdmobAdView(adTitleText, adActionButton, adCoverImage, adIconImage, adBodyText, null, admobAppAdView);
            } else if (AdSource.Admob_Content == micoAd.adSource) {
                micoAd.setAdmobAdView(adTitleText, adActionButton, adCoverImage, adIconImage, adBodyText, admobContentAdView, null);
            } else if (AdSource.Facebook == micoAd.adSource) {
                micoAd.setMonmentFBAdView(adTitleText, adActionButton, adCoverImage, adCoverMediaView, adTagImage, adIconImage, adBodyText, adContainer);
            } else {
                micoAd.setAdView(adTitleText, adActionButton, adCoverImage, adTagImage, adIconImage, adBodyText, adContainer, SoloAdsManager.monmentSoloManager);
            }
        }
        // Attached whether or not micoAd exists.
        FeedListenerUtils.setClickListener(adCloseImage, closeMomentAdListener);
    }

    /**
     * Shared binder. isAdFeed selects the date-and-header style and isFull adds the counters. Each
     * branch binds only the views its type uses and leaves the rest untouched.
     */
    private void bindFeedContent(Activity activity, boolean isAdFeed, boolean isFull, FeedInfoVO feedInfoVO,
                                 View.OnClickListener avatarListener, View.OnClickListener photoListener,
                                 View.OnClickListener cardEmotionListener, View.OnClickListener feedListener,
                                 View.OnClickListener likeClickListener, View.OnClickListener commentClickListener,
                                 View.OnClickListener linkListener, View.OnClickListener onTranslateListener,
                                 View.OnClickListener onAudioListener, View.OnClickListener optlistener,
                                 View.OnClickListener adCloseListener) {
        FeedViewType feedViewType = feedInfoVO.feedViewType;
        // Publish prompt. It shows the current user's avatar, with status taken from
        // MeExtendService rather than from the entry, and links the body to momentsPostUrl.
        if (FeedViewType.FEED_MOMENT_PUB == feedViewType) {
            UserInfo meUserInfo = MeService.getThisUser();
            if (!Utils.isNull(meUserInfo)) {
                AvatarLoader.loadAvatarForStatus(meUserInfo.getAvatar(), meUserInfo.getGendar(), MeExtendService.getStatus(), ImageSourceType.AVATAR_MID, avatarImage);
            }
            ChattingListenerUtils.bindLinkClick(contentView, WebConstants.momentsPostUrl, "MomentPubTop", false, linkListener);
        } else if (FeedViewType.FEED_VISITOR == feedViewType) {
            // Visitor row. contentView is null-checked here before it gets the white selector
            // background and the visitor link.
            FeedViewUtils.showVisitors(feedInfoVO.fids, visitorView1, visitorImage1, visitorView2, visitorImage2, visitorView3, visitorImage3, visitorView4, visitorImage4);
            if (!Utils.isNull(contentView)) {
                contentView.setBackgroundResource(R.drawable.selector_item_white);
                ChattingListenerUtils.bindLinkClick(contentView, WebConstants.visitorUrl, "MomentVisitor", false, linkListener);
            }
        } else if (FeedViewType.FEED_AD_1 == feedViewType
                || FeedViewType.FEED_AD_2 == feedViewType
                || FeedViewType.FEED_AD_3 == feedViewType
                || FeedViewType.FEED_AD_4 == feedViewType
                || FeedViewType.FEED_AD_5 == feedViewType
                || FeedViewType.FEED_AD_6 == feedViewType

                || FeedViewType.FEED_AD_1_ADMOB_APP == feedViewType
                || FeedViewType.FEED_AD_2_ADMOB_APP == feedViewType
                || FeedViewType.FEED_AD_3_ADMOB_APP == feedViewType
                || FeedViewType.FEED_AD_4_ADMOB_APP == feedViewType
                || FeedViewType.FEED_AD_5_ADMOB_APP == feedViewType
                || FeedViewType.FEED_AD_6_ADMOB_APP == feedViewType
                || FeedViewType.FEED_AD_7_ADMOB_APP == feedViewType

                || FeedViewType.FEED_AD_1_ADMOB_CONTENT == feedViewType
                || FeedViewType.FEED_AD_2_ADMOB_CONTENT == feedViewType
                || FeedViewType.FEED_AD_3_ADMOB_CONTENT == feedViewType
                || FeedViewType.FEED_AD_4_ADMOB_CONTENT == feedViewType
                || FeedViewType.FEED_AD_5_ADMOB_CONTENT == feedViewType
                || FeedViewType.FEED_AD_6_ADMOB_CONTENT == feedViewType

                || FeedViewType.FEED_AD_3_FACEBOOK == feedViewType
                || FeedViewType.FEED_AD_4_FACEBOOK == feedViewType
                || FeedViewType.FEED_AD_6_FACEBOOK == feedViewType) {
            // Ad types. Unlike bindAdFeed, this path neither shows lineTopView nor fills
            // adDescText, and it changes the date header only in ad-feed mode.
            IMicoAd micoAd = feedInfoVO.micoAd;
            if (!Utils.isNull(micoAd)) {

                if (!Utils.isNull(adMomentBottomView)) {
                    adMomentBottomView.setVisibility(View.VISIBLE);
                }

                if (isAdFeed) {
                    TextViewUtils.setText(timelineTodayText, R.string.date_today);
                    if (!Utils.isNull(timelineDayText)) {
                        timelineDayText.setVisibility(View.GONE);
                    }
                    if (!Utils.isNull(timelineMonthText)) {
                        timelineMonthText.setVisibility(View.GONE);
                    }
                    if (!Utils.isNull(timelineHourText)) {
                        timelineHourText.setVisibility(View.GONE);
                    }
                }

                if (AdSource.Admob_App == micoAd.adSource) {
                    micoAd.setAdmobAdView(adTitleText, adActionButton, adCoverImage, adIconImage, adBodyText, null, admobAppAdView);
                } else if (AdSource.Admob_Content == micoAd.adSource) {
                    micoAd.setAdmobAdView(adTitleText, adActionButton, adCoverImage, adIconImage, adBodyText, admobContentAdView, null);
                } else if (AdSource.Facebook == micoAd.adSource) {
                    micoAd.setMonmentFBAdView(adTitleText, adActionButton, adCoverImage, adCoverMediaView, adTagImage, adIconImage, adBodyText, adContainer);
                } else {
                    micoAd.setAdView(adTitleText, adActionButton, adCoverImage, adTagImage, adIconImage, adBodyText, adContainer, SoloAdsManager.monmentSoloManager);
                }
            }
            // The close listener is attached even when micoAd is null.
            FeedListenerUtils.setClickListener(adCloseImage, adCloseListener);
        } else if (FeedViewType.FEED_OPT == feedViewType) {
            // FEED_OPT reuses the ad views. optlistener is non-null only when called from
            // setFullFeedView.
            FeedViewUtils.showOptInfo(adIconImage, adBodyText, adActionButton, adContainer, feedInfoVO.optInfo, optlistener);
        } else {
            // Ordinary feed: the body click is keyed by the entry's cid.
            FeedListenerUtils.bindFeedClick(feedInfoVO.cid, contentView, feedListener);
            UserInfo ownerUserInfo = feedInfoVO.ownerUser;
            // uid stays 0 when ownerUser is null. That 0 then reaches bindTextWithLinks and
            // MeService.isMe.
            long uid = 0;
            if (!Utils.isNull(ownerUserInfo)) {
                uid = ownerUserInfo.getUid();
            }
            // In ad-feed mode, the timeline date replaces the whole owner header: the avatar,
            // name, age, VIP icon and user clicks are not bound on this path.
            if (isAdFeed) {
                FeedViewUtils.showTimelineTime(feedInfoVO.feedTimeLineTime, timelineTodayText,
                        timelineDayText, timelineMonthText, timelineHourText);
            } else {
                TextViewUtils.setText(createTimeText, feedInfoVO.feedCreateTime);
                if (!Utils.isNull(ownerUserInfo)) {
                    AvatarLoader.loadAvatarForStatus(ownerUserInfo.getAvatar(), ownerUserInfo.getGendar(),
                            ownerUserInfo.getStatus(), ImageSourceType.AVATAR_MID, avatarImage);
                    // The same user click goes on both the avatar and the surrounding user-info
                    // area.
                    FeedListenerUtils.bindUserClick(ownerUserInfo, avatarImage, avatarListener);
                    FeedListenerUtils.bindUserClick(ownerUserInfo, userInfoClickView, avatarListener);
                    ProfileUserUtils.setGendarAge(genderAgeView, ownerUserInfo.getAge(),
                            ageText, ownerUserInfo.getGendar(), genderImage);
                    ProfileUserUtils.setUserName(ownerUserInfo.getLevel(),
                            ownerUserInfo.getUserName(), displayNameText, R.color.common_text_dark);
                    ProfileUserUtils.setVipIcon(vipImage, ownerUserInfo.getLevel());
                }
            }
            // Distance is shown for every ordinary feed, in both modes.
            FeedViewUtils.showDistance(locationView, locationText, feedInfoVO.distance);
            if (isFull) {
                FeedViewUtils.showCommentCount(feedInfoVO.cid, feedInfoVO.commentCount,
                        commentCountText, commentCountImage, commentCountView, commentClickListener);

                FeedViewUtils.showLikeCount(feedInfoVO.cid, feedInfoVO.isLiked, likeCountImage,
                        feedInfoVO.likeCount, likeCountText, likeCountView, likeClickListener);
            }
            // Text-bearing types: the body text gets link handling, then translation, then photos
            // or the VIP wish, then the optional card.
            if (FeedViewType.FEED_IMAGE == feedViewType || FeedViewType.FEED_CARD_T1 == feedViewType
                    || FeedViewType.FEED_VIP_WISH == feedViewType) {

                ChattingViewUtils.bindTextWithLinks(activity, feedInfoVO.text, contentText, uid, feedInfoVO.cid);

                // The translate UI is set up only for other users' feeds. For the current user's
                // own feed, the translate container is hidden.
                if (!MeService.isMe(uid)) {
                    ChattingViewUtils.updateTranslateView(String.valueOf(feedInfoVO.cid), feedInfoVO.text,
                            TransType.TT_FEED, feedInfoVO.getLanguage(), translateView, translateFinishView,
                            translateFinishText, translateStartText, translateLoading, translateContentText, feedInfoVO.isAllEmojiText);
                    FeedListenerUtils.bindMessageClick(String.valueOf(feedInfoVO.cid), feedInfoVO.text,
                            translateFinishView, translateStartText, onTranslateListener);
                } else {
                    translateView.setVisibility(View.GONE);
                }

                // FEED_VIP_WISH shows its image in emotionView instead of the photo grid. The
                // photo types pass cardEmotionListener, not photoListener, as the grid's click
                // listener.
                if (FeedViewType.FEED_VIP_WISH == feedViewType) {
                    FeedViewUtils.showVipWish(emotionView, feedInfoVO.fids, feedInfoVO.cid, emotionImage, null);
                } else {
                    FeedViewUtils.showPhotos(feedInfoVO.fids, feedInfoVO.cid, singlePhotoView, singlePhotoImage,
                            photoView1, photoImage1, photoImage2, photoImage3,
                            photoView2, photoImage4, photoImage5, photoImage6,
                            photoView3, photoImage7, photoImage8, photoImage9, cardEmotionListener);
                }
                if (FeedViewType.FEED_CARD_T1 == feedViewType || FeedViewType.FEED_VIP_WISH == feedViewType) {
                    FeedCard feedCard = feedInfoVO.feedCard;
                    // showFeedCard runs even when feedCard is null, but link clicks are bound only
                    // for a present card. For FEED_VIP_WISH, emotionView also gets the card's
                    // link.
                    FeedViewUtils.showFeedCard(feedCard, cardView, cardImage, cardText);
                    if (!Utils.isNull(feedCard)) {
                        ChattingListenerUtils.bindLinkClick(cardView, feedCard.link, feedCard.linkId, true, linkListener);
                        if (FeedViewType.FEED_VIP_WISH == feedViewType) {
                            ChattingListenerUtils.bindLinkClick(emotionView, feedCard.link, feedCard.linkId, true, linkListener);
                        }
                    }
                }

            } else if (FeedViewType.FEED_AUDIO == feedViewType) {
                // Each non-text branch first hides the translation block, then renders its own
                // section into contentText and that section's views.
                hideTranslateView();
                FeedViewUtils.showAudio(feedInfoVO, contentText,
                        cardAudioView, cardAudioImage, cardAudioProgress);
                FeedListenerUtils.bindPlayingFeedClick(feedInfoVO.cid, feedInfoVO.ownerUser,
                        cardAudioView, onAudioListener);
            } else if (FeedViewType.FEED_UPDATE_LABEL == feedViewType) {
                hideTranslateView();
                FeedViewUtils.showUserLabels(activity, contentText, ResourceUtils.getString(R.string.update_label_share_moment),
                        labelsView, labelsFlow, feedInfoVO.userLabels);
            } else if (FeedViewType.FEED_UPDATE_SCHOOL == feedViewType || FeedViewType.FEED_UPDATE_LIVED_PLACE == feedViewType) {
                hideTranslateView();
                // The school text is the default, and FEED_UPDATE_LIVED_PLACE replaces it with the
                // lived-place text.
                String shareContent = ResourceUtils.getString(R.string.update_school_share_moment);
                if (FeedViewType.FEED_UPDATE_LIVED_PLACE == feedViewType) {
                    shareContent = ResourceUtils.getString(R.string.update_lived_place_share_moment);
                }
                FeedViewUtils.showUpdateText(contentText, feedInfoVO, shareContent, updateTextText);
            } else if (FeedViewType.FEED_UPDATE_RELATION == feedViewType) {
                hideTranslateView();
                FeedViewUtils.showRelation(feedInfoVO, contentText, emotionView,
                        emotionImage, feedInfoVO.fids, cardEmotionListener);
            } else {
                hideTranslateView();
                // Fallback for any remaining type. This is the only branch that uses
                // photoListener.
                FeedViewUtils.showCardUpdate(contentText, cardUpdateView, cardUpdateImage, cardUpdateText, cardUpdateDescText, photoListener);
            }
        }
    }

    /**
     * translateView is used without a null check, so any layout that reaches a caller of this
     * method must contain translate_lv.
     */
    private void hideTranslateView() {
        translateView.setVisibility(View.GONE);
    }
}
